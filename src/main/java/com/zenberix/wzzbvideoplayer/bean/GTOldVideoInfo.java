/*
 * Models a JSON response with code and msg plus three VideoInfo blocks keyed pre_class, in_class
 * and post_class. Gson maps each field through its SerializedName key. The nested static classes
 * form the tree beneath each VideoInfo: partner config with custom expressions, signal URLs,
 * watermark, section info, per-definition play info holding CDN lists, and a package descriptor
 * with md5, size and URL. Every field is public and mutable. A key absent from the JSON leaves its
 * field at the Java default: null for objects, 0 or false for primitives.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class GTOldVideoInfo {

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
     * One entry of PBPartnerConfig.customExpression, holding a key, two name fields, text and a
     * URL.
     */
    public static class PBCustomExpression {
        @SerializedName("key")
        public String key;
        @SerializedName("name")
        public String name;
        @SerializedName("name_en")
        public String nameEn;
        @SerializedName("text")
        public String text;
        @SerializedName("url")
        public String url;
    }

    /**
     * Partner-level settings. block_threshold parses as an int, while report_threshold and
     * switch_downlink_threshold stay strings that callers must parse themselves.
     */
    public static class PBPartnerConfig {
        @SerializedName("block_threshold")
        public int blockThreshold;
        @SerializedName("button_quit_url_assistant")
        public String buttonQuitUrlAssistant;
        @SerializedName("button_quit_url_student")
        public String buttonQuitUrlStudent;
        @SerializedName("button_quit_url_teacher")
        public String buttonQuitUrlTeacher;
        /**
         * Gson builds this array from a JSON array. A missing key leaves null rather than an empty
         * array.
         */
        @SerializedName("custom_expression")
        public PBCustomExpression[] customExpression;
        @SerializedName("home_url")
        public String homeUrl;
        @SerializedName("logo_prefix")
        public String logoPrefix;
        @SerializedName("logo_quit_url_assistant")
        public String logoQuitUrlAssistant;
        @SerializedName("logo_quit_url_student")
        public String logoQuitUrlStudent;
        @SerializedName("logo_quit_url_teacher")
        public String logoQuitUrlTeacher;
        @SerializedName("partner_id")
        public String partnerId;
        @SerializedName("report_threshold")
        public String reportThreshold;
        @SerializedName("switch_downlink_threshold")
        public String switchDownlinkThreshold;
    }

    /**
     * Name and URL pair, reached through PBSignal.allSignal under the JSON key all.
     */
    public static class PBAllSignal {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
    }

    /**
     * Maps only the all entry; Gson ignores any other keys in the signal object.
     */
    public static class PBSignal {
        @SerializedName("all")
        public PBAllSignal allSignal;
    }

    /**
     * Watermark descriptor with an int pos and a URL.
     */
    public static class PBVideoWaterMark {
        @SerializedName("pos")
        public int pos;
        @SerializedName("url")
        public String url;
    }

    /**
     * Section metadata. serial_number is an int here, while SectionItem reads the same key as a
     * long.
     */
    public static class PBVideoInfo {
        @SerializedName("partner_id")
        public String partnerId;
        @SerializedName("serial_number")
        public int serialNumber;
        @SerializedName("title")
        public String title;
        @SerializedName("video_id")
        public String videoId;
    }

    /**
     * Play data for one definition: its label, its CDN entries from cdn_list and a size.
     */
    public static class PBPlayInfoItem {
        @SerializedName("definition")
        public String definition;
        @SerializedName("cdn_list")
        public PBPlaybackVideos[] playbackVideos;
        @SerializedName("size")
        public long size;
    }

    /**
     * Maps fixed definition keys to items. The JSON keys start with digits, so the Java names
     * carry a prefix and rely on SerializedName. A definition absent from the response leaves its
     * field null, so check each one before use.
     */
    public static class PBPlayInfo {
        @SerializedName("160p")
        public PBPlayInfoItem playInfoItem160p;
        @SerializedName("480p")
        public PBPlayInfoItem playInfoItem480p;
        @SerializedName("540p")
        public PBPlayInfoItem playInfoItem540p;
        @SerializedName("720p")
        public PBPlayInfoItem playInfoItem720p;
        @SerializedName("1080p")
        public PBPlayInfoItem playInfoItem1080p;
    }

    /**
     * Definition name and type strings, as listed in VideoInfo.definition.
     */
    public static class PBDefinition {
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
    }

    /**
     * One CDN entry. Compared with CDNInfo, duration is an int here and there is an extra int type
     * field.
     */
    public static class PBPlaybackVideos {
        @SerializedName("cdn")
        public String cdn;
        @SerializedName("definition")
        public String definition;
        @SerializedName("duration")
        public int duration;
        @SerializedName("enc_url")
        public String encUrl;
        @SerializedName("height")
        public int height;
        @SerializedName("size")
        public long size;
        @SerializedName("type")
        public int type;
        @SerializedName("url")
        public String url;
        @SerializedName("weight")
        public int weight;
        @SerializedName("width")
        public int width;
    }

    /**
     * Package descriptor whose Java names drop the package_ prefix of their keys.
     */
    public static class PBPlaybackPackage {
        @SerializedName("package_md5")
        public String md5;
        @SerializedName("package_size")
        public long size;
        @SerializedName("package_url")
        public String url;
    }

    /**
     * Per-class video data; the same structure serves pre_class, in_class and post_class.
     */
    public static class VideoInfo {
        @SerializedName("audio_url")
        public String audioUrl;
        @SerializedName("codec")
        public String codec;
        @SerializedName("definition")
        public PBDefinition[] definition;
        @SerializedName("disable_hourse_lamp")
        public boolean disableHourseLamp;
        @SerializedName("duration")
        public int duration;
        @SerializedName("encrypt")
        public int encrypt;
        @SerializedName("end_video")
        public String endVideo;
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("guid")
        public String guid;
        @SerializedName("home_url")
        public String homeUrl;
        @SerializedName("init_pic")
        public String initPic;
        @SerializedName("logo_url")
        public String logoUrl;
        @SerializedName("package_signal")
        public PBPlaybackPackage packageSignal;
        @SerializedName("partner_config")
        public PBPartnerConfig partnerConfig;
        @SerializedName("play_info")
        public PBPlayInfo playInfo;
        @SerializedName("playback_default_definition")
        public String playbackDefaultDefinition;
        /**
         * Read directly as a String array from player_index.
         */
        @SerializedName("player_index")
        public String[] playerIndex;
        /**
         * Unlike the surrounding snake_case keys, this key is camelCase in the JSON.
         */
        @SerializedName("sessionId")
        public int sessionId;
        @SerializedName("user_video")
        public String userVideo;
        @SerializedName("pre_load_logo")
        public String preLoadLogo;
        @SerializedName("report_interval")
        public int reportInterval;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("signal")
        public PBSignal signal;
        @SerializedName("snapshot_prefix")
        public String snapshotPrefix;
        @SerializedName("start_video")
        public String startVideo;
        @SerializedName("template")
        public String template;
        @SerializedName("user_number")
        public String userNumber;
        @SerializedName("video_auto_replay")
        public int videoAutoReplay;
        @SerializedName("video_id")
        public String videoId;
        @SerializedName("video_info")
        public PBVideoInfo videoInfo;
        @SerializedName("video_watermark")
        public PBVideoWaterMark videoWatermark;
        @SerializedName("vod_default_definition")
        public String vodDefaultDefinition;
        @SerializedName("player_skin")
        public String playerSkin;
        @SerializedName("player_sign")
        public String playerSign;
    }
}
