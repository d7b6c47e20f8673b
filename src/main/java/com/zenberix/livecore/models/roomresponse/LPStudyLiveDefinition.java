/*
 * Holds width, height, bitrate, maximum frame rate and spatial layers as ints. xstream_configs
 * stays an unparsed Gson JsonArray, and the class has no base type.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class LPStudyLiveDefinition {
    @SerializedName("def_width")
    public int width;
    @SerializedName("def_bitrate")
    public int bitrate;
    @SerializedName("def_height")
    public int height;
    @SerializedName("def_max_fps")
    public int max_fps;

    @SerializedName("spatial_layers")
    public int spatialLayers;

    @SerializedName("xstream_configs")
    public JsonArray xstreamConfigs;
}
