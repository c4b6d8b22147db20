/*
 * Hosts the Cordova web app. onCreate may send the task to the background if the launch extras ask
 * for it. It then has HotLoadManager resolve a start URL, with launchUrl as the default. The load
 * callback loads the watermark and the page, registers broadcast receivers and applies device
 * setup. A broadcast sets isQnPlayer, which onKeyDown reads to route volume keys through
 * PhoneUtils. Umeng session tracking follows onResume and onPause. onDestroy releases the APK
 * downloader and unregisters every receiver this activity registered.
 */
package com.zxy.studentapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;
import com.alritec.commonlib.RequestCodeConstants;
import com.alritec.commonlib.utils.ApkDownloader;
import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.LightCache;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;
import com.alritec.commonlib.utils.hoturl.HotLoadManager;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.business.db.bean.WaterMaskCacheBean;
import com.zxy.studentapp.business.db.dao.WaterMaskCacheDao;
import com.zxy.studentapp.business.qnrtc.imlp.ResizeContentViewListener;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    private boolean isQnPlayer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            Bundle args = getIntent().getExtras();
            // A launch with cdvStartInBackground set to true moves the task behind other apps
            // while still loading the page.
            if(args != null && args.getBoolean("cdvStartInBackground", false))
            {
                moveTaskToBack(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Running in finally means the page still loads even if reading the launch extras
            // throws.
            HotLoadManager.getInstance().load(this, url -> {
                loadWaterMask();
                this.loadUrl(url);
                initController();
                ResizeContentViewListener.getInstance(MainActivity.this).init();
                // The fixed id is set only after the engine's view exists, which is inside this
                // callback.
                appView.getEngine().getView().setId(R.id.webview_id);
            }, launchUrl);
        }
    }

    private void loadWaterMask() {
        // The cached watermark is read from the database on a pool thread, off the UI thread;
        // nothing is drawn when no row is cached.
        ZXYThreadPools.getInstance().submit(() -> {
            WaterMaskCacheBean maskCacheBean = new WaterMaskCacheDao().get();
            if (maskCacheBean != null) {
                WaterMask.getInsatance().init(maskCacheBean.getValue(), maskCacheBean.getHosturl(), this);
            }
        });
    }

    private void initController() {
        // Sets Umeng's session continuation interval to 1000 ms.
        MobclickAgent.setSessionContinueMillis(1000);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        BroadcastReciverManager.getInstance().register("com.js.callback", this, (context, intent) -> {
            String msg = intent.getStringExtra("js_msg");
            String jsFunc = intent.getStringExtra("js_func");
            // Builds a javascript: call from the extras. For example, js_func "onPay" with js_msg
            // "{\"ok\":true}" gives "javascript:window.onPay({\"ok\":true})". msg is inserted as
            // is, so it must already be a valid JS expression.
            this.appView.loadUrl("javascript:window." + jsFunc + "(" + msg + ")");
        });

       BroadcastReciverManager.getInstance().register("com.qnrtc.publish", this, (context, intent) -> {
                   // A broadcast without the "qnrtc" extra resets the flag to false.
                   isQnPlayer = intent.getBooleanExtra("qnrtc",false);
       });

        PhoneUtils.getRootStatus(this);//检测是否root
        PhoneUtils.immersive(this);//设置沉浸状态栏

        FileEncryptUtils.encryptThread(this);//保护敏感文件
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApkDownloader.getInstance().release();
        // Unregistering here matches the registrations made in initController, so no receiver
        // outlives the activity.
        BroadcastReciverManager.getInstance().unregisterAll(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are passed to PhoneUtils only while the flag is set, and super still
        // receives every key.
        if(isQnPlayer){
            PhoneUtils.keyVolumeOption(this,keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from the install request resumes the APK setup.
        if (requestCode == RequestCodeConstants.INSTALL_CODE) {
            ApkDownloader.getInstance().startSetup(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Records the low-memory event in LightCache under the key "memory".
        LightCache.getInstance(getApplicationContext()).set("memory","onLowMemory");
    }
}
