/*
 * Gson mapping for dot logs keyed in snake_case, with the owning entity and user numbers.
 */
package com.zenberix.playback.model;

import com.google.gson.annotations.SerializedName;

public class TeaDotModel {

    @SerializedName("snapshotPrefix")
    public String snapshotPrefix;

    @SerializedName("entity_type")
    public String entityType;

    @SerializedName("entity_number")
    public String entityNumber;

    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("dot_log")
    public PBDotModel[] dotLog;

    /**
     * Has no SerializedName, so Gson reads it from a key named status.
     */
    public String status; //成功or失败
}
