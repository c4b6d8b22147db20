/*
 * Turns the SDK's As callbacks into GenseeController.cameraLive calls. Join confirmation passes
 * its result through, begin and each data chunk pass true, and end passes false.
 */
package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.IAsCallBack;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class IAsImp implements IAsCallBack {
    private GenseeController mGenseeController;
    public IAsImp(GenseeController genseeController) {
        mGenseeController=genseeController;
    }

    @Override
    public void onAsJoinConfirm(boolean joined) {
        mGenseeController.cameraLive(joined);
    }

    @Override
    public void onAsBegin(long l) {
        mGenseeController.cameraLive(true);
    }

    @Override
    public void onAsEnd() {
        mGenseeController.cameraLive(false);
    }

    @Override
    public void onAsData(byte[] bytes, int i, int i1) {
        // Runs once per data chunk, so cameraLive(true) repeats for every chunk; the bytes
        // themselves are unused.
        mGenseeController.cameraLive(true);
    }


}
