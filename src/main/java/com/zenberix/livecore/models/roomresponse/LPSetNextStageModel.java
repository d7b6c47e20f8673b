/*
 * Holds one string, read from the tag key into a field named session.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

public class LPSetNextStageModel extends LPDataModel {

    @SerializedName("tag")
    public String session;
}
