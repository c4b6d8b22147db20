package com.alritec.commonlib.utils.hoturl;

public interface GetUrlCallback {
    void load(String url);
}
