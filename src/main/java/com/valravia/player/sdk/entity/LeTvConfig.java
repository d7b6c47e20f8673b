/*
 * A tree of public fields describing a video's play configuration. It nests video detail, ads, and
 * per-definition play info with CDN entries. It has no behavior of its own and is filled by
 * whatever code deserializes or assigns it.
 */
package com.valravia.player.sdk.entity;

import java.util.List;

public class LeTvConfig {
    /**
     * Defaults to 1 when nothing assigns it, the same default as VideoInfo.proxy.
     */
    public int proxy = 1;

    public int video_type;
    public VideoDetail video_info;
    public int new_video;
    public String title;
    public String index;
    public String url;
    public String refer;
    public String agent;

    public static class Cdn {
        public String url;
        public long size;
    }

    public static class ADS {
        public String begin_url;
        public String end_url;
    }

    public static class VideoDetail {
        public String video_id;
        public int duration;
        public ADS ads;
        public String init_pic;
        public String watermark;
        public PlayDetial play_info;
    }

    /**
     * One definition variant; it carries a primary url and cdn plus a cdn_list of weighted
     * alternatives with their own sizes.
     */
    public static class DefinitionDetial {
        public long size;
        public String url;
        public String cdn;
        public String definition;
        public int weight;
        public List<CdnBean> cdn_list;
    }

    public static class CdnBean {
        public String cdn;
        public String url;
        public int weight;
        public long size;
    }

    /**
     * Holds up to three definition variants; any of them may be null if the source did not supply
     * it.
     */
    public static class PlayDetial {
        public DefinitionDetial high;
        public DefinitionDetial low;
        public DefinitionDetial superHD;
    }
}
