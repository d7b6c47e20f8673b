/*
 * Gson mapping of a response holding dot entries and their snapshot prefix.
 */
package com.zenberix.playback.model;

import com.google.gson.annotations.SerializedName;

public class PBDotListModel {

    @SerializedName("dotLog")
    public PBDotModel[] dotLog;

    @SerializedName("snapshotPrefix")
    public String snapshotPrefix;

}
