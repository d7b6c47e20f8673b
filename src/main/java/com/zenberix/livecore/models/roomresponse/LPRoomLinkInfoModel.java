/*
 * Adds a link_info object to LPRoomDebugDataModel rather than to the room message base used
 * elsewhere here.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.responsedebug.LPLinkInfoModel;
import com.zenberix.livecore.models.responsedebug.LPRoomDebugDataModel;

public class LPRoomLinkInfoModel extends LPRoomDebugDataModel {

    @SerializedName("link_info")
    public LPLinkInfoModel link_info;


}
