/*
 * Holds an integer code and a list of DataEntity items. Each item describes one medal by name,
 * description, an integer threshold, a count, a latest time string and twelve picture strings. The
 * outer setters and getters store and return the list reference itself, so changes made through
 * either side show in the other. Nothing here reads the code or the threshold; values are kept
 * exactly as set.
 */
package com.raltatra.baselibrary.bean.response.jiangzhang;

import java.util.List;

public class MedalJsonBean {

    /**
     * Defaults to 0 when never set; the class does not check it.
     */
    private int code;

    /**
     * Null until setData is called, so callers iterating it should check for null.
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

    /**
     * Returns the stored list, not a copy.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A plain value holder whose fields default to null for Strings and 0 for the two ints.
     */
    public static class DataEntity {
        private String name;
        private String description;
        /**
         * Stored as an int with no range check; nothing here compares it with count.
         */
        private int threshold;
        /**
         * Picture fields come in three groups of four: the plain names, then those ending _2 and
         * _3. Each group has reach and unreach pictures plus their Big variants. The getters
         * return them unchanged, and nothing here picks between them.
         */
        private String reachPic;
        private String unreachPic;
        private String reachBigPic;
        private String unreachBigPic;
        private String reachPic_2;
        private String unreachPic_2;
        private String reachBigPic_2;
        private String unreachBigPic_2;
        private String reachPic_3;
        private String unreachPic_3;
        private String reachBigPic_3;
        private String unreachBigPic_3;
        private String _id;
        /**
         * Defaults to 0 when the setter is never called, the same as threshold.
         */
        private int count;

        /**
         * Kept as a raw string; no parsing or format check happens here.
         */
        private String latestMedalTime;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public void setReachPic(String reachPic) {
            this.reachPic = reachPic;
        }

        public void setUnreachPic(String unreachPic) {
            this.unreachPic = unreachPic;
        }

        public void setReachBigPic(String reachBigPic) {
            this.reachBigPic = reachBigPic;
        }

        public void setUnreachBigPic(String unreachBigPic) {
            this.unreachBigPic = unreachBigPic;
        }

        public void setReachPic_2(String reachPic_2) {
            this.reachPic_2 = reachPic_2;
        }

        public void setUnreachPic_2(String unreachPic_2) {
            this.unreachPic_2 = unreachPic_2;
        }

        public void setReachBigPic_2(String reachBigPic_2) {
            this.reachBigPic_2 = reachBigPic_2;
        }

        public void setUnreachBigPic_2(String unreachBigPic_2) {
            this.unreachBigPic_2 = unreachBigPic_2;
        }

        public void setReachPic_3(String reachPic_3) {
            this.reachPic_3 = reachPic_3;
        }

        public void setUnreachPic_3(String unreachPic_3) {
            this.unreachPic_3 = unreachPic_3;
        }

        public void setReachBigPic_3(String reachBigPic_3) {
            this.reachBigPic_3 = reachBigPic_3;
        }

        public void setUnreachBigPic_3(String unreachBigPic_3) {
            this.unreachBigPic_3 = unreachBigPic_3;
        }

        /**
         * Stored as given, zero or negative included.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setLatestMedalTime(String latestMedalTime){
            this.latestMedalTime = latestMedalTime;
        }

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getThreshold() {
            return threshold;
        }

        public String getReachPic() {
            return reachPic;
        }

        public String getUnreachPic() {
            return unreachPic;
        }

        public String getReachBigPic() {
            return reachBigPic;
        }

        public String getUnreachBigPic() {
            return unreachBigPic;
        }

        public String getReachPic_2() {
            return reachPic_2;
        }

        public String getUnreachPic_2() {
            return unreachPic_2;
        }

        public String getReachBigPic_2() {
            return reachBigPic_2;
        }

        public String getUnreachBigPic_2() {
            return unreachBigPic_2;
        }

        public String getReachPic_3() {
            return reachPic_3;
        }

        public String getUnreachPic_3() {
            return unreachPic_3;
        }

        public String getReachBigPic_3() {
            return reachBigPic_3;
        }

        public String getUnreachBigPic_3() {
            return unreachBigPic_3;
        }

        public int getCount() {
            return count;
        }

        public String getLatestMedalTime() {
            return latestMedalTime;
        }
    }
}
