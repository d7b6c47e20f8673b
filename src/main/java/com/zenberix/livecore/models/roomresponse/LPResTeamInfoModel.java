/*
 * Describes a team's forbid flags and its members. team_info parses into a HashMap whose keys are
 * the JSON object's property names and whose values are TeamInfo entries.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LPResTeamInfoModel extends LPResRoomModel {

    @SerializedName("audio_forbid_all")
    public boolean audioForbidAll;

    @SerializedName("chat_forbid_all")
    public boolean chatForbidAll;

    @SerializedName("team_id")
    public String teamId;

    /**
     * A missing team_info leaves this map null, not empty.
     */
    @SerializedName("team_info")
    public HashMap<String,TeamInfo> teamInfos;

    @SerializedName("video_forbid_all")
    public boolean videoForbidAll;

    /**
     * A plain static class with no LPDataModel base. The id key fills userId, while etype and role
     * stay raw ints.
     */
    public static class TeamInfo{

        @SerializedName("audio_forbid")
        public boolean audioForbid;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("chat_forbid")
        public boolean chatForbid;

        @SerializedName("etype")
        public int etype;

        @SerializedName("id")
        public String userId;

        @SerializedName("name")
        public String name;

        @SerializedName("number")
        public String number;

        @SerializedName("role")
        public int role;

        @SerializedName("team_leader")
        public boolean teamLeader;

        @SerializedName("video_forbid")
        public boolean videoForbid;
    }
}
