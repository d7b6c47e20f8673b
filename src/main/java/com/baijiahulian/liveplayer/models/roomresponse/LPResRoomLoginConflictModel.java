/*
 * Room reply for a login conflict, where Gson maps the end_type string onto an
 * LPConstants.LPEndType constant.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPResRoomLoginConflictModel extends LPResRoomModel {

    /**
     * end_type : "ENTEREDROOM"
     */
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;
}
