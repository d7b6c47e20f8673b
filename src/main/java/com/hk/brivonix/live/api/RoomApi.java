/*
 * Builds three POST requests for a live room: fetching a survey report, reporting a Microll state
 * and submitting a survey answer. Each fills HttpParams, records its logger id on a new ApiModel,
 * posts to an endpoint taken from Url and hands the response to the listener as a JSONObject.
 */
package com.hk.brivonix.live.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.UserHolderUtil;

public class RoomApi {
    /**
     * Sends number fixed at "0" and type fixed at 2 alongside the room, group and question id;
     * only those three vary per call.
     */
    public static ApiModel receiverSurveyReport(Context context, String roomNumber, String interactiveGroupNumber, int qId, ApiListener<JSONObject> listener){
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("number", "0");
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("interactiveGroupNumber", interactiveGroupNumber);

        httpParams.addV1("qId", qId);
        httpParams.addV1("type", 2);

        apiModel.loggerId = httpParams.getLoggerId();
        apiModel.requestCall = Request.post(context, Url.getReceiverSurveyReportUrl(), httpParams, JSONObject.class, listener);
        return apiModel;
    }

    public static ApiModel reportMicrollState(Context context, String cellClazzLessonNumber, String roomNumber, String subRoomNumber, int connectionType, int curClassType, int state, ApiListener<JSONObject> listener){
        UserHolderUtil user = UserHolderUtil.getUserHolder();
        // Falls back to an empty user number when there is no user holder or no user, so the
        // report is still sent.
        String userNumber = user != null && user.getUser() != null ? UserHolderUtil.getUserHolder().getUser().number : "";

        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("cellClazzLessonNumber", cellClazzLessonNumber);
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("subRoomNumber", subRoomNumber);
        httpParams.addV1("userNumber", userNumber);

        // connectionType, curClassType and state are passed through unchanged as the caller's
        // integers.
        httpParams.addV1("connectionType", connectionType);
        httpParams.addV1("curClassType", curClassType);
        httpParams.addV1("state", state);

        apiModel.loggerId = httpParams.getLoggerId();
        apiModel.requestCall = Request.post(context, Url.getMicrollStateReportUrl(), httpParams, JSONObject.class, listener);
        return apiModel;
    }



    /**
     * Unlike receiverSurveyReport, qId is a String here and type comes from the caller instead of
     * being fixed.
     */
    public static ApiModel submitSurveyAnswer(Context context, String roomNumber, String interactiveGroupNumber, String qId, int correct, String optionIdx, int type, ApiListener<JSONObject> listener){
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("interactiveGroupNumber", interactiveGroupNumber);

        httpParams.addV1("qId", qId);
        httpParams.addV1("correct", correct);
        httpParams.addV1("optionIdx", optionIdx);
        httpParams.addV1("type", type);

        apiModel.loggerId = httpParams.getLoggerId();
        apiModel.requestCall = Request.post(context, Url.getSurveySubmitUrl(), httpParams, JSONObject.class, listener);
        return apiModel;
    }
}
