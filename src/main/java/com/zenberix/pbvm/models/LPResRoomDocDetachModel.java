/*
 * Detach room event carrying just an integer code beyond the base fields.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocDetachModel extends LPResRoomModel {

    @SerializedName("code")
    public int code;
}
