/*
 * Gson maps a drawn shape from snake_case keys: number, integer type, owner user number and name,
 * points kept as one string, stroke and fill styles, float line width and a smooth flag.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPGraffitiShapeModel extends LPDataModel {

    @SerializedName("number")
    public String number;

    @SerializedName("type")
    public int type;

    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("points")
    public String points;

    @SerializedName("stroke_style")
    public String strokeStyle;

    @SerializedName("fill_style")
    public String fillStyle;

    @SerializedName("line_width")
    public float lineWidth;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("smooth")
    public boolean smooth;

}
