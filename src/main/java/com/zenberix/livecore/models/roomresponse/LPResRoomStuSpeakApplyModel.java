/*
 * Carries the applying user under from, parsed as an active user model.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomStuSpeakApplyModel extends LPResRoomModel {

    @SerializedName("from")
    public LPResRoomActiveUserModel from;
}
