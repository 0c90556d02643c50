package com.raltatra.baselibrary.bean.nativ;

/**
 * A prize placed on the points bar: its price in points and image url.
 */
public class Goods {
    private int point;
    private String url;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
