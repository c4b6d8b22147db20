package com.zxy.studentapp.business.web;

// 本地(下载的)网页
public class LocalWebViewActivity extends WebViewActivity {

    @Override
    protected String pageUrl(String url) {
        return url.startsWith("/") ? "file://" + url : url;
    }
}
