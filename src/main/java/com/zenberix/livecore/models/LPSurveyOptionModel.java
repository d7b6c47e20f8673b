/*
 * Describes one option of a survey question: its key, its display value, how many users picked it
 * and whether it was this user's pick, all exposed read-only through ISurveyOptionModel.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.imodels.ISurveyOptionModel;

public class LPSurveyOptionModel implements ISurveyOptionModel{
    public String key;
    @SerializedName("is_answer")
    public boolean isAnswer;// 若该问题已完提交过，是否是选中的结果(true:是选中的)
    public String value;
    @SerializedName("user_count")
    public int userCount;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getUserCount() {
        return userCount;
    }

    @Override
    public boolean isAnswer() {
        return isAnswer;
    }

    @Override
    public String getValue() {
        return value;
    }
}
