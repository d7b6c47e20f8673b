/*
 * Wraps user_list, whose entries parse as stage models built on the room user model.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomStageListModel extends LPResRoomModel {

    @SerializedName("user_list")
    public List<LPResRoomStageModel> user_list;
}
