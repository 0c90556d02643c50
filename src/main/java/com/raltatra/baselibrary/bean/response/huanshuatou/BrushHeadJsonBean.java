package com.raltatra.baselibrary.bean.response.huanshuatou;

/**
 * GET brushHead: {code, data:{renew_time, brushtimes}}. renew_time is epoch seconds as text (may
 * carry a fraction), null when the head was never renewed.
 */
public class BrushHeadJsonBean {

    private int code;
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private String renew_time;
        private int brushtimes;

        public String getRenew_time() { return renew_time; }

        public int getBrushtimes() { return brushtimes; }
    }
}
