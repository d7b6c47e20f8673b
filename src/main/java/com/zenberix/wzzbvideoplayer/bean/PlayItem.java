/*
 * Groups one definition's size with its CDN sources, read from the JSON key cdn_list. It is
 * Serializable, as is CDNInfo.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;

import java.io.Serializable;

public class PlayItem implements Serializable{
    public VideoDefinition definition;
    public long size;
    @SerializedName("cdn_list")
    public CDNInfo[] cdnList;
}
