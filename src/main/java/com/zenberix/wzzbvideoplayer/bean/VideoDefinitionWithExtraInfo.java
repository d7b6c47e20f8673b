/*
 * Pairs a VideoDefinition with a Gson JsonObject of extra data. It has no setters, and
 * RuntimeVideoInfo matches it against its current definition.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.JsonObject;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;

public class VideoDefinitionWithExtraInfo {

    private VideoDefinition videoDefinition;
    private JsonObject extra;

    public VideoDefinitionWithExtraInfo(VideoDefinition videoDefinition, JsonObject extra) {
        this.videoDefinition = videoDefinition;
        this.extra = extra;
    }

    /**
     * Returns the stored JsonObject itself, so every caller shares the same mutable object.
     */
    public JsonObject getExtra() {
        return extra;
    }

    public VideoDefinition getVideoDefinition() {
        return videoDefinition;
    }


}
