/*
 * Describes a window by its id, a nested position of four floats, and an int status and type.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPStageWindowModel extends LPDataModel {

    @SerializedName("position")
    public LPWindowPositionModel position;

    @SerializedName("window_id")
    public String windowId;

    @SerializedName("status")
    public int status;

    @SerializedName("type")
    public int type;

}
