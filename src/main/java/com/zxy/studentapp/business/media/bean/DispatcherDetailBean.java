/*
 * Holds the options parsed from one JavaScript media request. MediaController fills it in
 * parseDetail, and the dispatchers read it to choose the selector mode, recording length and
 * upload targets. Booleans that are never set stay false, picNum stays 0 and URLs stay null.
 */
package com.zxy.studentapp.business.media.bean;

public class DispatcherDetailBean {

    /**
     * Set only from a "file" entry's "keyurl" and passed to FileUploader together with fileUrl.
     */
    private String keyfileUrl;
    private String picUrl;
    private String videoUrl;
    private String fileUrl;
    private boolean screenSwitch;
    /**
     * True when a "video" entry has a nonzero num, or when openShortVideo forces it; if it is
     * false, ShortVideoDispatcher shows a toast instead of recording.
     */
    private boolean withShortVideo;
    private boolean withFile;

    /**
     * Holds the same "url" as videoUrl; MediaController only checks whether it is empty, which
     * selects the picture-and-video business.
     */
    private String uploadVideo;
    private boolean byCamera;
    private boolean isLongVideo;
    /**
     * Mirrors withShortVideo in parseDetail; the selector dispatchers pass 2 instead of 1 to the
     * image selector when it is set.
     */
    private boolean needVideo;
    /**
     * Taken from the "photo" entry's num and 0 when there is none; the selectors use it as their
     * limit.
     */
    private int picNum;

    public String getKeyfileUrl() {
        return keyfileUrl;
    }

    public void setKeyfileUrl(String keyfileUrl) {
        this.keyfileUrl = keyfileUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isScreenSwitch() {
        return screenSwitch;
    }

    public void setScreenSwitch(boolean screenSwitch) {
        this.screenSwitch = screenSwitch;
    }

    public boolean isWithShortVideo() {
        return withShortVideo;
    }

    public void setWithShortVideo(boolean withShortVideo) {
        this.withShortVideo = withShortVideo;
    }

    public String getUploadVideo() {
        return uploadVideo;
    }

    public void setUploadVideo(String uploadVideo) {
        this.uploadVideo = uploadVideo;
    }

    public boolean isByCamera() {
        return byCamera;
    }

    public void setByCamera(boolean byCamera) {
        this.byCamera = byCamera;
    }

    public boolean isWithFile() {
        return withFile;
    }

    public void setWithFile(boolean withFile) {
        this.withFile = withFile;
    }

    public boolean isLongVideo() {
        return isLongVideo;
    }

    public void setLongVideo(boolean longVideo) {
        isLongVideo = longVideo;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }
}
