/*
 * Parsed reply of a lookup by phone number: a code and one user's id, nickname and head image url.
 * Read the code first.
 */
package com.raltatra.baselibrary.bean.response.family;

/**
 * GET findfriend/phone/{tel}: {code, data:{user_id, nickname, headimageurl}}; code -2 means not a user.
 */
public class FriendJsonBean {

    /**
     * Gson sets data only when the reply carries a data key; otherwise getData returns null.
     */
    private int code;
    private DataEntity data;

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private String user_id;
        private String nickname;
        private String headimageurl;

        public String getUser_id() { return user_id; }

        public String getNickname() { return nickname; }

        public String getHeadimageurl() { return headimageurl; }
    }
}
