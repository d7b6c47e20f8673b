/*
 * Gson-mapped chat login reply carrying a numeric code and the chat message list, adding both to
 * the inherited message type.
 */
package com.zenberix.livecore.models.chatresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPMessageModel;

import java.util.List;

public class LPResChatLoginModel extends LPResChatModel {

    /**
     * code : 0
     * message_list : []
     */

    @SerializedName("code")
    public int code;
    @SerializedName("message_list")
    public List<LPMessageModel> messageList;
    
}
