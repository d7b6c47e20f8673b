/*
 * Report payload for Gson, in which each String field is bound to a fixed JSON key through
 * @SerializedName.
 */
package com.zenberix.livecore.wrapper.model;

import com.google.gson.annotations.SerializedName;

public class LPXStreamReportInfo {

    /**
     * The SerializedName values are the wire keys, so changing one changes what is written or
     * read, while Java field names can be renamed freely.
     */
    @SerializedName("runtime_info_audiopktlost")
    public String runtimeInfoAudiopktlost;

    @SerializedName("runtime_info_videopktlost")
    public String runtimeInfoVideopktlost;

    @SerializedName("ls")
    public String ls;

    @SerializedName("cdnTag")
    public String cdnTag;

    @SerializedName("runtime_info_fps")
    public String runtimeInfoFps;

    @SerializedName("runtime_info_initbuffer")
    public String runtimeInfoInitbuffer;

    @SerializedName("cdn")
    public String cdn;

    @SerializedName("runtime_info_audiobuffer")
    public String runtimeInfoAudiobuffer;

    @SerializedName("techTag")
    public String techTag;

    /**
     * Kept as a String, so Gson writes and reads it as a JSON string, not a boolean.
     */
    @SerializedName("use_udp")
    public String useUdp;

    @SerializedName("runtime_info_videobuffer")
    public String runtimeInfoVideobuffer;

    @SerializedName("tech")
    public String tech;
}
