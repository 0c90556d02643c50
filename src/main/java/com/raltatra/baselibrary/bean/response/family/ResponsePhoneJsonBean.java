package com.raltatra.baselibrary.bean.response.family;

import java.util.List;

/**
 * Reply of registeredaccounts: {code, data:[{account}]}, the posted accounts that are registered.
 */
public class ResponsePhoneJsonBean {

    private int code;
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {

        private String account;

        public String getAccount() { return account; }
    }
}
