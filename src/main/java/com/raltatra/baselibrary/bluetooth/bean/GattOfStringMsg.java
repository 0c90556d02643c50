/*
 * Mutable holder for one string message, read and replaced through its getter and setter.
 */
package com.raltatra.baselibrary.bluetooth.bean;

public class GattOfStringMsg {
    private String msg;


    public GattOfStringMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
