package com.zxy.studentapp.business.live.view;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.gensee.view.GSVideoView;

// 直播视频区
public class LiveVideoView extends RelativeLayout {
    private final GSVideoView rtVedio;

    public LiveVideoView(Activity activity) {
        super(activity);
        rtVedio = new GSVideoView(activity);
        addView(rtVedio, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GSVideoView getRtVedio() {
        return rtVedio;
    }
}
