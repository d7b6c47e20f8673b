/*
 * Deserializes a gift event into sender, recipient and gift objects. Each IGiftModel accessor
 * reads one field of one of those nested objects.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPGiftModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IGiftModel;

public class LPResRoomGiftReceiveModel extends LPResRoomModel implements IGiftModel {

    @SerializedName("from")
    public LPUserModel from;

    @SerializedName("to")
    public LPUserModel to;

    @SerializedName("gift")
    public LPGiftModel gift;

    public LPResRoomGiftReceiveModel() {
    }

    /**
     * Requires from to be non-null, which holds only when the message carried a from object; the
     * same applies to to and gift below.
     */
    @Override
    public String getFromUserId() {
        return from.userId;
    }

    @Override
    public String getToUserId() {
        return to.userId;
    }

    @Override
    public float getMoney() {
        return gift.amount;
    }

    @Override
    public int getType() {
        return gift.type;
    }

}
