/*
 * Filled only by JSON deserialization, since there are no setters. Read code before trusting data,
 * which is null if the reply has no data key.
 */
package com.raltatra.baselibrary.bean.response;

/**
 * POST signin: {code, data:{uid, syncdata}}
 */
public class LoginJsonBean {

    private int code;
    private DataEntity data;

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private String uid;
        private String syncdata;

        public String getUid() { return uid; }

        public String getSyncdata() { return syncdata; }
    }
}
