/*
 * Parsed points-history reply: a code and a list of entries, each holding a date, a description
 * and a point change.
 */
package com.raltatra.baselibrary.bean.response.brush.shuayjilu;

import java.util.List;

/**
 * GET pointDetailn: {code, data:[{date, des, point}]}, all three shown as text.
 */
public class ScoreDetailJsonBeanN {

    private int code;
    private List<DataEntity> data;

    public int getCode() { return code; }

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {

        private String date;
        private String des;
        /**
         * point is a string, not a number, so summing or comparing points needs parsing first.
         */
        private String point;

        public String getDate() { return date; }

        public String getDes() { return des; }

        public String getPoint() { return point; }
    }
}
