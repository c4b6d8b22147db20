/*
 * Holds the shared parts of a watermark business: the current page route, resolving an image path
 * against a host, and loading an image with Picasso. loadBimap resolves the path with completeHttp
 * and hands the decoded bitmap to a MaskTarget.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alritec.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWaterMaskBusiness implements WaterMaskImpl{
    protected Activity context;
    /**
     * Set through setCurPath. It stays null until that is called.
     */
    protected String curRoutePath = null;

    public BaseWaterMaskBusiness(Activity context) {
        this.context = context;
    }

    protected void setCurPath(String curRoutePath) {
        this.curRoutePath = curRoutePath;
    }

    /**
     * An empty or null url gives "". Any url that contains "http" anywhere is returned unchanged.
     * Any other url is joined to the host with a slash, so "img/a.png" with host "H" becomes
     * "H/img/a.png".
     */
    protected String completeHttp(String url, String hostUrl) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("http")) {
            return url;
        } else return hostUrl + "/" + url;
    }

    /**
     * Only a successful decode reaches maskTarget. On failure, Picasso shows the default watermark
     * drawable but the callback is never called.
     */
    protected void loadBimap(String file, String hostUrl, MaskTarget maskTarget) {
        try{
            Picasso.with(context).load(completeHttp(file, hostUrl)).error(R.mipmap.default_watermark)
                    .placeholder(R.mipmap.default_watermark)
                    .into(keep(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            maskTarget.loaded(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }
                    }));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // Picasso holds targets weakly: keep them while this business lives
    private final List<Target> targets = new ArrayList<>();

    /**
     * Returns its argument, so a target can be wrapped inline in the into() call.
     */
    private Target keep(Target target) {
        targets.add(target);
        return target;
    }

    protected interface MaskTarget {
        void loaded(Bitmap bitmap);
    }

}
