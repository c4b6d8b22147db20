package com.zxy.studentapp.business.web;

import android.webkit.WebChromeClient;

// 带 WebChromeClient 的网页(页面里的对话框、进度、全屏视频)
public class ChromeWebViewActivity extends WebViewActivity {

    @Override
    protected void initContent() {
        super.initContent();
        webView.setWebChromeClient(new WebChromeClient());
    }
}
