/*
 * One live video definition: width, height, bitrate, maximum frame rate, spatial layer count and
 * an xstream_configs string, parsed from def_-prefixed and plain keys.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPLiveDefinition {
    @SerializedName("def_width")
    public int width;
    @SerializedName("def_height")
    public int height;
    @SerializedName("def_bitrate")
    public int bitrate;
    @SerializedName("def_max_fps")
    public int max_fps;
    @SerializedName("spatial_layers")
    public int spatialLayers;
    @SerializedName("xstream_configs")
    public String xstreamConfigs;
}
