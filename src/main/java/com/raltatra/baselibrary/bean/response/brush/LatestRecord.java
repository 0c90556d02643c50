package com.raltatra.baselibrary.bean.response.brush;

import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;

/**
 * GET latestEntity: {code, data:record}, the user's latest brushing record.
 */
public class LatestRecord {

    private int code;
    private DataEntity data;

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity extends SelfEntity {
    }
}
