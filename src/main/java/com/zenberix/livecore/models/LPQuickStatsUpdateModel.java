/*
 * Stats update with an sid, a group id that stays -1 when the JSON omits it, and a rank holding
 * count and tag string arrays.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPQuickStatsUpdateModel extends LPDataModel {

    @SerializedName("sid")
    public String sid;

    @SerializedName("groupId")
    public int groupId = -1;

    @SerializedName("rank")
    public Rank rank;

    public class Rank {
        @SerializedName("counts")
        public String[] counts;
        @SerializedName("tags")
        public String[] tags;
    }

}
