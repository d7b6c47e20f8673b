/*
 * Gson model for a flower gift event with its type, amount and timestamp.
 */
package com.baijiahulian.liveplayer.models;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.google.gson.annotations.SerializedName;

/**
 * @送花model
 */
public class LPGiftModel extends LPDataModel {

    /**
     * Gson matches the JSON "type" string to an LPGiftType constant; an unmatched value leaves
     * null.
     */
    @SerializedName("type")
    public LPConstants.LPGiftType type;

    @SerializedName("amount")
    public float amount;

    @SerializedName("timestamp")
    public long timestamp;
}
