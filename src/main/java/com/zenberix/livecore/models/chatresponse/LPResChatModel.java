/*
 * Base Gson model for chat replies, adding only the message_type string.
 */
package com.zenberix.livecore.models.chatresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPResChatModel extends LPDataModel {

    @SerializedName("message_type")
    public String messageType;

}
