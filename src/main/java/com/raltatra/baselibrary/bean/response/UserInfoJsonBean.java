/*
 * Read-only target of the profile reply: a code plus a nested object with nickname and head image
 * url. Both are filled only by the JSON parser, since there are no setters.
 */
package com.raltatra.baselibrary.bean.response;

/**
 * GET userProfile: {code, data:{nickname, headimageurl}}
 */
public class UserInfoJsonBean {

    private int code;
    private DataEntity data;

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private String nickname;
        private String headimageurl;

        public String getNickname() { return nickname; }

        public String getHeadimageurl() { return headimageurl; }
    }
}
