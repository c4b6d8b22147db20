package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class ChatImpl implements IChatCallBack {
    private GenseeController mGenseeController;

    public ChatImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    @Override
    public void onChatMessage(ChatMsg msg) {
        UserInfo info = new UserInfo();
        info.setName(msg.getSender());
        info.setId(msg.getSenderId());
        String content = msg.getRichText().replace("<span>", "").replace("</span>", "");
        mGenseeController.getChatInfo(info, content, msg.getRichText());
    }

    @Override
    public void onChatJoinConfirm(boolean b) {

    }

    @Override
    public void onChatCensor(long l, String s) {

    }

    @Override
    public void onChatEnable(boolean b) {

    }
}
