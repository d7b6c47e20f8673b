/*
 * Room user model extended with a group id read from key group.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResMediaUserModel extends LPResRoomUserModel {

    @SerializedName("group")
    public String groupId;

}
