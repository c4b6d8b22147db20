package com.zxy.video.bean;

import java.util.List;

// 页面启动视频时传来的数据(Gson)
public class VideoInitBean {
    private boolean alivideoflag;
    private boolean routeFlag;
    private boolean courseRouteFlag;
    private boolean containAudio;
    private boolean firstUse;
    private String hostUrl;
    private String cdnHostUrl;
    private String videoCurrentUrl;
    private VideoJsonData options;
    private List<VideoRatioData> sourceList;

    public boolean isAlivideoflag() {
        return alivideoflag;
    }

    public boolean isRouteFlag() {
        return routeFlag;
    }

    public boolean isCourseRouteFlag() {
        return courseRouteFlag;
    }

    public boolean isContainAudio() {
        return containAudio;
    }

    public boolean isFirstUse() {
        return firstUse;
    }

    public void setFirstUse(boolean firstUse) {
        this.firstUse = firstUse;
    }

    public String getHostUrl() {
        return hostUrl == null ? "" : hostUrl;
    }

    public String getCdnHostUrl() {
        return cdnHostUrl == null ? "" : cdnHostUrl;
    }

    public String getVideoCurrentUrl() {
        return videoCurrentUrl;
    }

    public void setVideoCurrentUrl(String videoCurrentUrl) {
        this.videoCurrentUrl = videoCurrentUrl;
    }

    public VideoJsonData getOptions() {
        return options;
    }

    public List<VideoRatioData> getSourceList() {
        return sourceList;
    }

    // 课程规则允许倍速播放时显示倍速按钮
    public boolean isNeedSpeedBtn() {
        VideoJsonData.CourseRuleBean rule = options == null ? null : options.getCourseRule();
        return rule != null && rule.getProcessRule() != null && "1".equals(rule.getProcessRule().getTIME_PLAY());
    }
}
