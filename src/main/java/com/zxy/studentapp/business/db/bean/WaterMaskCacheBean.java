package com.zxy.studentapp.business.db.bean;

// 最近一次页面设置的水印
public class WaterMaskCacheBean {
    private final String value;
    private final String hosturl;

    public WaterMaskCacheBean(String value, String hosturl) {
        this.value = value;
        this.hosturl = hosturl;
    }

    public String getValue() {
        return value;
    }

    public String getHosturl() {
        return hosturl;
    }
}
