package com.zxy.video.views;

import android.content.Context;
import android.widget.TextView;

import com.zxy.videolib.R;

import java.util.Arrays;
import java.util.List;

// 倍速选择
public class SpeedChoiceView extends ChoiceView {
    private static final List<String> SPEEDS = Arrays.asList("1.0x", "1.5x", "2.0x");

    public SpeedChoiceView(VideoView videoView, Context context) {
        super(videoView, context, R.id.speed_id);
    }

    // 每个视频从原速开始
    public void init() {
        setItems(SPEEDS);
        ((TextView) videoView.findViewById(R.id.speed)).setText(R.string.video_speed);
    }

    @Override
    protected void onChoose(int index) {
        videoView.onSpeedSet(SPEEDS.get(index));
    }
}
