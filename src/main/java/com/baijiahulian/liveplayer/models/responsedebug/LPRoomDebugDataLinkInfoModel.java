/*
 * Debug data payload whose link_info array Gson maps to a list of LPLinkInfoModel entries.
 */
package com.baijiahulian.liveplayer.models.responsedebug;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPRoomDebugDataLinkInfoModel extends LPRoomDebugDataModel {

    @SerializedName("link_info")
    public List<LPLinkInfoModel> linkInfo;
}
