/*
 * Room reply with one user's state, keyed by user_number; the nested user_state holds a
 * forbid_send_message block that Gson maps to a duration and the user who issued it.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * 用户详细信息
 * 包含禁言信息
 */
public class LPResRoomUserStateModel extends LPResRoomModel {

    /**
     * user_state : {"forbid_send_message":{"duration":1200,"message_type":"FORBID_SEND_MESSAGE","from":{"avatar":null,"name":"","type":"SYSTEM","number":""}}}
     * user_number : 123456
     */
    @SerializedName("user_state")
    public LPResUserStateDetailModel userState;
    @SerializedName("user_number")
    public String userNumber;

    /**
     * Wraps user_state; if the forbid_send_message key is absent, Gson leaves forbidSendMessage
     * null.
     */
    public static class LPResUserStateDetailModel extends LPDataModel {

        /**
         * forbid_send_message : {"duration":1200,"message_type":"FORBID_SEND_MESSAGE","from":{"avatar":null,"name":"","type":"SYSTEM","number":""}}
         */
        @SerializedName("forbid_send_message")
        public LPResUserStateDetailForbidModel forbidSendMessage;
    }

    /**
     * duration : 1200
     * message_type : FORBID_SEND_MESSAGE
     * from : {"avatar":null,"name":"","type":"SYSTEM","number":""}
     */
    public static class LPResUserStateDetailForbidModel extends LPDataModel {
        /**
         * Stays 0 when the key is missing; the sample's message_type key has no field here, so
         * Gson ignores it.
         */
        @SerializedName("duration")
        public int duration;
        @SerializedName("from")
        public LPResRoomUserModel from;
    }
}
