/*
 * Base of the room messages here, holding sender, class, message type and timestamp. Each subclass
 * inherits these fields and exposes them through IResRoomBaseModel.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;
import com.zenberix.livecore.models.imodels.IResRoomBaseModel;

public class LPResRoomModel extends LPDataModel implements IResRoomBaseModel, Comparable<LPResRoomModel> {
    @SerializedName("user_id")
    public String userId;

    @SerializedName("class_id")
    public String classId;

    @SerializedName("message_type")
    public String messageType;

    public long timestamp;

    @Override
    public String getSenderUserId() {
        return userId;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    /**
     * Orders by timestamp ascending, and Long.compare avoids the overflow that subtracting longs
     * could cause. For example, 5 against 9 gives a negative result, and equal timestamps give 0.
     */
    @Override
    public int compareTo(LPResRoomModel lpResRoomModel) {
        return Long.compare(this.timestamp, lpResRoomModel.timestamp);
    }

}
