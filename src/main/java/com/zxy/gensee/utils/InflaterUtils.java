package com.zxy.gensee.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class InflaterUtils {

    public static View inflater(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
