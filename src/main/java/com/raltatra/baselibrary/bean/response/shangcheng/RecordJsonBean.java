/*
 * Holds an integer code and a list of DataEntity records whose fields match SelfEntity's stored
 * fields: ids, from, start time, an int duration, a double starNum and several strings. The class
 * only stores and returns values; nothing converts or checks them.
 */
package com.raltatra.baselibrary.bean.response.shangcheng;

import java.util.List;

public class RecordJsonBean {

    /**
     * Defaults to 0 if never set.
     */
    private int code;

    /**
     * Null until setData is called; getData hands back the same list rather than a copy.
     */
    private List<DataEntity> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * It does not implement Entity and has no nickname, head image or relationship, so an Entity
     * reference cannot hold it.
     */
    public static class DataEntity {
        private String _id;
        private String user_id;
        private String from;
        private String startTime;
        /**
         * duration is an int and starNum a double, defaulting to 0 and 0.0; the other fields,
         * including expectDuration, are Strings left null until set.
         */
        private int duration;
        private String expectDuration;
        /**
         * Stored as text, so any numeric use requires the caller to parse it.
         */
        private String achievePercent;
        private String shuaya;
        private String interval;
        private String starFor12h;
        private double starNum;
        private String yaxian;
        private String shukou;
        private String shetai;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setExpectDuration(String expectDuration) {
            this.expectDuration = expectDuration;
        }

        public void setAchievePercent(String achievePercent) {
            this.achievePercent = achievePercent;
        }

        public void setShuaya(String shuaya) {
            this.shuaya = shuaya;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setStarFor12h(String starFor12h) {
            this.starFor12h = starFor12h;
        }

        /**
         * Accepts any double, fractional values included.
         */
        public void setStarNum(double starNum) {
            this.starNum = starNum;
        }

        public void setYaxian(String yaxian) {
            this.yaxian = yaxian;
        }

        public void setShukou(String shukou) {
            this.shukou = shukou;
        }

        public void setShetai(String shetai) {
            this.shetai = shetai;
        }

        public String get_id() {
            return _id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getFrom() {
            return from;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getDuration() {
            return duration;
        }

        public String getExpectDuration() {
            return expectDuration;
        }

        public String getAchievePercent() {
            return achievePercent;
        }

        public String getShuaya() {
            return shuaya;
        }

        public String getInterval() {
            return interval;
        }

        public String getStarFor12h() {
            return starFor12h;
        }

        /**
         * Returns 0.0 when no value was ever set, which reads the same as an explicit zero.
         */
        public double getStarNum() {
            return starNum;
        }

        public String getYaxian() {
            return yaxian;
        }

        public String getShukou() {
            return shukou;
        }

        public String getShetai() {
            return shetai;
        }
    }
}
