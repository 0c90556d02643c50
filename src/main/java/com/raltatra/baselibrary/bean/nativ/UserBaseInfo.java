package com.raltatra.baselibrary.bean.nativ;

/**
 * score is held as a String, not a number.
 */
public class UserBaseInfo {
    public String head;
    public String name;
    public String score;
}
