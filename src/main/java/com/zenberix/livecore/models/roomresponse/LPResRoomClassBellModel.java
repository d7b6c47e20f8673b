/*
 * Class bell reply whose value object holds two integers, as in the sample with rest 15000 and
 * status 1.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomClassBellModel extends LPResRoomModel {

    /**
     * value : {"rest":15000,"status":1}
     */

    @SerializedName("value")
    public LPResRoomClassBellStatus value;

    /**
     * Both integers stay 0 when their keys are missing from the value object.
     */
    public static class LPResRoomClassBellStatus {
        /**
         * rest : 15000
         * status : 1
         */

        @SerializedName("rest")
        public int rest;
        @SerializedName("status")
        public int status;
    }
}
