package com.raltatra.baselibrary.bean.response.brush;

/**
 * GET firmware2: {code, data:{updatedV, downloadUrl}}; data is null when there is no update.
 */
public class BrushVertionBean {

    private int code;
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private String updatedV;
        private String downloadUrl;

        public String getUpdatedV() { return updatedV; }

        public String getDownloadUrl() { return downloadUrl; }
    }
}
