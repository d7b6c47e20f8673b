/*
 * Carries a boolean status on top of the room message fields.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPStopStreamModel extends LPResRoomModel {

    @SerializedName("status")
    public boolean status;

}
