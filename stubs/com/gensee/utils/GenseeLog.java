// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the SDK's log, written to the Android log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
