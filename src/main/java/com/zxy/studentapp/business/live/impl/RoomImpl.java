package com.zxy.studentapp.business.live.impl;

import android.content.Context;

import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.zxy.gensee.inter.PlayerInter;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class RoomImpl extends RtSimpleImpl {
    private PlayerInter mPlayerInter;
    private GenseeController mGenseeController;

    public RoomImpl(PlayerInter playerInter, GenseeController genseeController) {
        mPlayerInter = playerInter;
        mGenseeController = genseeController;
    }

    @Override
    public Context onGetContext() {
        return mPlayerInter.getContext();
    }

    @Override
    public void onRoomJoin(int code, UserInfo userInfo, boolean needPwd) {
        super.onRoomJoin(code, userInfo, needPwd);
        mPlayerInter.setSelf(userInfo);
        if (code != 0) {
            mGenseeController.liveTip(onGetContext().getString(R.string.join_failed));
        }
    }

    @Override
    public void onRoomLeave(int code) {
        super.onRoomLeave(code);
        mGenseeController.refreshUI();
    }

    @Override
    public void onAudioMicOpened() {
        super.onAudioMicOpened();
        mGenseeController.closeMic();
    }
}
