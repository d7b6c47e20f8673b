/*
 * Holds a server address and token read from the JSON keys workshop_addr and workshop_token.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPXStreamConfigModel extends LPDataModel {
    @SerializedName("workshop_addr")
    public String serverAddress;
    @SerializedName("workshop_token")
    public String token;
}
