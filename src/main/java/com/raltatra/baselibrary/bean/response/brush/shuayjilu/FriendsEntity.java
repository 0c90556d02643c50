/*
 * Stores one record with every Entity field plus a relationship string. The fields are private,
 * written by setters and returned unchanged by getters. Unlike SelfEntity, it keeps nickname and
 * head image values. Its relationship can be changed through a setter that Entity does not
 * declare.
 */
package com.raltatra.baselibrary.bean.response.brush.shuayjilu;

/**
 * A mutable holder with no validation: any value, including null, passes straight through each
 * setter.
 */
public class FriendsEntity implements Entity {
    private String _id;

    /**
     * Starts as an empty string from the constructor, so getRelationship returns "" rather than
     * null until setRelationship is called; passing null to the setter undoes that.
     */
    private String relationship;

    private String user_id;

    private String from;

    private String startTime;

    /**
     * The primitive fields duration and starNum default to 0 and 0.0 when never set, while the
     * String fields default to null.
     */
    private int duration;

    private String expectDuration;

    private String achievePercent;

    private String shuaya;

    private String interval;

    private String starFor12h;

    private double starNum;

    /**
     * Nickname and head image are kept here, whereas SelfEntity discards both.
     */
    private String nickname;

    private String headimageurl;

    private String yaxian;

    private String shukou;

    private String shetai;

    /**
     * Only the relationship field is initialised here; every other field keeps its Java default
     * until a setter runs.
     */
    public FriendsEntity(){
        relationship="";
    }

    @Override
    public String getRelationship() {
        return relationship;
    }

    /**
     * Reachable only through a FriendsEntity reference, since Entity lacks this method; code
     * holding an Entity cannot change the value.
     */
    public void setRelationship(String relationship) {
        this.relationship = relationship;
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
    public void setShuaya(String shuaya) {
        this.shuaya = shuaya;
    }

    @Override
    public void setInterval(String interval) {
        this.interval = interval;
    }

    @Override
    public void setStarFor12h(String starFor12h) {
        this.starFor12h = starFor12h;
    }

    /**
     * Stores the double as given; no rounding or range check is applied.
     */
    @Override
    public void setStarNum(double starNum) {
        this.starNum = starNum;
    }

    @Override
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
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

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getHeadimageurl() {
        return headimageurl;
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
}
