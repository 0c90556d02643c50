/*
 * Holds one committed video's name and duration, both as strings.
 */
package com.raltatra.baselibrary.bean.response.brush;

public class VideoCommit {

    /**
     * videoname : 1524127200261videoLeftOutside.mp4
     * videoduration : 6
     */

    private String videoname;
    /**
     * The duration is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String videoduration;

    public void setVideoname(String videoname) { this.videoname = videoname; }

    public void setVideoduration(String videoduration) { this.videoduration = videoduration; }

    public String getVideoname() { return videoname; }

    public String getVideoduration() { return videoduration; }
}
