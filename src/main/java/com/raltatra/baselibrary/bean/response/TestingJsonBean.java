package com.raltatra.baselibrary.bean.response;

/**
 * PUT accountTesting: code -2 means the account is already registered.
 */
public class TestingJsonBean {

    private int code;

    public int getCode() { return code; }
}
