/*
 * Room event whose only payload of its own is an integer code.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocAttachModel extends LPResRoomModel {

    @SerializedName("code")
    public int code;
}
