/*
 * Carries a single survey and returns it through ISurveyReceiveModel.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPSurveyModel;
import com.zenberix.livecore.models.imodels.ISurveyModel;
import com.zenberix.livecore.models.imodels.ISurveyReceiveModel;

public class LPResRoomSurveyReceiveModel extends LPResRoomModel implements ISurveyReceiveModel {

    /**
     * The survey_list key maps to a single LPSurveyModel, so its JSON value must be an object, not
     * an array.
     */
    @SerializedName("survey_list")
    public LPSurveyModel surveyModel;

    @Override
    public ISurveyModel getSurvey() {
        return surveyModel;
    }
}
