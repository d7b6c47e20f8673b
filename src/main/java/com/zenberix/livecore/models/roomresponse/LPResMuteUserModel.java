/*
 * Single-user mute reply whose to key is parsed as a full LPUserModel, with the mute state taken
 * from key status.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPUserModel;

public class LPResMuteUserModel extends LPResRoomModel {

    /**
     * from : Ted
     * to : Ted
     * status : true
     */

    @SerializedName("to")
    public LPUserModel to;

    @SerializedName("status")
    public boolean muteStatus;
}
