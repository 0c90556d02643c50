package com.raltatra.baselibrary.bean.response.brush;

/**
 * One row of the local points list: date ("yyyy-MM-dd..."), description and signed amount.
 */
public class ScoreDetailBean {

    private String date;
    private String type;
    private String count;

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public void setType(String type) { this.type = type; }

    public void setCount(String count) { this.count = count; }
}
