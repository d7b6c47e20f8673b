/*
 * Wraps four favorite endpoints: add and cancel are POSTs parsed as a raw fastjson JSONObject,
 * while the detail and list calls are GETs parsed into NewPaperModel and FavoriteListModel. Each
 * method creates its own HttpParams, copies its logger id into a fresh ApiModel, then stores the
 * call returned by Request, so no state is shared between calls.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.FavoriteListModel;
import com.hk.brivonix.question.model.NewPaperModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class FavoriteApi {

    public static ApiModel addFavorite(Context context, String small_grade_id, String id, int type, String topic_id, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("minorCategoryId", small_grade_id);
        params.addV1("sourceId", id);
        // The int type is turned into text first, so a type of 2 is sent as "2"; the detail and
        // list calls below pass the int straight to addV1.
        params.addV1("sourceType", String.valueOf(type));
        params.addV1("topicId", topic_id);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getAddFavoriteUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }

    /**
     * Sends the same four fields as addFavorite and differs only in the URL, so both must be kept
     * in step if the field names change.
     */
    public static ApiModel cancelFavorite(Context context, String small_grade_id, String id, int type, String topic_id, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("minorCategoryId", small_grade_id);
        params.addV1("sourceId", id);
        params.addV1("sourceType", String.valueOf(type));
        params.addV1("topicId", topic_id);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getCancelFavoriteUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }

    public static ApiModel getFavoriteDetail(Context context, String small_grade_id, int type, String source_id, ApiListener<NewPaperModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("minorCategoryId", small_grade_id);
        // Unlike the add and cancel calls, no topicId is sent here; the item is picked by
        // sourceType and sourceId alone.
        params.addV1("sourceType", type);
        params.addV1("sourceId", source_id);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getTopicFavorteDetailUrl(), params, NewPaperModel.class, apiListener);

        return apiModel;
    }

    public static ApiModel getFavoriteList(Context context, String small_grade_id, int type, ApiListener<FavoriteListModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // Only category and type narrow the list; no paging field is sent.
        params.addV1("minorCategoryId", small_grade_id);
        params.addV1("sourceType", type);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getTopicFavoritesUrl(), params, FavoriteListModel.class, apiListener);

        return apiModel;
    }


}
