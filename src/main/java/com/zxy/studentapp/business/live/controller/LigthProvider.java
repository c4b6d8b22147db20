package com.zxy.studentapp.business.live.controller;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

// 直播或点播时保持屏幕常亮
public class LigthProvider {
    private PowerManager.WakeLock liveLOCK;

    public static LigthProvider getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void provideLigtht(Activity activity) {
        if (liveLOCK == null) {
            PowerManager powerManager = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            liveLOCK = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "zxy:liveLOCK");
            liveLOCK.acquire();
        }
    }

    public synchronized void releaseLight() {
        if (liveLOCK != null) {
            liveLOCK.release();
            liveLOCK = null;
        }
    }

    private static class Holder {
        private static final LigthProvider INSTANCE = new LigthProvider();
    }
}
