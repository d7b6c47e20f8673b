/*
 * Nests a user's state: userState holds forbidSendMessage, which in turn holds a from user and a
 * duration.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPResRoomUserStateModel extends LPResRoomModel  {

    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("user_state")
    public LPResUserStateDetailModel userState;

    /**
     * Both nested types are static and extend LPDataModel. Reading forbidSendMessage.duration
     * needs userState and forbidSendMessage to be non-null, since Gson leaves absent objects null.
     */
    public static class LPResUserStateDetailModel extends LPDataModel {
        @SerializedName("forbid_send_message")
        public LPResUserStateDetailForbidModel forbidSendMessage;
    }

    public static class LPResUserStateDetailForbidModel extends LPDataModel{
        @SerializedName("from")
        public LPResRoomUserModel from;

        @SerializedName("duration")
        public int duration;
    }
}
