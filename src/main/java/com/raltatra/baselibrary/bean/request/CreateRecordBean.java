/*
 * Bundles a shuaya string with one nested RecordEntity holding five values: from, achievePercent,
 * duration, startTime and expectDuration. Both classes are only plain accessors, with no checks or
 * conversion.
 */
package com.raltatra.baselibrary.bean.request;

public class CreateRecordBean {


    /**
     * record stays null until setRecord is called, and getRecord then returns that same object,
     * not a copy.
     */
    private RecordEntity record;
    private String shuaya;

    public void setRecord(RecordEntity record) {
        this.record = record;
    }

    public void setShuaya(String shuaya) {
        this.shuaya = shuaya;
    }

    public RecordEntity getRecord() {
        return record;
    }

    public String getShuaya() {
        return shuaya;
    }

    public static class RecordEntity {
        private String expectDuration;
        /**
         * duration is an int, unlike the String duration in SyncBrushBean's RecordEntity, so an
         * unset value reads as 0.
         */
        private int duration;
        private String achievePercent;
        private String startTime;
        private String from;

      /**
       * Parameters come in the order from, achievePercent, duration, startTime, expectDuration,
       * which differs from the field order. Four are Strings, so swapping two of them still
       * compiles and silently mixes values.
       */
      public   RecordEntity(String from, String achievePercent, int duration, String startTime, String expectDuration){
          this.from=from;
            this.achievePercent=achievePercent;
            this.duration=duration;
            this.startTime=startTime;
            this.expectDuration=expectDuration;
        }

        /**
         * Leaves duration at 0 and the four strings null for the setters to fill.
         */
        public RecordEntity() {
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setAchievePercent(String achievePercent) {
            this.achievePercent = achievePercent;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setExpectDuration(String expectDuration) {
            this.expectDuration = expectDuration;
        }

        public String getFrom() {
            return from;
        }

        public String getAchievePercent() {
            return achievePercent;
        }

        public int getDuration() {
            return duration;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getExpectDuration() {
            return expectDuration;
        }
    }
}
