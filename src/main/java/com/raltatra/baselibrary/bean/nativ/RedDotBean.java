/*
 * Single public flag; a new instance starts with isShow false.
 */
package com.raltatra.baselibrary.bean.nativ;

public class RedDotBean {
    public boolean isShow;
}
