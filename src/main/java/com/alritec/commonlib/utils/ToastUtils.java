package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showInMainThread(String msg, Activity activity) {
        activity.runOnUiThread(() -> show(activity, msg));
    }

    public static void showInMainLooper(String msg, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> show(context, msg));
    }
}
