package com.zxy.video.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alritec.commonlib.view.BaseCenterTipPop;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.videolib.R;

// 学习时长提示: 暂停视频, 点"继续学习"接着播放并告诉页面(videoTipCb(2))
public class CourseTimePopWindow extends BaseCenterTipPop {
    public CourseTimePopWindow(ZXYVideoPlayer player, Context context, View parent) {
        super((Activity) context, new String[]{context.getString(R.string.video_course_time_tip), context.getString(R.string.video_continue)}, data -> {
            player.stateMachine(2);
            player.videoTipCb(2);
        });
        player.stateMachine(1);
    }
}
