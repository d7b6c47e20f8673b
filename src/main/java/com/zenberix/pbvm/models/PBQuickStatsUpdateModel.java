package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

/**
 * Quick-answer statistics update; the view model passes it through distinctUntilChanged(),
 * which relies on equals, and this class does not override it.
 */
public class PBQuickStatsUpdateModel extends BaseDataModel {

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("sid")
    public String sid;

    @SerializedName("rank")
    public Rank rank;

    /**
     * tags and counts are parallel string arrays.
     */
    public class Rank {
        @SerializedName("tags")
        public String[] tags;

        @SerializedName("counts")
        public String[] counts;
    }

}
