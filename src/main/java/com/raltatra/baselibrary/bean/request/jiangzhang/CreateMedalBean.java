/*
 * Carries a medal id and a count as a plain mutable holder; count stays 0 and medalId null until
 * their setters run.
 */
package com.raltatra.baselibrary.bean.request.jiangzhang;

/**
 * @Description: CreateMedalBean
 * @Function: 创建奖杯
 */
public class CreateMedalBean {

    private String medalId;
    private int count;

    public void setMedalId(String medalId) { this.medalId = medalId; }

    public void setCount(int count) { this.count = count; }

    public String getMedalId() { return medalId; }

    public int getCount() { return count; }
}
