package com.zxy.video.views;

import android.content.Context;

import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.videolib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 清晰度选择
public class RatioView extends ChoiceView {
    private List<VideoRatioData> ratios;

    public RatioView(VideoView videoView, Context context) {
        super(videoView, context, R.id.ratio_id);
    }

    // 相对路径补上 CDN 地址(没有时用站点地址)
    public void init() {
        VideoInitBean bean = videoView.getVideoInitBean();
        ratios = bean.getSourceList() == null ? Collections.emptyList() : bean.getSourceList();
        List<String> names = new ArrayList<>();
        for (VideoRatioData data : ratios) {
            if (!data.getPath().contains("http")) {
                data.setPath((bean.getCdnHostUrl().isEmpty() ? bean.getHostUrl() : bean.getCdnHostUrl()) + data.getPath());
            }
            names.add(data.getName());
        }
        setItems(names);
        if (!names.isEmpty()) {
            videoView.setRatioText(names.get(0));
        }
    }

    @Override
    protected void onChoose(int index) {
        videoView.setRatioText(ratios.get(index).getName());
        videoView.onRatioSet(ratios.get(index));
    }
}
