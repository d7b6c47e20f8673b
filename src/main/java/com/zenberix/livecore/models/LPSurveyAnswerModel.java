/*
 * Carries one participant's answer to a survey question, keyed by the question's order, with the
 * chosen answers and a result code; Gson writes the user number under the JSON key "number".
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPSurveyAnswerModel extends LPDataModel {
    public int order;
    public String username;
    public List<String> answer;
    public int result;
    @SerializedName("number")
    public String userNumber;

    public LPSurveyAnswerModel(int order, String userName, String userNumber, List<String> answer, int result) {
        this.order = order;
        this.username = userName;
        this.userNumber = userNumber;
        this.answer = answer;
        this.result = result;
    }
}
