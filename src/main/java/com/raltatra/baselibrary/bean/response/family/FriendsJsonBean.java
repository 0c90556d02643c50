/*
 * Parsed friends-list reply whose entries can also travel between Android components as
 * Parcelables. The outer bean only exposes the list, while each DataEntity is mutable and is
 * parcelled field by field.
 */
package com.raltatra.baselibrary.bean.response.family;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * GET friends: {code, data:[{guest, nickname, headimageurl, relationship, state}]}. state: 0 friend,
 * 1 invitation sent, 2 invitation received.
 */
public class FriendsJsonBean {

    private int code;
    private List<DataEntity> data;

    /**
     * Returns null when the reply has no data key; no empty list is put in its place.
     */
    public List<DataEntity> getData() { return data; }

    public static class DataEntity implements Parcelable {

        private String guest;
        private String nickname;
        private String headimageurl;
        private String relationship;
        private int state;

        public String getGuest() { return guest; }

        public void setGuest(String guest) { this.guest = guest; }

        public String getNickname() { return nickname; }

        public void setNickname(String nickname) { this.nickname = nickname; }

        public String getHeadimageurl() { return headimageurl; }

        public void setHeadimageurl(String headimageurl) { this.headimageurl = headimageurl; }

        public String getRelationship() { return relationship; }

        public void setRelationship(String relationship) { this.relationship = relationship; }

        public int getState() { return state; }

        public void setState(int state) { this.state = state; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.guest);
            dest.writeString(this.nickname);
            dest.writeString(this.headimageurl);
            dest.writeString(this.relationship);
            dest.writeInt(this.state);
        }

        /**
         * Public no-argument constructor for JSON parsing and for building entries by hand with
         * the setters.
         */
        public DataEntity() { }

        protected DataEntity(Parcel in) {
            this.guest = in.readString();
            this.nickname = in.readString();
            this.headimageurl = in.readString();
            this.relationship = in.readString();
            this.state = in.readInt();
        }

        /**
         * Android uses this to recreate DataEntity objects and arrays, such as when friend entries
         * are put into an Intent or Bundle.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) { return new DataEntity(source); }

            @Override
            public DataEntity[] newArray(int size) { return new DataEntity[size]; }
        };
    }
}
