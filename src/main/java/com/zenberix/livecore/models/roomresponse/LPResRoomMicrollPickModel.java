/*
 * Holds student_num as a string and mode as an int.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomMicrollPickModel extends LPResRoomModel {

    @SerializedName("student_num")
    public String studentNum;

    @SerializedName("mode")
    public int mode;
}
