// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a chat message; the room sets its sender.
package com.gensee.entity;

import com.gensee.routine.UserInfo;

public class ChatMsg {
    private String content, richText, id, sender;
    private long senderId;
    private int senderRole;

    public void setSender(UserInfo user) {
        sender = user.getName();
        senderId = user.getId();
        senderRole = user.getRole();
    }

    public String getSender() {
        return sender;
    }

    public long getSenderId() {
        return senderId;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setId(String id) {
        this.id = id;
    }
}
