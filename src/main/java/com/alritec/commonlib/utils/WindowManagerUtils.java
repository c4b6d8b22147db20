package com.alritec.commonlib.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowManagerUtils {

    public static void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void smallScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 输入法弹出时: "resize" 压缩页面, 其余平移页面
    public static void inputResize(Activity activity, String state) {
        int mode = "resize".equals(state) ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        activity.runOnUiThread(() -> activity.getWindow().setSoftInputMode(mode));
    }
}
