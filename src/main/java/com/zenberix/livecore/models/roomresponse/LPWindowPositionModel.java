/*
 * Maps the single-letter keys h, w, x and y to float fields; Gson leaves any absent key at 0.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPWindowPositionModel extends LPDataModel {

    @SerializedName("h")
    public float height;

    @SerializedName("w")
    public float width;

    @SerializedName("x")
    public float x;

    @SerializedName("y")
    public float y;

}
