/*
 * Gson-bound gift event with a long timestamp, an integer type and a float amount.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPGiftModel extends LPDataModel {

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("type")
    public int type;

    @SerializedName("amount")
    public float amount;

}
