package com.zxy.studentapp.business.live.impl;

import com.gensee.net.RtComp;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class RtComImpl implements RtComp.Callback {
    private GenseeController mGenseeController;

    public RtComImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    @Override
    public void onInited(String s) {
        mGenseeController.onInited(s);
    }

    @Override
    public void onErr(int i) {
        mGenseeController.onErr(i);
    }
}
