package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * These are cached mute flags. Each absent key reads as false.
 */
public class LPResMuteCacheModel extends LPResRoomModel {

    /**
     * from : Ted
     * to : Ted
     * all : true
     * self : true
     * quiz_all : true
     */

    @SerializedName("all")
    public boolean all;
    @SerializedName("self")
    public boolean self;
    @SerializedName("quiz_all")
    public boolean quizAll;
}
