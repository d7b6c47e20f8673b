/*
 * Gson fills the fields from the JSON keys named in @SerializedName, and the getters only return
 * them.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a whisper message: its kind ("emoji", "image" or none for text) and the picture's
 * address.
 */
public class LPWhisperMessageType {
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
