/*
 * Gson maps "state" and "coin" into a state code and a coin count.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPParentMeetingCoinsModel {

    @SerializedName("state")
    public int state;

    @SerializedName("coin")
    public int coinsCount;

}
