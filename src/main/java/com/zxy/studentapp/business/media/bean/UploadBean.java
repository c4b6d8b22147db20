package com.zxy.studentapp.business.media.bean;

import java.util.HashMap;

// 一个待上传文件: 表单字段, 原路径, 服务器的回答; skip 为服务器已有该文件
public class UploadBean {
    private boolean skip;
    private HashMap<String, String> hashMap;
    private String originPath;
    private String uploadResult;

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }
}
