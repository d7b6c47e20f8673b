/*
 * Base Gson model for debug data payloads, holding the command_type string its subclasses inherit.
 */
package com.baijiahulian.liveplayer.models.responsedebug;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

public class LPRoomDebugDataModel extends LPDataModel {

    @SerializedName("command_type")
    public String command_type;
}
