/*
 * Base video record with an id, a duration and a PlayInfo of per-quality PlayItems. PBRoomData
 * extends it.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    /**
     * video_id : 18095
     * duration : 279120
     */

    @SerializedName("video_id")
    public long videoId;
    @SerializedName("duration")
    public long duration;

    @SerializedName("play_info")
    public PlayInfo playInfo;

    /**
     * Java names differ from their JSON keys high, low, 720p, 1080p, superHD and audio. Each
     * missing key leaves its field null.
     */
    public static class PlayInfo {
        @SerializedName("high")
        public PlayItem HD;
        @SerializedName("low")
        public PlayItem SD;
        @SerializedName("720p")
        public PlayItem _720P;
        @SerializedName("1080p")
        public PlayItem _1080P;
        @SerializedName("superHD")
        public PlayItem SHD;
        @SerializedName("audio")
        public PlayItem audio;
    }
}
