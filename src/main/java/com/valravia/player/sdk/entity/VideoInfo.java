/*
 * Playback data for one video. setVideoInfo parses a raw JSON string into media URLs, title,
 * duration and id. isAvailable checks the status code, and getHeadAndTailPoint looks up marker
 * times by type. Inner beans hold audio languages and time points. The raw string stays available
 * through getVideo_info.
 */
package com.valravia.player.sdk.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valravia.player.sdk.common.Constants;
import com.valravia.player.sdk.manager.datasource.URIPlayItem;

import java.util.ArrayList;

public class VideoInfo {

    /**
     * 1 means available to isAvailable(); the field starts as available until something assigns
     * another code.
     */
    public int code = 1;
    public int videoType = Constants.VIDEO_TYPE_URI;
    public String message;
    public VideoUrlResults media;
    /**
     * 课程名称
     */
    public String title;
    /**
     * 课程名称
     */
    public String showname;
    /**
     * 课程时间
     */
    public int totalseconds;
    /**
     * 课程ID
     */
    public String videoid;
    public String video_info;
    public AdInfo ads;

    public ArrayList<LanguageBean> audiolang;
    public ArrayList<PointBean> points;
    public URIPlayItem uriPlayItem;
    public String watermarkUri;
    public String lang;
    public int proxy = 1;

    public String getVideo_info() {
        return video_info;
    }

    /**
     * The JSON must be an object with a "media" object. Without one, getJSONObject yields null and
     * the toString call throws before any other field is set.
     */
    public void setVideoInfo(String video_info) {
        JSONObject json = JSONObject.parseObject(video_info);
        media = JSON.parseObject(json.getJSONObject("media").toString(), VideoUrlResults.class);
        title = json.getString("video_name");
        showname = title;
        // fastjson's getIntValue gives 0 when video_duration is absent, so a missing duration
        // reads as 0 seconds.
        totalseconds = json.getIntValue("video_duration");
        videoid = json.getString("video_id");
        // Stored last, so video_info changes only after every parse step above succeeds.
        this.video_info = video_info;
    }

    public boolean isAvailable() {
        return code == 1;
    }

    /**
     * Non-static inner classes: an instance can only be created with an enclosing VideoInfo.
     */
    public class PointBean {
        public float start;
        public String type;
        public String desc;
        public String title;
    }

    public class LanguageBean {
        public boolean isplay;
        public String lang;
        public String langcode;
        public String langid;
        public String videoid;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // A null langcode hashes as 0 here and equals only another null langcode in equals.
            result = prime * result
                    + (langcode == null ? 0 : langcode.hashCode());
            result = prime * result
                    + (langcode == null ? 0 : langcode.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            LanguageBean other = (LanguageBean) obj;
            if (langcode != null && !(langcode.equals(other.langcode)))
                return false;
            if (langcode == null) {
                if (other.langcode != null)
                    return false;
            } else if (!langcode.equals(other.langcode))
                return false;
            return true;
        }
    }

    public static final String HEAD_POINT = "head";
    public static final String STORY_POINT = "story";
    public static final String STANDARD_POINT = "standard";
    public static final String TAIL_POINT = "tail";

    /**
     * Returns the start of the first point whose type matches, cast to int: a start of 12.7 gives
     * 12. It returns 0 when points is null or empty or nothing matches, and every point checked
     * must have a non-null type.
     */
    public int getHeadAndTailPoint(String type) {
        if (this.points != null && this.points.size() > 0) {
            for (PointBean point : points) {
                if (point.type.equals(type)) {
                    return (int) (point.start);
                }
            }
        }
        return 0;
    }

    /**
     * Only stores the reference; nothing here parses or checks it.
     */
    public void parsePreAD(AdInfo ads) {
        this.ads = ads;
    }
}
