/*
 * Room reply for a gift, holding the LPGiftModel plus the sending and receiving users;
 * LPResRoomMyGiftModel reuses it for each history entry.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.models.LPGiftModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomGiftReceiveModel extends LPResRoomModel {

    @SerializedName("gift")
    public LPGiftModel gift;

    @SerializedName("from")
    public LPUserModel from;

    @SerializedName("to")
    public LPUserModel to;
}
