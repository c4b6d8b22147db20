package com.zxy.studentapp.business.live.view;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.gensee.view.GSDocViewGx;

// 直播文档区
public class LiveDocView extends RelativeLayout {
    private final GSDocViewGx mGsDocView;

    public LiveDocView(Activity activity) {
        super(activity);
        mGsDocView = new GSDocViewGx(activity);
        addView(mGsDocView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GSDocViewGx getmGsDocView() {
        return mGsDocView;
    }
}
