/*
 * Holds the detail record of one live session. GenseeNewController builds it with
 * GsonInstance.fromJson from the detail request's result and reads status, playTerminal and
 * liveType to decide which path starts: mobile publishing, app viewing or PC viewing. The bean
 * then goes on, together with GenssInitBean, to the player, playback and parameter helpers. The
 * fields have no serialized-name annotations, so the JSON keys they receive depend on the field
 * names and on how the shared Gson instance maps names.
 */
package com.zxy.studentapp.business.live.bean;

import java.util.ArrayList;

/**
 * Contains no logic. Each accessor is a plain get or set, so no value is checked, converted or
 * copied on the way in or out.
 */
public class GenseeDetailBean {

    /**
     * GenseeNewController.pclive only calls start on the PC controller when this is not 2. A value
     * of 2 on the PC path creates the controller but never starts it.
     */
    private int liveType;//0 互动直播、1 直播 2回放

    private String url;//回放地址

    private String organizerToken;//老师token

    /**播放终端 0 PC 1APP*/
    private int playTerminal;

    private int isObtain;

    /**是否有录播 0 有录播 -1 无录播*/
    private int isRecord;
    /**
     * 参会人加入链接
     */
    private String attendeeJoinUrl;
    /**
     * 参会人短链接加入链接
     */
    private String attendeeShortJoinUrl;
    /**
     * 参会人token
     */
    private String attendeeToken;
    /**
     * 打分平均分
     */
    private String avgScore;

    /**
     * This is a primitive long, so a payload without this key leaves it at 0, not null. startTime
     * and estimateDuration behave the same way.
     */
    private long endTime;
    /**
     * 直播简介
     */
    private String genseeDesc;
    /**
     * 内部直播id 同planNumber
     */
    private String id;
    /**
     * 直播者简介
     */
    private String lecturerDesc;
    /**
     * 讲者加入链接
     */
    private String panelistJoinUrl;
    /**
     * 讲者token
     */
    private String panelistToken;
    /**
     * 直播室编号
     */
    private String planNumber;
    /**
     * 关联的直播间id，在生成回放前会关联预约id（list接口内和本接口都返回此字段）
     */
    private String relatedGensee;
    /**
     * 已打分人数
     */
    private String scoreMemberCount;

    private long startTime;

    /**
     * This drives routing in GenseeNewController. The mobile-publish path runs when status <= 2,
     * while the app and PC viewing paths need status == 2, with playTerminal choosing between
     * them: 1 picks app and 0 picks PC. For example, status 2 with playTerminal 0 and publishing
     * off starts PC viewing. Status 1 with publishing off starts nothing, and status 3 starts
     * nothing either way. An absent key gives 0, which passes the <= 2 check, and a missing
     * playTerminal also gives 0, which selects PC.
     */
    private int status;
    /**
     * 直播主题
     */
    private String subject;
    /**
     * 打分总得分
     */
    private String totalScore;
    /**
     * 直播类型 SHARE：分享 OPEN：公开
     */
    private String type;
    /**
     * 回看id（list接口内字段名称是webcastId）
     */
    private String webCastId;

    /**
     * 课程并获得的学时
     */
    private String courseHour;

    /**
     * 获得的学分
     */
    private String credit;

    private String coverPath;

    /**
     * The three lists and courseScore are references with no initializer, so they stay null when
     * the payload lacks them. Callers must check for null before iterating.
     */
    private ArrayList<BusinessTopic> businessTopics;
    private ArrayList<Business> businesses;
    private ArrayList<Lecturer> lecturers;
    private CourseScore courseScore;
    private long estimateDuration;
    private String clientAttendeeToken;
    private String cover;

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrganizerToken() {
        return organizerToken;
    }

    public void setOrganizerToken(String organizerToken) {
        this.organizerToken = organizerToken;
    }

    public int getPlayTerminal() {
        return playTerminal;
    }

    public void setPlayTerminal(int playTerminal) {
        this.playTerminal = playTerminal;
    }

    public int getIsObtain() {
        return isObtain;
    }

    public void setIsObtain(int isObtain) {
        this.isObtain = isObtain;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    public String getAttendeeShortJoinUrl() {
        return attendeeShortJoinUrl;
    }

    public void setAttendeeShortJoinUrl(String attendeeShortJoinUrl) {
        this.attendeeShortJoinUrl = attendeeShortJoinUrl;
    }

    public String getAttendeeToken() {
        return attendeeToken;
    }

    public void setAttendeeToken(String attendeeToken) {
        this.attendeeToken = attendeeToken;
    }

    /**
     * Scores come in as strings. Any arithmetic on avgScore, totalScore or scoreMemberCount has to
     * parse them first and deal with null or non-numeric text; courseHour and credit are strings
     * too.
     */
    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getClientAttendeeToken() {
        return clientAttendeeToken;
    }

    public void setClientAttendeeToken(String clientAttendeeToken) {
        this.clientAttendeeToken = clientAttendeeToken;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getGenseeDesc() {
        return genseeDesc;
    }

    public void setGenseeDesc(String genseeDesc) {
        this.genseeDesc = genseeDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLecturerDesc() {
        return lecturerDesc;
    }

    public void setLecturerDesc(String lecturerDesc) {
        this.lecturerDesc = lecturerDesc;
    }

    public String getPanelistJoinUrl() {
        return panelistJoinUrl;
    }

    public void setPanelistJoinUrl(String panelistJoinUrl) {
        this.panelistJoinUrl = panelistJoinUrl;
    }

    public String getPanelistToken() {
        return panelistToken;
    }

    public void setPanelistToken(String panelistToken) {
        this.panelistToken = panelistToken;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public String getRelatedGensee() {
        return relatedGensee;
    }

    public void setRelatedGensee(String relatedGensee) {
        this.relatedGensee = relatedGensee;
    }

    public String getScoreMemberCount() {
        return scoreMemberCount;
    }

    public void setScoreMemberCount(String scoreMemberCount) {
        this.scoreMemberCount = scoreMemberCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebCastId() {
        return webCastId;
    }

    public void setWebCastId(String webCastId) {
        this.webCastId = webCastId;
    }

    public CourseScore getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(CourseScore courseScore) {
        this.courseScore = courseScore;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this bean. The
     * same holds for the other list getters.
     */
    public ArrayList<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
    }

    public ArrayList<BusinessTopic> getBusinessTopics() {
        return businessTopics;
    }

    public void setBusinessTopics(ArrayList<BusinessTopic> businessTopics) {
        this.businessTopics = businessTopics;
    }

    public ArrayList<Lecturer> getLecturers() {
        return lecturers;
    }

    public void setLecturers(ArrayList<Lecturer> lecturers) {
        this.lecturers = lecturers;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(String courseHour) {
        this.courseHour = courseHour;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public long getEstimateDuration() {
        return estimateDuration;
    }

    public void setEstimateDuration(long estimateDuration) {
        this.estimateDuration = estimateDuration;
    }
}
