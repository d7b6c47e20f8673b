/*
 * Room reply for a student's speak request, giving the applicant with its media state.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomStuSpeakApplyModel extends LPResRoomModel {

    @SerializedName("from")
    public LPResRoomActiveUserModel from;
}
