package com.zxy.video.bean;

// 一种清晰度
public class VideoRatioData {
    private String name;
    private String path;
    private float size;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getSize() {
        return size;
    }
}
