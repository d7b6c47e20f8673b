/*
 * Room reply carrying the number of users, read from user_count.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserCountModel extends LPResRoomModel {

    /**
     * user_count : 23
     */
    @SerializedName("user_count")
    public int userCount;
}
