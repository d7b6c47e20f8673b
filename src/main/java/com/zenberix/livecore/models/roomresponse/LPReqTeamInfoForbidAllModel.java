/*
 * Three team-wide forbid flags for chat, audio and video, each false when its key is absent.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPReqTeamInfoForbidAllModel {
    
    @SerializedName("chat_forbid_all")
    public boolean chatForbidAll;

    @SerializedName("audio_forbid_all")
    public boolean audioForbidAll;

    @SerializedName("video_forbid_all")
    public boolean videoForbidAll;
    
}
