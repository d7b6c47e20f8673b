/*
 * Carries the current and accumulative user counts, the same two keys the login reply also holds.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserCountModel extends LPResRoomModel {

    @SerializedName("accumulative_user_count")
    public int accumulativeUserCount;

    @SerializedName("user_count")
    public int userCount;
}
