/*
 * Holds the end type of a login conflict, mapped from end_type into LPEndType, and returns it
 * unchanged through ILoginConflictModel.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.ILoginConflictModel;

public class LPResRoomLoginConflictModel extends LPResRoomModel implements ILoginConflictModel {

    @SerializedName("end_type")
    public LPConstants.LPEndType endType;

    @Override
    public LPConstants.LPEndType getConflictEndType() {
        return endType;
    }
}
