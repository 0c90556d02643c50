/*
 * Parsed reply that lists the user's own records and friends' records side by side, typed as
 * SelfEntity and FriendsEntity. The data object and both lists have setters, so they can be
 * replaced after parsing.
 */
package com.raltatra.baselibrary.bean.response.brush;

import com.google.gson.annotations.SerializedName;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.FriendsEntity;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;

import java.util.List;

/**
 * GET all/brushEntries: {code, data:{self:[record], friendArr:[record]}}
 */
public class RecordOfAllJsonBean {

    private int code;
    private DataEntity data;

    public DataEntity getData() { return data; }

    public void setData(DataEntity data) { this.data = data; }

    public static class DataEntity {

        private List<SelfEntity> self;
        /**
         * Gson fills this field from the JSON key friendArr, so renaming the field keeps the
         * mapping as long as the annotation stays.
         */
        @SerializedName("friendArr")
        private List<FriendsEntity> friends;

        public List<SelfEntity> getSelf() { return self; }

        public void setSelf(List<SelfEntity> self) { this.self = self; }

        public List<FriendsEntity> getFriends() { return friends; }

        public void setFriends(List<FriendsEntity> friends) { this.friends = friends; }
    }
}
