/*
 * Debug data payload holding a single LPLinkInfoModel under link_info, whereas
 * LPRoomDebugDataLinkInfoModel holds a list under the same key.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.responsedebug.LPLinkInfoModel;
import com.baijiahulian.liveplayer.models.responsedebug.LPRoomDebugDataModel;
import com.google.gson.annotations.SerializedName;

public class LPRoomLinkInfoModel extends LPRoomDebugDataModel {

    @SerializedName("link_info")
    public LPLinkInfoModel link_info;
}
