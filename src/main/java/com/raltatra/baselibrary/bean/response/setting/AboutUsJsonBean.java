package com.raltatra.baselibrary.bean.response.setting;

/**
 * About-us data; no request fills it yet and no member is read.
 */
public class AboutUsJsonBean {
}
