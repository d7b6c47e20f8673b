/*
 * Carries one int order value read from the order key.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomMicrollApplyModel extends LPResRoomModel {
    @SerializedName("order")
    public int order;
}
