/*
 * Parsed scheme-list reply. Each entry reuses SchemeJsonBean.DataEntity's fields and adds needday,
 * the only field declared here.
 */
package com.raltatra.baselibrary.bean.response.meibai;

import java.util.List;

/**
 * GET allShchemes: {code, data:[{_id, name, needday, content:["label^value", ...]}]}
 */
public class SchemeListJsonBean {

    private int code;
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity extends SchemeJsonBean.DataEntity {

        /**
         * An int, so Gson leaves it at 0 when the key is missing.
         */
        private int needday;

        public int getNeedday() { return needday; }
    }
}
