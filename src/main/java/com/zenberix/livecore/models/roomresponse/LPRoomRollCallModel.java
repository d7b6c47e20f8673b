/*
 * Carries a single int duration read from the duration key.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPRoomRollCallModel extends LPResRoomModel {

    @SerializedName("duration")
    public int duration;

}
