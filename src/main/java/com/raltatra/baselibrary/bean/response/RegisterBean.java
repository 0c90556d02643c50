/*
 * Carries registration fields (six strings plus a lifeHabit string list) and moves them between
 * Android components through a Parcel. writeToParcel writes the six strings and then the list, and
 * the Parcel constructor, called by CREATOR, reads them back in that same sequence.
 */
package com.raltatra.baselibrary.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: RegisterBean
 * @Function: 注册
 */
public class RegisterBean implements Parcelable {

    private String account;
    private String passwdmd5;
    private String gender;
    private String nickname;
    private String borntime;
    private String phone;

    public void setAccount(String account) { this.account = account; }

    public void setPasswdmd5(String passwdmd5) { this.passwdmd5 = passwdmd5; }

    public void setGender(String gender) { this.gender = gender; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public void setBorntime(String borntime) { this.borntime = borntime; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setLifeHabit(List<String> lifeHabit) { this.lifeHabit = lifeHabit; }

    public String getAccount() { return account; }

    public String getPasswdmd5() { return passwdmd5; }

    public String getGender() { return gender; }

    public String getNickname() { return nickname; }

    public String getBorntime() { return borntime; }

    public String getPhone() { return phone; }

    public List<String> getLifeHabit() { return lifeHabit; }

    /**
     * Declared below the accessors but otherwise an ordinary field; it is the only value written
     * to the Parcel as a list.
     */
    private List<String> lifeHabit;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.passwdmd5);
        dest.writeString(this.gender);
        dest.writeString(this.nickname);
        dest.writeString(this.borntime);
        dest.writeString(this.phone);
        // The list goes last; a null list is written as a marker, so createStringArrayList on the
        // reading side gives back null rather than an empty list.
        dest.writeStringList(this.lifeHabit);
    }

    public RegisterBean() { }

    /**
     * Reads must mirror writeToParcel exactly, because Parcel values carry no names. Swapping two
     * readString calls would put the nickname into gender without any error.
     */
    protected RegisterBean(Parcel in) {
        this.account = in.readString();
        this.passwdmd5 = in.readString();
        this.gender = in.readString();
        this.nickname = in.readString();
        this.borntime = in.readString();
        this.phone = in.readString();
        this.lifeHabit = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray supplies typed
     * arrays when RegisterBean arrays are unparcelled.
     */
    public static final Parcelable.Creator<RegisterBean> CREATOR = new Parcelable.Creator<RegisterBean>() {
        @Override
        public RegisterBean createFromParcel(Parcel source) {
            return new RegisterBean(source);
        }

        @Override
        public RegisterBean[] newArray(int size) {
            return new RegisterBean[size];
        }
    };
}
