package com.zxy.studentapp.business.live.bean;

import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;

// 发给 JS 的一条问答: 问题和它的一个回答
public class QaLiveBean {
    private String strQuestionId, strQuestionContent, strQuestionOwnerName;
    private long dwQuestionTime;
    private String strAnswerId, strAnswerContent, strAnswerOwnerName;
    private long dwAnswerTime;
    private int qaType;

    public void onloadData(QaAnswer answer, QaQuestion question, int type) {
        strQuestionId = question.getStrQuestionId();
        strQuestionContent = question.getStrQuestionContent();
        strQuestionOwnerName = question.getStrQuestionOwnerName();
        dwQuestionTime = question.getDwQuestionTime();
        strAnswerId = answer == null ? null : answer.getStrAnswerId();
        strAnswerContent = answer == null ? null : answer.getStrAnswerContent();
        strAnswerOwnerName = answer == null ? null : answer.getStrAnswerOwnerName();
        dwAnswerTime = answer == null ? 0 : answer.getDwAnswerTime();
        qaType = type;
    }

    public void setStrQuestionId(String strQuestionId) {
        this.strQuestionId = strQuestionId;
    }

    public void setStrQuestionContent(String strQuestionContent) {
        this.strQuestionContent = strQuestionContent;
    }

    public void setStrQuestionOwnerName(String strQuestionOwnerName) {
        this.strQuestionOwnerName = strQuestionOwnerName;
    }

    public void setDwQuestionTime(long dwQuestionTime) {
        this.dwQuestionTime = dwQuestionTime;
    }

    public void setStrAnswerId(String strAnswerId) {
        this.strAnswerId = strAnswerId;
    }

    public void setStrAnswerContent(String strAnswerContent) {
        this.strAnswerContent = strAnswerContent;
    }

    public void setStrAnswerOwnerName(String strAnswerOwnerName) {
        this.strAnswerOwnerName = strAnswerOwnerName;
    }

    public void setDwAnswerTime(long dwAnswerTime) {
        this.dwAnswerTime = dwAnswerTime;
    }
}
