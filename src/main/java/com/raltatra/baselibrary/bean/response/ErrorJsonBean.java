/*
 * Holds only an integer code, which reads 0 until setCode assigns it.
 */
package com.raltatra.baselibrary.bean.response;

public class ErrorJsonBean {

    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
