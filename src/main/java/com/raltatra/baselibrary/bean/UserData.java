/*
 * Holds the signed-in user's fields in one mutable object: the constructor sets all nine, and
 * afterwards only account, pass and name can be changed. Callers read pass, uuid, name and headImg
 * through getters.
 */
package com.raltatra.baselibrary.bean;

/**
 * The signed-in user (MyApplication.userInfo). pass is the md5 password, empty for third-party
 * sign-in; uuid is the server uid used in every user URL.
 */
public class UserData {

    private String id;
    private String account;
    private String pass;
    private String uuid;
    private String name;
    private String headImg;
    private String gender;
    private String syncdata;
    private String from;

    /**
     * Arguments follow field order. Each value, including pass, is stored as given, with no null
     * or empty check.
     */
    public UserData(String id, String account, String pass, String uuid, String name, String headImg,
                    String gender, String syncdata, String from) {
        this.id = id;
        this.account = account;
        this.pass = pass;
        this.uuid = uuid;
        this.name = name;
        this.headImg = headImg;
        this.gender = gender;
        this.syncdata = syncdata;
        this.from = from;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }
}
