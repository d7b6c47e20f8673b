/*
 * Reply to detaching a document, carrying only an integer result code.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocDetachModel extends LPResRoomModel {

    /**
     * from : room_01
     * code : 0
     */
    @SerializedName("code")
    public int code;
}
