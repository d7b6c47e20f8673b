/*
 * Holds the default room type to enter and a string-to-string group info map read from JSON.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LPGroupMapModel {
    @SerializedName("default_enter_room_type")
    public String roomType;

    @SerializedName("group_info")
    public HashMap<String, String> groupInfo;
}
