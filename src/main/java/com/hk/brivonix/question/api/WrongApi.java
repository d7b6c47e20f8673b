/*
 * Covers the wrong-question book: a GET for the option list parsed straight into a
 * WrongOptionItemModel array, GETs for the wrong questions of one paper or of one chapter and
 * year, and a POST that deletes wrong questions. Each returns an ApiModel holding its own logger
 * id and request call.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.WrongOptionItemModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

/**
 * 描述：接口获取工具类
 */
public class WrongApi {

    public static ApiModel getWrongSetOptionV2(Context context, ApiListener<WrongOptionItemModel[]> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();

        apiModel.loggerId = params.getLoggerId();
        // The response type is the array class WrongOptionItemModel[].class, so the listener
        // receives an array rather than a single model.
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getWrongChapterOptionUrl(), params, WrongOptionItemModel[].class, apiListener);

        return apiModel;
    }

    public static ApiModel getWrongPaperDetail(Context context, String paperId, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("paperId", paperId);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getWrongPaperDetailUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }

    public static ApiModel getWrongChapterDetail(Context context, String chapterId, String year, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("chapterId", chapterId);
        // year is sent as given text beside chapterId, with no check or default applied in this
        // method.
        params.addV1("year", year);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getWrongChapterDetailUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }


    public static ApiModel deleteWrongQuestion(Context context, String topicId, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // The one topicId string fills the plural key topicIds; any joining of several ids must
        // happen before the call.
        params.addV1("topicIds", topicId);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getWrongDeleteUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }


}
