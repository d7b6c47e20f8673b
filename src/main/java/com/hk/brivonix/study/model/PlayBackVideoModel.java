/*
 * Serializable holder for a lesson's playback data: a list of video variants with url, size, CDN,
 * dimensions and definition, plus one package entry with url, md5 and size. It has no logic.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;
import java.util.List;

public class PlayBackVideoModel implements Serializable {
    public List<PlayBackVideo> playBackVideos;

    public PlayBackPackage playBackPackage;

    public static class PlayBackVideo implements Serializable {
        public String url;
        public String duration;
        public long size;
        public String cdn;
        public String height;
        public String width;
        public String definition;
    }

    public static class PlayBackPackage implements Serializable {
        public String url;
        public String md5;
        public long size;
    }
}
