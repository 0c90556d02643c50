/*
 * Parsed video list reply: a code and a list of entries, each with caption text, an image url and
 * a video url, read only through getters.
 */
package com.raltatra.baselibrary.bean.response.brush;

import java.util.List;

/**
 * GET videolist: {code, data:[{text, imgurl, videourl}]}
 */
public class VideoBean {

    /**
     * Check code before using data, which stays null if the reply has no data key.
     */
    private int code;
    private List<DataEntity> data;

    public int getCode() { return code; }

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {

        private String text;
        private String imgurl;
        private String videourl;

        public String getText() { return text; }

        public String getImgurl() { return imgurl; }

        public String getVideourl() { return videourl; }
    }
}
