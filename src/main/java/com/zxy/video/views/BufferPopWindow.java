package com.zxy.video.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alritec.commonlib.view.BaseCenterTipPop;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.videolib.R;

// 缓冲太久的提示: 可以打开清晰度选择
public class BufferPopWindow extends BaseCenterTipPop {
    public BufferPopWindow(ZXYVideoPlayer player, Context context, View parent) {
        super((Activity) context, new String[]{context.getString(R.string.video_buffer_tip), context.getString(R.string.video_ratio),
                context.getString(R.string.video_ok)}, data -> {
            if (context.getString(R.string.video_ratio).equals(data)) {
                player.getVideoView().onRatioBtn();
            }
        });
    }
}
