/*
 * Models a response whose top level matches GTOldVideoInfo (code, msg and three VideoInfo blocks),
 * but with a much smaller VideoInfo whose JSON keys are camelCase. Gson fills fields by their
 * SerializedName keys, and absent keys leave nulls or zeros.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class OldVideoInfo {

    @SerializedName("code")
    public long code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("pre_class")
    public VideoInfo preClass;
    @SerializedName("in_class")
    public VideoInfo inClass;
    @SerializedName("post_class")
    public VideoInfo postClass;

    /**
     * One playback source. Unlike GTOldVideoInfo.PBPlaybackVideos it has no enc_url, type or
     * weight.
     */
    public static class PlaybackVideos {
        @SerializedName("cdn")
        public String cdn;
        @SerializedName("definition")
        public String definition;
        @SerializedName("duration")
        public int duration;
        @SerializedName("size")
        public long size;
        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }

    /**
     * Holds only a URL, with no md5 or size.
     */
    public static class PlaybackPackage {
        @SerializedName("url")
        public String url;
    }

    /**
     * Per-class entry whose playbackVideos array lists every source. sessionId is an int, while
     * the other ids are strings.
     */
    public static class VideoInfo {
        @SerializedName("groupId")
        public String groupId;
        @SerializedName("partnerId")
        public String partnerId;
        @SerializedName("playbackPackage")
        public PlaybackPackage playbackPackage;
        @SerializedName("playbackVideos")
        public PlaybackVideos[] playbackVideos;
        @SerializedName("roomId")
        public String roomId;
        @SerializedName("sessionId")
        public int sessionId;
        @SerializedName("videoId")
        public String videoId;
        @SerializedName("videoSignalUrl")
        public String videoSignalUrl;
        //视频类型
        @SerializedName("pureVideo")
        public int pureVideo;
    }
}
