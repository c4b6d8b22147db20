package com.zxy.video.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zxy.videolib.R;

// 移动网络提示: "继续播放"直接播放
public class WifiTipView {
    public WifiTipView(VideoView videoView, Context context) {
        View tip = LayoutInflater.from(context).inflate(R.layout.video_wifi_tip_layout, videoView, false);
        tip.findViewById(R.id.wifi_tip_btn).setOnClickListener(v -> videoView.onWifiTipSet());
        videoView.addView(tip);
    }
}
