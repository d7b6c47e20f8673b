/*
 * Holds one survey question as read through Gson, with its text, order, answer count and options,
 * and exposes them through ISurveyModel.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.imodels.ISurveyModel;
import com.zenberix.livecore.models.imodels.ISurveyOptionModel;

import java.util.ArrayList;
import java.util.List;

public class LPSurveyModel implements ISurveyModel {
    public String question;
    public int order;
    @SerializedName("answer_count")
    public int answerCount;
    @SerializedName("option_list")
    public List<LPSurveyOptionModel> optionList;

    @Override
    public List<ISurveyOptionModel> getOptionList() {
        // Copies the options into a new list typed as the interface, so adding to or removing from
        // the returned list leaves optionList unchanged.
        return new ArrayList<>(optionList);
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getQuestion() {
        return question;
    }
}
