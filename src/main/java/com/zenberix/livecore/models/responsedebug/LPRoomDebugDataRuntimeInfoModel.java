/*
 * Debug payload whose body is the runtime_info object, parsed as LPRuntimeInfoModel.
 */
package com.zenberix.livecore.models.responsedebug;

import com.google.gson.annotations.SerializedName;

public class LPRoomDebugDataRuntimeInfoModel extends LPRoomDebugDataModel {

    /**
     * Named roomInfo but reached through getRuntimeInfo and setRuntimeInfo.
     */
    @SerializedName("runtime_info")
    public LPRuntimeInfoModel roomInfo;

    public LPRuntimeInfoModel getRuntimeInfo() {
        return roomInfo;
    }

    public void setRuntimeInfo(LPRuntimeInfoModel runtimeInfo) {
        this.roomInfo = runtimeInfo;
    }


}
