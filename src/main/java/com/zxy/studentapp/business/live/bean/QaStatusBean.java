package com.zxy.studentapp.business.live.bean;

// 问答状态: "0" 有新内容, "1" 已撤回
public class QaStatusBean {
    private final String questionId;
    private final String status;

    public QaStatusBean(String questionId, String status) {
        this.questionId = questionId;
        this.status = status;
    }
}
