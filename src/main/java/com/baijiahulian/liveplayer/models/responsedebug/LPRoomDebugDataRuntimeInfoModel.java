/*
 * Debug data payload whose runtime_info object Gson maps into one LPRuntimeInfoModel.
 */
package com.baijiahulian.liveplayer.models.responsedebug;

import com.google.gson.annotations.SerializedName;

public class LPRoomDebugDataRuntimeInfoModel extends LPRoomDebugDataModel {

    @SerializedName("runtime_info")
    public LPRuntimeInfoModel runtimeInfo;
}
