/*
 * Room debug message naming sender and recipient, with its payload kept as a raw Gson JsonObject
 * so its shape is not fixed by this class.
 */
package com.zenberix.livecore.models.responsedebug;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

public class LPResRoomDebugModel extends LPResRoomModel {

    /**
     * from : room_02
     */

    @SerializedName("from")
    public String from;
    @SerializedName("to")
    public String to;
    @SerializedName("data")
    public JsonObject data;

}
