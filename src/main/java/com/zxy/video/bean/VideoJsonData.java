package com.zxy.video.bean;

import java.util.List;

// 播放参数
public class VideoJsonData {
    private String start;
    private boolean autoplay;
    private String imgCover;
    private float size;
    private String userid;
    private List<SourcesBean> sources;
    private CourseRuleBean courseRule;

    public String getStart() {
        return start;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public String getImgCover() {
        return imgCover;
    }

    public float getSize() {
        return size;
    }

    public String getUserid() {
        return userid;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public CourseRuleBean getCourseRule() {
        return courseRule;
    }

    public static class SourcesBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    public static class CourseRuleBean {
        private ProcessRuleBean processRule;

        public ProcessRuleBean getProcessRule() {
            return processRule;
        }
    }

    public static class ProcessRuleBean {
        private String TIME_PLAY;

        public String getTIME_PLAY() {
            return TIME_PLAY;
        }
    }
}
