/*
 * Gson-mapped response holding a code, a message and one VideoInfo per session, read from the
 * pre_class, in_class and post_class keys. Each VideoInfo gives identifiers, a signal URL, an
 * array of playback videos and a package with a URL, size and md5. A key missing from the JSON
 * leaves its field at null or zero.
 */
package com.valravia.android.zenberix_download.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    public long code;
    public String msg;

    /**
     * Snake-case JSON keys map to camelCase fields here, so the annotations, not the field names,
     * fix the wire format.
     */
    @SerializedName("pre_class")
    public VideoInfo preClass;
    @SerializedName("in_class")
    public VideoInfo inClass;
    @SerializedName("post_class")
    public VideoInfo postClass;


    public static class VideoInfo implements Serializable {
        /**
         * These SerializedName values match the field names, so renaming a field alone keeps its
         * JSON key.
         */
        @SerializedName("partnerId")
        public String partnerId;
        @SerializedName("roomId")
        public String roomId;
        @SerializedName("sessionId")
        public int sessionId;
        @SerializedName("videoId")
        public String videoId;
        @SerializedName("videoSignalUrl")
        public String videoSignalUrl;
        /**
         * Each entry describes one encoding with its own definition, URL, size, duration,
         * dimensions and CDN.
         */
        @SerializedName("playbackVideos")
        public DLPlaybackVideos[] playbackVideos;
        @SerializedName("playbackPackage")
        public DLPlaybackPackage playbackPackage;
        @SerializedName("pureVideo")
        public int pureVideo;

    }

    public static class DLPlaybackVideos implements Serializable {
        @SerializedName("definition")
        public String definition;
        @SerializedName("url")
        public String url;
        @SerializedName("size")
        public long size;
        @SerializedName("duration")
        public int duration;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("cdn")
        public String cdn;
    }


    public static class DLPlaybackPackage implements Serializable {
        @SerializedName("url")
        public String url;
        @SerializedName("size")
        public long size;
        @SerializedName("md5")
        public String md5;
    }

}
