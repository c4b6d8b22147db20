package com.alritec.commonlib.watermask;

import android.app.Activity;

public interface WaterMaskImpl {
    void docDisplayOrNot(IWaterMask iWaterMask);

    void videoDisplayOrNot(IWaterMask iWaterMask);

    void init(String data, String host, Activity context);

    String provideFileUrl();

    float provideOpacity();

    String provideText();
}
