package com.zxy.studentapp.business.media.bean;

// 按文件MD5查询的回答: 已存在时有 attachments, 否则给出上传用的 fileKey
public class FileKeyResultBean {
    private Object attachments;
    private String fileKey;

    public Object getAttachments() {
        return attachments;
    }

    public String getFileKey() {
        return fileKey;
    }
}
