/*
 * Room reply listing the users granted brush access, read from grant_users into the field order.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomBrushAuthInfo extends LPResRoomModel {

    @SerializedName("grant_users")
    public List<String> order;
}
