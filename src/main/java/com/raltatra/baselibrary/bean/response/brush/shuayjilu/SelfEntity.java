/*
 * Stores the current user's own record behind the Entity interface, with the same fields as
 * FriendsEntity except nickname, head image and relationship. Those three are not stored: their
 * setters ignore the argument, their getters return null, and the relationship is always the
 * constant "ME". Every other field is set and read back unchanged.
 */
package com.raltatra.baselibrary.bean.response.brush.shuayjilu;

/**
 * No constructor is declared, so every String field starts null and duration and starNum start at
 * 0 and 0.0.
 */
public class SelfEntity implements Entity {
    private String _id;

    private String user_id;

    private String from;

    private String startTime;

    private int duration;

    private String expectDuration;

    private String achievePercent;

    private String shuaya;

    private String interval;

    private String starFor12h;

    private double starNum;

    private String yaxian;

    private String shukou;

    private String shetai;
    @Override
    public void setShuaya(String shuaya) {
        this.shuaya = shuaya;
    }

    @Override
    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setExpectDuration(String expectDuration) {
        this.expectDuration = expectDuration;
    }

    @Override
    public void setAchievePercent(String achievePercent) {
        this.achievePercent = achievePercent;
    }

    @Override
    public void setInterval(String interval) {
        this.interval = interval;
    }

    @Override
    public void setStarFor12h(String starFor12h) {
        this.starFor12h = starFor12h;
    }

    @Override
    public void setStarNum(double starNum) {
        this.starNum = starNum;
    }

    /**
     * Discards the argument; there is no nickname field, so getNickname stays null whatever is
     * passed.
     */
    @Override
    public void setNickname(String nickname) {

    }

    /**
     * Discards the argument for the same reason; no head image value is kept.
     */
    @Override
    public void setHeadimageurl(String headimageurl) {

    }

    @Override
    public void setYaxian(String yaxian) {
        this.yaxian = yaxian;
    }

    @Override
    public void setShukou(String shukou) {
        this.shukou = shukou;
    }

    @Override
    public void setShetai(String shetai) {
        this.shetai = shetai;
    }

    @Override
    public String get_id() {
        return _id;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getExpectDuration() {
        return expectDuration;
    }

    @Override
    public String getAchievePercent() {
        return achievePercent;
    }

    @Override
    public String getShuaya() {
        return shuaya;
    }

    @Override
    public String getInterval() {
        return interval;
    }

    @Override
    public String getStarFor12h() {
        return starFor12h;
    }

    @Override
    public double getStarNum() {
        return starNum;
    }

    /**
     * Always null, so callers showing a name for any Entity must handle null for this
     * implementation.
     */
    @Override
    public String getNickname() {
        return null;
    }

    /**
     * Always null; code reading the head image from a SelfEntity receives no value.
     */
    @Override
    public String getHeadimageurl() {
        return null;
    }

    @Override
    public String getYaxian() {
        return yaxian;
    }

    @Override
    public String getShukou() {
        return shukou;
    }

    @Override
    public String getShetai() {
        return shetai;
    }

    /**
     * A fixed value with no setter, so every SelfEntity reports the same relationship, unlike
     * FriendsEntity, whose default is an empty string.
     */
    @Override
    public String getRelationship() {
        return "ME";
    }

}
