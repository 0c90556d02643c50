/*
 * Defines one record shape, with a getter and setter for each field, that two implementations
 * share so callers can read friend and own records through a single type. FriendsEntity and
 * SelfEntity both implement it.
 */
package com.raltatra.baselibrary.bean.response.brush.shuayjilu;

public interface Entity {


    void setShuaya(String shuaya);

    void setStartTime(String startTime);

    void setAchievePercent(String achievePercent);

    void setNickname(String nickname);

    void setHeadimageurl(String headimageurl);

    void setStarNum(double starNum);

    void setStarFor12h(String starFor12h);

    void setYaxian(String yaxian);

    void setInterval(String interval);

    void setShukou(String shukou);

    void setShetai(String shetai);

    void setDuration(int duration);

    void setExpectDuration(String expectDuration);

    void setFrom(String from);

    void set_id(String _id);

    void setUser_id(String user_id);

    String get_id();

    String getUser_id();

    String getFrom();

    String getStartTime();

    int getDuration();

    String getExpectDuration();

    String getAchievePercent();

    String getShuaya();

    String getInterval();

    String getStarFor12h();

    double getStarNum();

    String getNickname();

    String getHeadimageurl();

    String getYaxian();

    String getShukou();

    String getShetai();

    /**
     * This is the only accessor here without a matching setter, so each implementation supplies
     * its own value or source for it.
     */
    String getRelationship();
}
