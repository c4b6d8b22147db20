package com.alritec.commonlib.utils.hoturl;

// 版本JSON: h5版本号, h5压缩包地址, 需要的最低安卓版本
public class JsonInfoBean {
    private String h5version;
    private String androidH5;
    private String androidversion;

    public String getH5version() {
        return h5version;
    }

    public String getAndroidH5() {
        return androidH5;
    }

    public String getAndroidversion() {
        return androidversion;
    }
}
