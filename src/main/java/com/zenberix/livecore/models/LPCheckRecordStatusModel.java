/*
 * Holds a recording status read from JSON "status", and a reason string.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPCheckRecordStatusModel {

    @SerializedName("status")
    public int recordStatus;

    public String reason;

}
