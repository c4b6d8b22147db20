package com.alritec.commonlib.watermask;

import android.app.Activity;

// 水印入口: 页面设置(或缓存读回)的水印配置交给 VersionNewWMB, 文档、视频从这里取
public class WaterMask implements WaterMaskImpl {
    private VersionNewWMB business;
    private String curPath;

    private WaterMask() {
    }

    public static WaterMask getInsatance() {
        return SingleTon.waterMask;
    }

    @Override
    public synchronized void init(String data, String host, Activity context) {
        business = new VersionNewWMB(context);
        business.setCurPath(curPath);
        business.init(data, host, context);
    }

    public synchronized void setCurPath(String curPath) {
        this.curPath = curPath;
        if (business != null) {
            business.setCurPath(curPath);
        }
    }

    @Override
    public void docDisplayOrNot(IWaterMask iWaterMask) {
        if (business != null) {
            business.docDisplayOrNot(iWaterMask);
        }
    }

    @Override
    public void videoDisplayOrNot(IWaterMask iWaterMask) {
        if (business != null) {
            business.videoDisplayOrNot(iWaterMask);
        }
    }

    @Override
    public String provideFileUrl() {
        return business == null ? "" : business.provideFileUrl();
    }

    @Override
    public float provideOpacity() {
        return business == null ? 0 : business.provideOpacity();
    }

    @Override
    public String provideText() {
        return business == null ? "" : business.provideText();
    }

    private static class SingleTon {
        private static WaterMask waterMask = new WaterMask();
    }
}
