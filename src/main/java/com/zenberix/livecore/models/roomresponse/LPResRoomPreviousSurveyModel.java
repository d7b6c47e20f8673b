/*
 * Holds a list of earlier surveys plus two counts, and exposes them through IPreviousSurveyModel.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPSurveyModel;
import com.zenberix.livecore.models.imodels.IPreviousSurveyModel;
import com.zenberix.livecore.models.imodels.ISurveyModel;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomPreviousSurveyModel extends LPResRoomModel implements IPreviousSurveyModel{

    @SerializedName("survey_list")
    public List<LPSurveyModel> surveyList;

    /**
     * getRightCount returns this gold_medal_count value, and getWrongCount returns the
     * silver_medal_count value below.
     */
    @SerializedName("gold_medal_count")
    public int selfRightCount;

    @SerializedName("silver_medal_count")
    public int selfWrongCount;

    @Override
    public List<ISurveyModel> getPreviousSurvey() {
        // Copying into a new list widens the element type to ISurveyModel and keeps callers'
        // changes out of surveyList. A null surveyList makes the ArrayList constructor throw.
        return new ArrayList<>(surveyList);
    }

    @Override
    public int getRightCount() {
        return selfRightCount;
    }

    @Override
    public int getWrongCount() {
        return selfWrongCount;
    }

}
