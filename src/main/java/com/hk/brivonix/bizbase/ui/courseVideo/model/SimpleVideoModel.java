/*
 * A serializable list of videos, where each video carries only an fid and a url.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.model;

import java.io.Serializable;
import java.util.List;

public class SimpleVideoModel implements Serializable {

    public List<SimpleVideoItem> videos;

    public static class SimpleVideoItem implements Serializable {
        public String fid;
        public String url;
    }
}
