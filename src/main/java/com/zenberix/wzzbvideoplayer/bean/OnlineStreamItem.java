/*
 * One online stream: the play URL read from the JSON key url, its VideoDefinition, and an untyped
 * extra JSON object.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;

public class OnlineStreamItem {

    @SerializedName("url")
    public String playUrl;
    public VideoDefinition definition;
    public JsonObject extra;

}
