/*
 * Describes one CDN source for a stream: URLs, definition label, duration, size, dimensions and
 * weight. PlayItem holds an array of these.
 */
package com.zenberix.wzzbvideoplayer.bean;

import java.io.Serializable;

public class CDNInfo implements Serializable {
    public String cdn;
    public String definition;
    public long duration;
    public String enc_url;
    public int height;
    public long size;
    public String url;
    public int weight;
    public int width;
}
