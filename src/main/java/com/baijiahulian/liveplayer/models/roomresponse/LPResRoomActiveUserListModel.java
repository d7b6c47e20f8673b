/*
 * Room reply with the on-mic user list, each entry parsed as an LPResRoomActiveUserModel.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomActiveUserListModel extends LPResRoomModel {

    /**
     * 在麦用户列表
     */
    @SerializedName("user_list")
    public List<LPResRoomActiveUserModel> user_list;
}
