/*
 * Paged room reply of users: has_more tells whether further pages exist, and each user_list entry
 * adds video and audio flags to a user record.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomUserMoreModel extends LPResRoomModel {

    /**
     * has_more : true
     */
    @SerializedName("has_more")
    public boolean hasMore;
    /**
     * user_list : [{"video_on":false,"audio_on":false,"user":{"avatar":"","name":"1","number":"4xGR"}}]
     */
    @SerializedName("user_list")
    public List<LPResRoomUserMoreDetailModel> userList;

    /**
     * Adds only the two media flags; all other user fields come from the inherited LPUserModel.
     */
    public static class LPResRoomUserMoreDetailModel extends LPResRoomUserModel {

        /**
         * video_on : false
         * audio_on : false
         * user : {"avatar":"","name":"1","number":"4xGR"}
         */
        @SerializedName("video_on")
        public boolean videoOn;
        @SerializedName("audio_on")
        public boolean audioOn;
    }
}
