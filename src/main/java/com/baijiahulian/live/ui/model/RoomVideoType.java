/*
 * Carries one string that Gson reads from the JSON key pure_video.
 */
package com.baijiahulian.live.ui.model;

import com.google.gson.annotations.SerializedName;

public class RoomVideoType {

    @SerializedName("pure_video")
    public String pure_video;

}
