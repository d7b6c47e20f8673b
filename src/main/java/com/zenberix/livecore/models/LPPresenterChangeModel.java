/*
 * Room message carrying a presenter id read from the JSON key "presenter_id".
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

public class LPPresenterChangeModel extends LPResRoomModel {

    @SerializedName("presenter_id")
    public String presenterId;
}
