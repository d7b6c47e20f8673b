/*
 * Holds rolling_type as an int and microll_id as a string.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomMicrollStartModel extends LPResRoomModel {
    @SerializedName("rolling_type")
    public int rollingType;

    @SerializedName("microll_id")
    public String microllId;
}
