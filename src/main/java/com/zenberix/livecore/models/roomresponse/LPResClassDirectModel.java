/*
 * Room reply with a team start flag and team id, plus a target class id mapped from key
 * target_class.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResClassDirectModel extends LPResRoomModel {

    @SerializedName("team_start")
    public boolean teamStart;

    @SerializedName("team_id")
    public String teamId;
    
    @SerializedName("target_class")
    public String targetClassId;
    
}
