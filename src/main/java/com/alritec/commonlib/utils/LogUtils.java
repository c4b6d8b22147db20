package com.alritec.commonlib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "commonlib";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
