/*
 * Carries one brushing record row, built field by field through setters and read back by a view.
 * Only the nested DataEntity holds data; the outer class has no members.
 */
package com.raltatra.baselibrary.bean.response.brush;

/**
 * View model of one record row for RecordView; duration is kept as text.
 */
public class BrushRecordJsonBean {

    public static class DataEntity {

        private String _id;
        private String user_id;
        private String startTime;
        /**
         * duration and expectDuration are strings, so any numeric comparison between them needs
         * parsing first.
         */
        private String duration;
        private String expectDuration;
        private String achievePercent;
        /**
         * The only numeric field, a double, so a fractional star count such as 2.5 fits.
         */
        private double starNum;
        /**
         * yaxian, shukou and shetai are read back through getters together with the two durations.
         */
        private String yaxian;
        private String shukou;
        private String shetai;

        public void set_id(String _id) { this._id = _id; }

        public void setUser_id(String user_id) { this.user_id = user_id; }

        public void setStartTime(String startTime) { this.startTime = startTime; }

        public void setDuration(String duration) { this.duration = duration; }

        public void setExpectDuration(String expectDuration) { this.expectDuration = expectDuration; }

        public void setAchievePercent(String achievePercent) { this.achievePercent = achievePercent; }

        public void setStarNum(double starNum) { this.starNum = starNum; }

        public void setYaxian(String yaxian) { this.yaxian = yaxian; }

        public void setShukou(String shukou) { this.shukou = shukou; }

        public void setShetai(String shetai) { this.shetai = shetai; }

        public String getDuration() { return duration; }

        public String getExpectDuration() { return expectDuration; }

        public String getYaxian() { return yaxian; }

        public String getShukou() { return shukou; }

        public String getShetai() { return shetai; }
    }
}
