/*
 * Gson target for the login reply: user counts, class state, link type, speak state and switch
 * values, all plain public fields with no logic.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;

public class LPResRoomLoginModel extends LPResRoomModel {

    @SerializedName("accumulative_user_count")
    public int accumulativeUserCount;

    @SerializedName("user_count")
    public int userCount;

    public boolean started;

    @SerializedName("class_switch")
    public int switchClass;

    @SerializedName("class_switch_v2")
    public int switchClassV2;

    @SerializedName("stop_stream")
    public boolean stopStream;

    @SerializedName("tag")
    public String session;

    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;

    @SerializedName("speak_state")
    public LPConstants.LPSpeakState speakState;

    @SerializedName("teacher_switchable")
    public int teacherSwitchable;

    public int code;

}
