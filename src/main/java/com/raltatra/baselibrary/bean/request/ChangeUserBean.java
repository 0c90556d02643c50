package com.raltatra.baselibrary.bean.request;

/**
 * POST userDetail body: {nickname, gender, borntime}, the key names of RegisterBean.
 */
public class ChangeUserBean {
    private String nickname;
    private String gender;
    private String borntime;

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBornTime(String borntime) {
        this.borntime = borntime;
    }
}
