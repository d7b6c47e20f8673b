/*
 * Gson model describing a video's playback data. SerializedName maps snake_case JSON keys onto
 * camelCase fields. The nested types hold per-definition play entries, definition name and type
 * pairs, and the watermark's position and URL. Fields without the annotation bind by their own
 * names, as definition and guid do.
 */
package com.baijiahulian.player.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoItem {

    public long duration;
    public String guid;
    @SerializedName("init_pic")
    public String initPicture;
    @SerializedName("start_video")
    public String startVideo;
    @SerializedName("end_video")
    public String endVideo;

    @SerializedName("video_info")
    public SectionItem videoInfo;
    @SerializedName("section_list")
    public SectionItem[] sectionList;
    @SerializedName("play_info")
    public PlayInfo playInfo;
    public List<DefinitionItem> definition;
    @SerializedName("report_interval")
    public int reportInterval;
    @SerializedName("video_id")
    public long videoId;
    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("playback_default_definition")
    public String playbackDefDefinition; //回放默认清晰度
    @SerializedName("vod_default_definition")
    public String vodDefaultDefinition; //点播默认清晰度
    @SerializedName("video_watermark")
    public VideoItem.WaterMark waterMark;

    public static class PlayInfo {
        public PlayItem low;
        public PlayItem high;
        public PlayItem superHD;
        /**
         * JSON keys "720p" and "1080p" start with a digit and cannot be Java identifiers, so they
         * map to underscore-prefixed fields.
         */
        @SerializedName("720p")
        public PlayItem _720p;
        @SerializedName("1080p")
        public PlayItem _1080p;

    }

    public static class DefinitionItem {
        public String name;
        public String type;
    }

    public static class WaterMark {
        public String pos;
        public String url;
    }
}
