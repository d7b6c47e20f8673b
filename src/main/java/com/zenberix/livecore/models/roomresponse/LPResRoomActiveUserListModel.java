/*
 * Room reply listing active users, with the presenter id, microll id and an integer rolling type
 * read from key mic_rolling.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Room User model
 */
public class LPResRoomActiveUserListModel extends LPResRoomModel {

    @SerializedName("presenter_id")
    public String presenterId;

    @SerializedName("mic_rolling")
    public int rollingType;

    @SerializedName("microll_id")
    public String microllId;

    @SerializedName("user_list")
    public List<LPResRoomActiveUserModel> user_list;

}
