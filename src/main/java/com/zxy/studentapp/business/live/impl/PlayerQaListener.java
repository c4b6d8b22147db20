package com.zxy.studentapp.business.live.impl;

import android.app.Activity;

import com.gensee.player.OnQaListener;
import com.gensee.qa.QaQuestion;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

public class PlayerQaListener implements OnQaListener {
    private PcLiveOptionInter mPcLiveOptionInter;
    private final Activity mActivity;

    public PlayerQaListener(Activity activity, PcLiveOptionInter pcLiveOptionInter) {
        mPcLiveOptionInter = pcLiveOptionInter;
        mActivity = activity;
    }

    @Override
    public void onQa(QaQuestion qaQuestion, int action) {
        mPcLiveOptionInter.getQAInfo(qaQuestion, action);
    }

    @Override
    public void onQaMute(boolean muted) {
        mPcLiveOptionInter.onQaEnable(muted);
    }

    @Override
    public void onRoomMute(boolean muted) {
        mPcLiveOptionInter.onAllQaEnable(muted);
    }
}
