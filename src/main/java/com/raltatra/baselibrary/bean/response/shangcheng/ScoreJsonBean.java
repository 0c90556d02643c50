/*
 * Parsed points-balance reply; callers read data.userPoint, an int that stays 0 if the key is
 * absent.
 */
package com.raltatra.baselibrary.bean.response.shangcheng;

/**
 * GET accessPoint: {code, data:{userPoint}}
 */
public class ScoreJsonBean {

    private int code;
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private int userPoint;

        public int getUserPoint() { return userPoint; }
    }
}
