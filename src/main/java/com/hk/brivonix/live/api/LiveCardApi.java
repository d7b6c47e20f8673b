/*
 * Builds POST requests for interaction card answers and person-count reports at URLs supplied by
 * the caller. Each returns an ApiModel holding the request call and the parameters' logger id, and
 * responses are parsed as a plain Object for the listener.
 */
package com.hk.brivonix.live.api;

import android.content.Context;

import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.live.optionscard.model.LiveCardViewReportModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class LiveCardApi {

    /**
     * Copies every field of the submit model into parameters under that field's own name,
     * including the ones the interaction card view leaves at 0 or null.
     */
    public static ApiModel liveCardSubmitQuestion(Context content, String url, LiveCardViewSubmitModel submitModel,
                                                  ApiListener<Object> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("answerNum", submitModel.answerNum);
        params.addV1("cellClazzLessonNumber", submitModel.cellClazzLessonNumber);
        params.addV1("cellClazzNumber", submitModel.cellClazzNumber);
        params.addV1("correct", submitModel.correct);
        params.addV1("interactiveGroupNumber", submitModel.interactiveGroupNumber);
        params.addV1("limitTime", submitModel.limitTime);
        params.addV1("optionIdx", submitModel.optionIdx);
        params.addV1("qAnswer", submitModel.qAnswer);
        params.addV1("qType", submitModel.qType);
        params.addV1("roomNumber", submitModel.roomNumber);
        params.addV1("type", submitModel.type);
        apiModel.requestCall = Request.post(content, url, params, Object.class, listener);
        apiModel.loggerId = params.getLoggerId();
        return apiModel;
    }

    public static ApiModel liveCardUpdatePersonCount(Context content, String url, LiveCardViewReportModel reportModel,
                                                     ApiListener<Object> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        // The whole report model goes under the single key updatePersonCount rather than one key
        // per field.
        params.addV1("updatePersonCount", reportModel);
        apiModel.requestCall = Request.post(content, url, params, Object.class, listener);
        apiModel.loggerId = params.getLoggerId();
        return apiModel;
    }
}
