/*
 * Wraps a history list in which each entry is parsed as a full gift receive model.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomMyGiftModel extends LPResRoomModel {

    @SerializedName("history")
    public List<LPResRoomGiftReceiveModel> history;

    public LPResRoomMyGiftModel() {
    }
}
