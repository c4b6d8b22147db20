package com.zxy.studentapp.business.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;

import butterknife.InjectView;

// 网页: 标题栏 + WebView(extras webUrl, webTitle); 页面跳到非 http(s) 地址时把它作为 special_url 交回
public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initContent() {
        titleView.getMoreView().setVisibility(View.INVISIBLE);
        titleView.getBackView().setOnClickListener((View v) -> onBackPressed());
        titleView.getTitleTv().setText(getIntent().getStringExtra("webTitle"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                setResult(RESULT_OK, new Intent().putExtra("special_url", url));
                finish();
                return true;
            }
        });
        webView.loadUrl(pageUrl(getIntent().getStringExtra("webUrl")));
    }

    protected String pageUrl(String url) {
        return url;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
