/*
 * Holds a user list with a has_more flag. Each entry extends the room user model with audio_on and
 * video_on flags.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomUserMoreModel extends LPResRoomModel {

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("user_list")
    public List<LPResRoomUserMoreDetailModel> userList;

    public static class LPResRoomUserMoreDetailModel extends LPResRoomUserModel{
        @SerializedName("audio_on")
        public boolean audioOn;

        @SerializedName("video_on")
        public boolean videoOn;
    }
}
