/*
 * Resolves the web URL to open. With storage permission, it wraps the asset-based chain in the
 * hot-bundle chain, runs it on a pool thread and delivers the URL on the main thread. Without
 * permission, it hands back the default URL at once.
 */
package com.alritec.commonlib.utils.hoturl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;

public class HotLoadManager {
    private HotLoadManager() {
    }

    /**
     * Bound to the main looper, so callbacks posted from the pool run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public static HotLoadManager getInstance() {
        return SingleTon.hotLoadManager;
    }

    public void load(Activity activity, GetUrlCallback getUrlCallback,String defaultUrl) {
        if(PhoneUtils.checkSDPermission(activity)){
            ZXYThreadPools.getInstance().submit(() -> {
                OriginLoadWebUrlChain originLoadWebUrlChain = new OriginLoadWebUrlChain(null, activity);
                LoadWebUrlChain loadWebUrlChain = new HotLoadwebUrlChain(originLoadWebUrlChain, activity);
                String url = loadWebUrlChain.loadUrl();
                handler.post(()->{
                    getUrlCallback.load(url);
                });
            });
        }else {
            // Runs synchronously on the caller's thread.
            getUrlCallback.load(defaultUrl);
        }
    }


    private static class SingleTon {
        /**
         * Holder class: the instance is created when getInstance first touches SingleTon.
         */
        private static HotLoadManager hotLoadManager = new HotLoadManager();
    }


}
