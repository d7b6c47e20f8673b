/*
 * Holds a video play-info response parsed by fastjson and turns it into the player SDK's VideoInfo
 * through toVideoInfo. For each of the three definitions (low, high, superHD) the conversion picks
 * one main URL, taking the first CDN entry when the CDN list is non-empty and the bean's own url
 * otherwise, and copies every CDN url in order. A definition that yields no non-empty URL stays
 * null in media. Ad URLs are copied only when ads is present, and toVideoInfo reads videoDetail
 * and playInfo directly, so both must be set before it is called.
 */
package com.valravia.student.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.player.sdk.entity.PlayUrl;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.entity.VideoUrlBean;
import com.valravia.player.sdk.entity.VideoUrlResults;
import com.common.lib.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoResult implements BaseModel, Serializable {
    @JSONField(name = "video_type")
    public int videoType;

    @JSONField(name = "video_info")
    public VideoDetail videoDetail;

    // 0-不通过代理， 1-通过代理
    public int proxy = 1;
    public AdInfo ads;

    public static class VideoDetail {
        @JSONField(name = "video_id")
        public String videoId;

        public int duration;

        @JSONField(name = "init_pic")
        public String picture;

        @JSONField(name = "play_info")
        public PlayInfo playInfo;
    }

    public static class PlayInfo {
        public UrlBean low;
        public UrlBean high;
        public UrlBean superHD;
    }

    /**
     * One definition's sources: url is used as the main URL only when cdn_list is null or empty,
     * and cdn_list keeps its snake-case name, which fastjson matches as it stands.
     */
    public static class UrlBean {
        public String definition;
        public String url;
        public long size;
        public int weight;
        public String cdn;
        public List<CdnBean> cdn_list;
    }

    public static class CdnBean {
        public String url;
        public long size;
        public int weight;
        public String cdn;
    }

    public static class AdInfo {

        @JSONField(name = "begin_url")
        public String beginUrl;

        @JSONField(name = "end_url")
        public String endUrl;
    }

    /**
     * Builds a new VideoInfo on each call; the three definition blocks below follow the same
     * rules, so a change to one normally belongs in all three.
     */
    public VideoInfo toVideoInfo() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoid = this.videoDetail.videoId;
        videoInfo.totalseconds = getDuration();
        videoInfo.code = 1;
        videoInfo.proxy = this.proxy;
        videoInfo.videoType = this.videoType;
        videoInfo.media = new VideoUrlResults();

        // Example: cdn_list [a, b] gives main_url a and cdnList [a, b]; an empty cdn_list with url
        // u gives main_url u and an empty cdnList, since the list is non-null; a null cdn_list
        // with an empty url leaves media.low null.
        if (this.videoDetail.playInfo.low != null) {// 计算videoInfo.media.low
            String url = null;
            if (this.videoDetail.playInfo.low.cdn_list != null
                    && this.videoDetail.playInfo.low.cdn_list.size() > 0) {
                url = this.videoDetail.playInfo.low.cdn_list.get(0).url;
            } else if (!TextUtils.isEmpty(this.videoDetail.playInfo.low.url)) {
                url = this.videoDetail.playInfo.low.url;
            }
            if (!TextUtils.isEmpty(url)) {
                videoInfo.media.low = new VideoUrlBean();
                videoInfo.media.low.play_url = new PlayUrl();
                videoInfo.media.low.play_url.main_url = url;
                // CDN链接
                if (this.videoDetail.playInfo.low.cdn_list != null) {
                    List<String> cdnList = new ArrayList<>();
                    for (int i = 0; i < this.videoDetail.playInfo.low.cdn_list.size(); i++) {
                        // CDN urls are copied as they are, so the first entry repeats main_url,
                        // and null or empty urls also go into the list.
                        cdnList.add(this.videoDetail.playInfo.low.cdn_list.get(i).url);
                    }
                    videoInfo.media.low.cdnList = cdnList;
                }
            }
        }

        // Same selection as the low block, applied to the high definition.
        if (this.videoDetail.playInfo.high != null) {// 计算videoInfo.media.high
            String url = null;
            if (this.videoDetail.playInfo.high.cdn_list != null
                    && this.videoDetail.playInfo.high.cdn_list.size() > 0) {
                url = this.videoDetail.playInfo.high.cdn_list.get(0).url;
            } else if (!TextUtils.isEmpty(this.videoDetail.playInfo.high.url)) {
                url = this.videoDetail.playInfo.high.url;
            }
            if (!TextUtils.isEmpty(url)) {
                videoInfo.media.high = new VideoUrlBean();
                videoInfo.media.high.play_url = new PlayUrl();
                videoInfo.media.high.play_url.main_url = url;
                // CDN链接
                if (this.videoDetail.playInfo.high.cdn_list != null) {
                    List<String> cdnList = new ArrayList<>();
                    for (int i = 0; i < this.videoDetail.playInfo.high.cdn_list.size(); i++) {
                        cdnList.add(this.videoDetail.playInfo.high.cdn_list.get(i).url);
                    }
                    videoInfo.media.high.cdnList = cdnList;
                }
            }
        }

        // Same selection as the low block, applied to the superHD definition.
        if (this.videoDetail.playInfo.superHD != null) {// 计算videoInfo.media.superHD
            String url = null;
            if (this.videoDetail.playInfo.superHD.cdn_list != null
                    && this.videoDetail.playInfo.superHD.cdn_list.size() > 0) {
                url = this.videoDetail.playInfo.superHD.cdn_list.get(0).url;
            } else if (!TextUtils.isEmpty(this.videoDetail.playInfo.superHD.url)) {
                url = this.videoDetail.playInfo.superHD.url;
            }
            if (!TextUtils.isEmpty(url)) {
                videoInfo.media.superHD = new VideoUrlBean();
                videoInfo.media.superHD.play_url = new PlayUrl();
                videoInfo.media.superHD.play_url.main_url = url;
                // CDN链接
                if (this.videoDetail.playInfo.superHD.cdn_list != null) {
                    List<String> cdnList = new ArrayList<>();
                    for (int i = 0; i < this.videoDetail.playInfo.superHD.cdn_list.size(); i++) {
                        cdnList.add(this.videoDetail.playInfo.superHD.cdn_list.get(i).url);
                    }
                    videoInfo.media.superHD.cdnList = cdnList;
                }
            }
        }

        // 片头/片尾
        if (this.ads != null) {
            // Uses the SDK's AdInfo by full name because the nested AdInfo of this class shadows
            // the simple name.
            videoInfo.ads = new com.valravia.player.sdk.entity.AdInfo();
            videoInfo.ads.begin_url = this.ads.beginUrl;
            videoInfo.ads.end_url = this.ads.endUrl;
        }
        return videoInfo;
    }

    /**
     * Returns videoDetail.duration; the value is turned into a string and parsed back with
     * Integer.valueOf, and 0 is returned if that throws.
     */
    private int getDuration() {
        int duration = 0;
        try {
            String plainDuration = this.videoDetail.duration + "";
            duration = Integer.valueOf(plainDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
}
