package com.zxy.gensee.utils;

import android.content.Context;

public class ResourceUtils {

    // 尺寸资源的 dp 值
    public static float getDimens(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().density;
    }

    public static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }
}
