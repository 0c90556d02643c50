/*
 * Parsed article-list reply. Each article entity is Parcelable, so it can be passed on alone or
 * nested inside EssayJsonBean.
 */
package com.raltatra.baselibrary.bean.response.yabaike;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * GET yabaike: {code, data:[{_id, title, content, url}]}; url is server-relative ("/...").
 */
public class EssayListJsonBean {

    private int code;
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity implements Parcelable {

        private String _id;
        private String title;
        private String content;
        private String url;

        public String get_Id() { return _id; }

        public String getTitle() { return title; }

        public String getContent() { return content; }

        /**
         * Relative to the server, so callers must prefix the host before loading it.
         */
        public String getUrl() { return url; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes _id, title, content and url in that order. The Parcel constructor reads the
            // same order, and EssayJsonBean relies on this when nesting an article.
            dest.writeString(this._id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.url);
        }

        /**
         * Public no-argument constructor for JSON parsing and manual creation, alongside the
         * protected Parcel one.
         */
        public DataEntity() { }

        protected DataEntity(Parcel in) {
            this._id = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.url = in.readString();
        }

        /**
         * The static CREATOR that EssayJsonBean's readParcelable looks up to rebuild a DataEntity.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) { return new DataEntity(source); }

            @Override
            public DataEntity[] newArray(int size) { return new DataEntity[size]; }
        };
    }
}
