/*
 * Base Gson model for chat-server replies, holding the message_type string its subclasses inherit.
 */
package com.baijiahulian.liveplayer.models.chatresponse;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

public class LPResChatModel extends LPDataModel {

    @SerializedName("message_type")
    public String messageType;
}
