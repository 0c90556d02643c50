/*
 * Holds a response code and a DataEntity with commitdate, needday, nowdate and a list of
 * SchedulesEntity entries, each carrying only an uploadtime.
 */
package com.raltatra.baselibrary.bean.response.brush;

import java.util.List;

/**
 * @Description: SchemeRateJsonBean
 * @Function: SchemeRateJsonBean
 */
public class SchemeRateJsonBean {


    private int code;
    private DataEntity data;

    public void setCode(int code) { this.code = code; }

    public void setData(DataEntity data) { this.data = data; }

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * Stored as a double while setCommitdate takes an int, which Java widens, so values set
         * through the setter are whole numbers, such as 3 becoming 3.0.
         */
        private double commitdate;
        private int needday;
        private int nowdate;
        /**
         * Null until set; nothing here relates its size to needday or nowdate.
         */
        private List<SchedulesEntity> schedules;

        public void setCommitdate(int commitdate) { this.commitdate = commitdate; }

        public void setNeedday(int needday) { this.needday = needday; }

        public void setNowdate(int nowdate) { this.nowdate = nowdate; }

        public void setSchedules(List<SchedulesEntity> schedules) { this.schedules = schedules; }

        public double getCommitdate() { return commitdate; }

        public int getNeedday() { return needday; }

        public int getNowdate() { return nowdate; }

        public List<SchedulesEntity> getSchedules() { return schedules; }

        public static class SchedulesEntity {
            /**
             * A long, so values beyond the int range fit without overflow.
             */
            private long uploadtime;

            public void setUploadtime(long uploadtime) { this.uploadtime = uploadtime; }

            public long getUploadtime() { return uploadtime; }
        }
    }
}
