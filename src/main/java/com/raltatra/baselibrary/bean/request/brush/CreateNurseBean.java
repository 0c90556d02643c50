/*
 * Carries a startTime plus three strings, yaxian, shetai and shukou. The three start as non-null
 * empty strings, so an unset one still reads as non-null, while startTime stays null until set.
 */
package com.raltatra.baselibrary.bean.request.brush;

public class CreateNurseBean {

    private String startTime;
    private String yaxian = "";
    private String shetai = "";
    private String shukou = "";

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setYaxian(String yaxian) {
        this.yaxian = yaxian;
    }

    public void setShetai(String shetai) {
        this.shetai = shetai;
    }

    public void setShukou(String shukou) {
        this.shukou = shukou;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getYaxian() {
        return yaxian;
    }

    public String getShetai() {
        return shetai;
    }

    public String getShukou() {
        return shukou;
    }
}
