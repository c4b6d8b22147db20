// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): one question and one of its answers, as a
// recorded class gives its Q&A history.
package com.gensee.entity;

import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;

public class QAMsg {
    private final QaQuestion question;
    private final QaAnswer answer;

    public QAMsg(QaQuestion question, QaAnswer answer) {
        this.question = question;
        this.answer = answer;
    }

    public long getQuestTimgstamp() {
        return question.getDwQuestionTime();
    }

    public String getQuestion() {
        return question.getStrQuestionContent();
    }

    public String getQuestId() {
        return question.getStrQuestionId();
    }

    public String getQuestOwnerName() {
        return question.getStrQuestionOwnerName();
    }

    public long getAnswerTimestamp() {
        return answer == null ? 0 : answer.getDwAnswerTime();
    }

    public String getAnswer() {
        return answer == null ? "" : answer.getStrAnswerContent();
    }

    public String getAnswerId() {
        return answer == null ? "" : answer.getStrAnswerId();
    }

    public String getAnswerOwner() {
        return answer == null ? "" : answer.getStrAnswerOwnerName();
    }
}
