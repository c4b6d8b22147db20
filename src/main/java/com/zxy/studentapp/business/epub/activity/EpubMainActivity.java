package com.zxy.studentapp.business.epub.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.business.epub.util.JsText;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.SharePopupWindow;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import butterknife.InjectView;
import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubReader;

// EPUB 阅读: 解开受保护的文件, 按书脊顺序逐章显示(上一章/下一章), 每章加载完盖上水印, 关闭时重新保护文件
public class EpubMainActivity extends BaseActivity {
    // 章节的基地址: 章节里引用的图片、样式由书中取
    private static final String BASE = "file:///epub/";

    @InjectView(R.id.epub_web)
    WebView webView;
    @InjectView(R.id.epub_page)
    TextView pageTv;
    private Book book;
    private String path;
    private int index;

    @Override
    protected int getLayout() {
        return R.layout.activity_epub_main;
    }

    @Override
    protected void initContent() {
        titleView.getMoreView().setOnClickListener((View v) -> new SharePopupWindow(this, getWindow().getDecorView()));
        titleView.getMoreView().setVisibility(Constants.needShare ? View.VISIBLE : View.INVISIBLE);
        titleView.getBackView().setOnClickListener((View v) -> finish());
        findViewById(R.id.epub_pre).setOnClickListener((View v) -> showChapter(index - 1));
        findViewById(R.id.epub_next).setOnClickListener((View v) -> showChapter(index + 1));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                waterMask();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Resource res = url.startsWith(BASE) ? book.getResources().getByHref(url.substring(BASE.length())) : null;
                try {
                    return res == null ? null : new WebResourceResponse(res.getMediaType().getName(), null, new ByteArrayInputStream(res.getData()));
                } catch (IOException e) {
                    return null;
                }
            }
        });
        path = FileEncryptUtils.handlerUrl(this, getIntent().getStringExtra("path"));
        // ZipFile 打开时即校验: 空文件或不是 zip 的文件抛出 (epublib 读流时吞掉这个错误, 一直循环)
        try (ZipFile zip = new ZipFile(path); InputStream in = new FileInputStream(path)) {
            book = new EpubReader().readEpub(in);
            titleView.getTitleTv().setText(book.getTitle());
            showChapter(0);
        } catch (IOException e) {
            ToastUtils.show(this, getString(R.string.epub_open_failed));
            finish();
        }
    }

    private void showChapter(int i) {
        if (i < 0 || i >= book.getSpine().size()) {
            return;
        }
        index = i;
        pageTv.setText(i + 1 + "/" + book.getSpine().size());
        try {
            Resource res = book.getSpine().getResource(i);
            webView.loadDataWithBaseURL(BASE + res.getHref(), new String(res.getData(), res.getInputEncoding()), "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 水印由 WaterMask 决定显示与否及图片/文字, JsText 的脚本填上内容和透明度后执行
    private void waterMask() {
        WaterMask waterMask = WaterMask.getInsatance();
        waterMask.docDisplayOrNot(new IWaterMask() {
            @Override
            public void imgCallBack(Bitmap bitmap, float opacity) {
                setMask(JsText.newJsImg, waterMask.provideFileUrl());
            }

            @Override
            public void textCallBack(String text, float opacity) {
                setMask(JsText.newJsText, waterMask.provideText());
            }

            @Override
            public void danmuCallBack(String barrage, String horseRaceLamp, boolean barrageSelect, boolean horseRaceLampSelect) {
            }
        });
    }

    private void setMask(String js, String content) {
        String opacity = String.valueOf(WaterMask.getInsatance().provideOpacity());
        webView.loadUrl(js.replace(JsText.WATER_MASK_TEXT, content).replace(JsText.WATER_MASK_OPACITY, opacity) + ";setMask();");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileEncryptUtils.encryptOption(this, path);
    }
}
