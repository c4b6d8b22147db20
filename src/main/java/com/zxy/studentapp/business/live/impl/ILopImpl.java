package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.ILodCallBack;
import com.gensee.routine.LiveodItem;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class ILopImpl implements ILodCallBack {
    private GenseeController mGenseeController;

    public ILopImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    @Override
    public void onLodStart(LiveodItem liveodItem) {
        mGenseeController.setOriginLop(true);
        mGenseeController.cameraLive(true);
    }

    @Override
    public void onLodStop(LiveodItem liveodItem) {
        mGenseeController.setOriginLop(false);
        mGenseeController.cameraLive(false);
    }

    @Override
    public void onLodPause(LiveodItem liveodItem) {

    }

    @Override
    public void onLodSkip(LiveodItem liveodItem) {

    }

    @Override
    public void onLodFailed(String s) {

    }
}
