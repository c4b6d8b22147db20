/*
 * Relays player chat events to a PcLiveOptionInter. Public messages become a UserInfo plus plain
 * and rich text, and the two mute events map to the chat-enable callbacks; the other events have
 * empty bodies.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;

import com.gensee.entity.ChatMsg;
import com.gensee.player.OnChatListener;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

public class PlayerChatListener implements OnChatListener {
    private PcLiveOptionInter mPcLiveOptionInter;
    private final Activity mActivity;

    public PlayerChatListener(Activity activity, PcLiveOptionInter pcLiveOptionInter) {
        mPcLiveOptionInter = pcLiveOptionInter;
        mActivity = activity;
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        UserInfo userInfo = new UserInfo();
        userInfo.setName(chatMsg.getSender());
        userInfo.setId(chatMsg.getSenderId());
        String content = chatMsg.getRichText();
        // Only literal <span> and </span> tags are removed, so "<span>hi</span>" becomes "hi".
        // Other markup stays, and the untouched rich text is passed as the third argument.
        content = content.replace("<span>", "");
        content = content.replace("</span>", "");
        mPcLiveOptionInter.getChatInfo(userInfo, content, chatMsg.getRichText());
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onReconnection() {

    }

    @Override
    public void onMute(boolean muted) {
        // The muted flag is forwarded unchanged; the handler receives the same boolean the SDK
        // reported.
        mPcLiveOptionInter.onChatEnable(muted);
    }

    @Override
    public void onRoomMute(boolean muted) {
        mPcLiveOptionInter.onAllChatEnable(muted);
    }

    @Override
    public void onChatcensor(String s, String s1) {

    }
}
