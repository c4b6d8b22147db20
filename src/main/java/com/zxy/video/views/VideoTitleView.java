package com.zxy.video.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zxy.video.bean.VideoInitBean;
import com.zxy.videolib.R;

// 视频标题栏: 返回、切换音频
public class VideoTitleView {
    private final VideoView videoView;
    private final View title;
    private final View back;
    private final View changeAudio;

    public VideoTitleView(VideoView videoView, Context context) {
        this.videoView = videoView;
        title = LayoutInflater.from(context).inflate(R.layout.video_title_layout, null);
        back = title.findViewById(R.id.video_back);
        changeAudio = title.findViewById(R.id.video_change_audio);
    }

    public void init() {
        videoView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        back.setOnClickListener(VideoConView.single(videoView::onTitleBack));
        changeAudio.setOnClickListener(VideoConView.single(videoView::onTitleAudioChange));
    }

    // 竖屏: 课程模式有返回, 课程有音频时可切换音频, 非课程模式都没有; 横屏: 只有返回
    public void videoTitleViewChange(boolean isPor) {
        VideoInitBean bean = videoView.getVideoInitBean();
        if (bean == null) {
            return;
        }
        back.setVisibility(!isPor || bean.isCourseRouteFlag() ? View.VISIBLE : View.GONE);
        changeAudio.setVisibility(isPor && bean.isCourseRouteFlag() && bean.isContainAudio() ? View.VISIBLE : View.GONE);
    }
}
