/*
 * Holds a version-check result: a numeric version, a second version as text, a download address
 * and update content. Each field has a plain getter and setter.
 */
package com.raltatra.baselibrary.bean.response.verson;

/**
 * 版本检测实体类
 */
public class VersonBean {

    /**
     * Kept as a double, so a value such as 1.10 reads back as 1.1.
     */
    private double version;
    private String versionnew;
    private String downloadurl;
    private String upcontent;

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public String getVersionnew() {
        return versionnew;
    }

    public void setVersionnew(String versionnew) {
        this.versionnew = versionnew;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getUpcontent() {
        return upcontent;
    }

    public void setUpcontent(String upcontent) {
        this.upcontent = upcontent;
    }

}
