/*
 * Carries the session's start-up parameters and request addresses.
 * GenseeNewController.parseInitBean fills it from fixed positions in the Cordova argument array,
 * and the lecturer flag is added later from the judgeLecture request's answer. The filled bean is
 * handed to RequestContro, InitParamsProvider and the PC and playback controllers.
 */
package com.zxy.studentapp.business.live.bean;

public class GenssInitBean {

    /**
     * The fields have package access, so code in this package can read or write them directly and
     * bypass the accessors.
     */
    String baseUrl;//基础url
    String hostUrl;//主持人直播地址

    /**
     * This is filled from argument index 11. GenseeNewController.onResume only reports a status
     * change when this is non-null and a mobile publish was entered.
     */
    String putmobileUrl;//移动端直播请求url


    String userId;

    String name;

    String id;

    String cookie;

    String collect;

    String number;

    String accessUrl;
    String judgeLecture;//是否是讲师请求(zxy服务器)
    String enterUrl;//进入直播间（请求一次）
    /**
     * parseInitBean does not set this. The combineLatest step in GenseeNewController writes it,
     * and it is true only when the judgeLecture request returned exactly "true". It then chooses
     * RtsdkController over PlayerSdkController on the PC path.
     */
    boolean isLecture;//是否是讲师
    /**
     * This comes from argument index 10 through optBoolean, which yields false when the argument
     * is missing or not boolean. False routes the session to the viewing paths.
     */
    boolean isMobilePublish;//移动端是否进行直播
    long uid;

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public String getJudgeLecture() {
        return judgeLecture;
    }

    public void setJudgeLecture(String judgeLecture) {
        this.judgeLecture = judgeLecture;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLecture() {
        return isLecture;
    }

    public void setLecture(boolean lecture) {
        isLecture = lecture;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getPutmobileUrl() {
        return putmobileUrl;
    }

    public void setPutmobileUrl(String putmobileUrl) {
        this.putmobileUrl = putmobileUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isMobilePublish() {
        return isMobilePublish;
    }

    public void setMobilePublish(boolean mobilePublish) {
        isMobilePublish = mobilePublish;
    }
}
