/*
 * Describes one playable variant: a direct url, a nested PlayUrl, its length in seconds and size,
 * and alternative CDN entries.
 */
package com.valravia.player.sdk.entity;

import java.util.List;

public class VideoUrlBean {
    public String url;
    public PlayUrl play_url;
    public int seconds;
    public long size;
    public List<String> cdnList;
    /**
     * Defaults to 0 when the source does not set it.
     */
    public int watermark = 0;
}
