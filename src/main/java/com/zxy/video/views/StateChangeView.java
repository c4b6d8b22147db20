package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

// 手势调整时视频中间的提示文字
public class StateChangeView extends TextView {
    private final VideoView videoView;

    public StateChangeView(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(30, 20, 30, 20);
        videoView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void remove() {
        videoView.removeView(this);
    }
}
