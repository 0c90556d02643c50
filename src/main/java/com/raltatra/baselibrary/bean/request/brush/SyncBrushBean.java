/*
 * Bundles a shuaya string with a list of RecordEntity entries whose five values, including
 * duration, are all strings. shuaya starts with a fixed value and record with an empty ArrayList,
 * so neither getter returns null on a fresh instance unless a setter replaces the value.
 */
package com.raltatra.baselibrary.bean.request.brush;

import java.util.ArrayList;
import java.util.List;

public class SyncBrushBean {

    /**
     * This preset value stays unless setShuaya replaces it.
     */
    private String shuaya = "55b5ee04febf584b961fb8bc";
    /**
     * getRecord returns this live list, so entries added through it are kept here without calling
     * setRecord.
     */
    private List<RecordEntity> record = new ArrayList<>();

    public void setShuaya(String shuaya) {
        this.shuaya = shuaya;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here. Passing
     * null makes getRecord return null.
     */
    public void setRecord(List<RecordEntity> record) {
        this.record = record;
    }

    public String getShuaya() {
        return shuaya;
    }

    public List<RecordEntity> getRecord() {
        return record;
    }

    /**
     * This is a separate nested class from CreateRecordBean.RecordEntity and shares its five
     * names, but duration is a String here. It has no constructor taking values, so each value is
     * set one by one.
     */
    public static class RecordEntity {

        private String startTime;
        private String duration;
        private String expectDuration;
        private String achievePercent;
        private String from;

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setExpectDuration(String expectDuration) {
            this.expectDuration = expectDuration;
        }

        public void setAchievePercent(String achievePercent) {
            this.achievePercent = achievePercent;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getExpectDuration() {
            return expectDuration;
        }

        public String getAchievePercent() {
            return achievePercent;
        }

        public String getFrom() {
            return from;
        }
    }
}
