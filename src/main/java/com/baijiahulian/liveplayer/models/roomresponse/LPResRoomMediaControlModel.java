/*
 * Room reply about a user's media control, with video and audio flags and an integer speak_state
 * that isApplyAgreed reads.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.database.LPUserModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomMediaControlModel extends LPResRoomModel {

    @SerializedName("user")
    public LPUserModel user;

    @SerializedName("video_on")
    public boolean video_on;

    @SerializedName("audio_on")
    public boolean audio_on;

    @SerializedName("speak_state")
    public int speak_state; // 0 同意 1 拒绝

    /**
     * Only 0 counts as agreed; 1 or any other value returns false.
     */
    public boolean isApplyAgreed(){
        return speak_state == 0;
    }

}
