/*
 * Base Gson model for room-server replies, holding the message_type, class_id and user_id fields
 * that its subclasses inherit.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomModel extends LPDataModel {

    @SerializedName("message_type")
    public String messageType;

    @SerializedName("class_id")
    public String classId;

    @SerializedName("user_id")
    public String userId;
}
