/*
 * Per-user form of the forbid flags: names the user by number and carries separate chat, audio and
 * video forbid flags.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPReqTeamInfoForbidOneModel {

    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("chat_forbid")
    public boolean chatForbid;

    @SerializedName("audio_forbid")
    public boolean audioForbid;

    @SerializedName("video_forbid")
    public boolean videoForbid;
}
