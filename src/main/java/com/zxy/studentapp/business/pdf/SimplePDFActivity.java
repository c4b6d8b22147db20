/*
 * Shows a local PDF in a paging viewer with a "page/count" label, taking the path and title from
 * the launching intent. The path first goes through FileEncryptUtils.handlerUrl, and in onDestroy
 * the same path goes to encryptOption. Before the viewer is built, Util.checkoutFileWriteOn picks
 * one of three outcomes: a file still being written or a missing file shows a toast and closes the
 * screen, and a normal file gets a PDFViewPager added to pdf_content. The title back arrow and the
 * hardware back key both close through backBusiness, and the share popup receives forwarded
 * activity results and new intents.
 */
package com.zxy.studentapp.business.pdf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.veldetra.utils.AndUtilPlugin;
import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.Util;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.SharePopupWindow;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class SimplePDFActivity extends BaseActivity {

    @InjectView(R.id.page_tv)
    TextView pageTv;
    private PDFViewPager pdfViewPager;
    private String path;
    private SharePopupWindow popwindow;
    /**
     * Static hook that backBusiness notifies before finishing; while it is null, closing the
     * screen notifies nothing.
     */
    public static PDFImpl pdfImpl;

    @Override
    protected int getLayout() {
        return R.layout.activity_simple_pdf;
    }

    @Override
    protected void initContent() {
        titleView.getMoreView().setOnClickListener((View v) -> {
            // Each tap builds a new popup and keeps it in popwindow, so onActivityResult and
            // onNewIntent forward to the latest one only.
            popwindow = new SharePopupWindow(SimplePDFActivity.this, getWindow().getDecorView());
        });
        // INVISIBLE rather than GONE, so the hidden share button still takes up its space in the
        // title bar.
        titleView.getMoreView().setVisibility(Constants.needShare?View.VISIBLE:View.INVISIBLE);
        titleView.getBackView().setOnClickListener((View v) -> {
            backBusiness();
        });
        // Placeholder label until the viewer's page callback reports the real position and count.
        pageTv.setText("1/1");
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("path");
            // The converted path is kept in the field because onDestroy passes this same value to
            // encryptOption.
            path = FileEncryptUtils.handlerUrl(this,path);
            String title = intent.getStringExtra("title");
            titleView.getTitleTv().setText(title);
            // With an empty path nothing is loaded, and the screen stays open with the title and
            // the "1/1" label.
            if (!TextUtils.isEmpty(path)) {
                Util.checkoutFileWriteOn(path, new Util.CheckFileCallBack() {
                    @Override
                    public void onWrite() {
                        ToastUtils.showInMainThread(getResources().getString(R.string.file_writing), SimplePDFActivity.this);
                        finish();
                    }

                    @Override
                    public void normalFilr() {
                        pdfViewPager = new PDFViewPager(SimplePDFActivity.this,path,(page,pageCount)->{
                            // The page index is zero-based and is added to 1 before string
                            // concatenation, so page 0 of 12 shows "1/12".
                            pageTv.setText(page+1+"/"+pageCount);
                        });
                        LinearLayout linearLayout = findViewById(R.id.pdf_content);
                        linearLayout.addView(pdfViewPager);
                    }

                    @Override
                    public void noFile() {
                        ToastUtils.showInMainThread(getResources().getString(R.string.no_file), SimplePDFActivity.this);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the JS side through the plugin's static helper.
        AndUtilPlugin.pauseToJs("");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resume is sent from onRestart, not onResume, so the first start of the screen sends no
        // resume message.
        AndUtilPlugin.resumeToJs("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same close path as the title back arrow; the method returns false for
        // every key and does not call the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backBusiness();
        }
        return false;
    }

    private void backBusiness() {
        if(pdfImpl != null) {
            pdfImpl.playBack(SimplePDFActivity.this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(popwindow!= null){
            popwindow.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(popwindow != null){
            popwindow.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileEncryptUtils.encryptOption(this,path);
    }
}
