// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): an answer to a question in a room.
package com.gensee.qa;

public class QaAnswer {
    private final String strAnswerId, strAnswerContent, strAnswerOwnerName;
    private final long dwAnswerTime;

    public QaAnswer(String id, String content, String owner, long time) {
        strAnswerId = id;
        strAnswerContent = content;
        strAnswerOwnerName = owner;
        dwAnswerTime = time;
    }

    public String getStrAnswerId() {
        return strAnswerId;
    }

    public String getStrAnswerContent() {
        return strAnswerContent;
    }

    public String getStrAnswerOwnerName() {
        return strAnswerOwnerName;
    }

    public long getDwAnswerTime() {
        return dwAnswerTime;
    }
}
