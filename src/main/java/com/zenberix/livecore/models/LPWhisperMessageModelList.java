/*
 * Wraps the list of private messages found under the JSON key "list", as one history page fed to
 * LPWhisperModel.addHistoricalMessage.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPWhisperMessageModelList {
    @SerializedName("list")
    public List<LPWhisperMessageModel> lpWhisperMessageLists;

    public List<LPWhisperMessageModel> getLpWhisperMessageLists() {
        return lpWhisperMessageLists;
    }
}
