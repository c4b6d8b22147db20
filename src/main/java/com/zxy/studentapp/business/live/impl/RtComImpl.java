package com.zxy.studentapp.business.live.impl;

import com.gensee.net.RtComp;
import com.zxy.studentapp.business.live.controller.GenseeController;

/**
 * Forwards RtComp's init result and error codes unchanged to the controller.
 */
public class RtComImpl implements RtComp.Callback {
    private GenseeController mGenseeController;

    public RtComImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    @Override
    public void onInited(String param) {
        mGenseeController.onInited(param);
    }

    @Override
    public void onErr(int err) {
        mGenseeController.onErr(err);
    }
}
