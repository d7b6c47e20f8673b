/*
 * Room reply with the gift history, each entry parsed as an LPResRoomGiftReceiveModel.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomMyGiftModel extends LPResRoomModel {

    @SerializedName("history")
    public List<LPResRoomGiftReceiveModel> history;
}
