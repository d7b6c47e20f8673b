/*
 * One section of a sectioned video: partner id, video id and serial number parsed as longs, plus a
 * title string.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 分小节的视频信息
 */
public class SectionItem {

    /**
     * partner_id : 21
     * video_id : 24191
     * serial_number : 1
     * title : bhndha
     */

    @SerializedName("partner_id")
    public long partnerId;
    @SerializedName("video_id")
    public long videoId;
    @SerializedName("serial_number")
    public long serialNumber;
    /**
     * title has no SerializedName, so Gson reads the key title.
     */
    public String title;
}
