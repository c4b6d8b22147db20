package com.zxy.studentapp.business.live.bean;

// 已推送给 JS 的回答
public class QaAnserBean {
    private final String strAnswerContent;
    private final String strAnswerOwnerName;

    public QaAnserBean(String strAnswerContent, String strAnswerOwnerName) {
        this.strAnswerContent = strAnswerContent;
        this.strAnswerOwnerName = strAnswerOwnerName;
    }

    public String getStrAnswerContent() {
        return strAnswerContent;
    }

    public String getStrAnswerOwnerName() {
        return strAnswerOwnerName;
    }
}
