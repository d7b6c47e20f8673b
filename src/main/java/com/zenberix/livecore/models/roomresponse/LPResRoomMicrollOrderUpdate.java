/*
 * Carries a total and an order value, both read as ints.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomMicrollOrderUpdate extends LPResRoomModel {

    @SerializedName("total")
    public int total;

    @SerializedName("order")
    public int order;
}
