/*
 * Room-wide mute reply: key status fills muteStatus and key type fills the integer muteType.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResMuteAllModel extends LPResRoomModel {

    @SerializedName("status")
    public boolean muteStatus;
    @SerializedName("type")
    public int muteType;
}
