package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.IVideoCallBack;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class VideoImpl implements IVideoCallBack {
    private GenseeController mGenseeController;

    public VideoImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    @Override
    public void onVideoActived(UserInfo userInfo, boolean active) {
        // The origin flag is set first so that cameraLive combines the new value with the other
        // sources.
        mGenseeController.setOriginVideo(active);
        mGenseeController.cameraLive(active);
    }
}
