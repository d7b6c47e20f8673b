/*
 * Carries a link type change: Gson maps link_type into the LPLinkType enum and teacher_switchable
 * into an int.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;

public class LPResRoomLinkTypeChangeModel extends LPResRoomModel {
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;

    @SerializedName("teacher_switchable")
    public int teacherSwitchable;

}
