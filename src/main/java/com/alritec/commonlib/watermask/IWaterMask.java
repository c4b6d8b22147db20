package com.alritec.commonlib.watermask;

import android.graphics.Bitmap;

// 水印显示回调, opacity 为 0-100 的透明度
public interface IWaterMask {
    void imgCallBack(Bitmap bitmap, float opacity);

    void textCallBack(String text, float opacity);

    void danmuCallBack(String barrage, String horseRaceLamp, boolean barrageSelect, boolean horseRaceLampSelect);
}
