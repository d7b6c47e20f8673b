/*
 * Wraps one statistic model read from the survey_list key, which here must hold a JSON object.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPSurveyStatisticModel;

public class LPResRoomSurveyStatisticWrapModel extends LPResRoomModel {

    @SerializedName("survey_list")
    public LPSurveyStatisticModel statisticModel;
}
