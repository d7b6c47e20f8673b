/*
 * Builds two course requests: a recommend-course lookup parsed into RecommendCourseModel, and a
 * signed video-info post parsed as a raw JSONObject. Both return an ApiModel carrying the request
 * handle and the params' logger id.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.RecommendCourseModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.UserHolderUtil;

public class CourseApi {

    /**
     * recommendType is sent as an int alongside the two number strings, and none of the arguments
     * is checked for null.
     */
    public static ApiModel fetchRecommendCourseInfo(Context context, String recommendNumber, String sourceNumber, int recommendType, ApiListener<RecommendCourseModel> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("recommendType", recommendType);
        params.addV1("recommendNumber", recommendNumber);
        params.addV1("sourceNumber", sourceNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getRecommendCourseInfoUrl(), params, RecommendCourseModel.class, listener);
        return apiModel;
    }

    public static ApiModel fetchVideoInfo(Context context, String classType, String liveid, String index, ApiListener<JSONObject> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getFetchVideoInfo();
        // The token is read from the current user holder when the call is made. It is used twice:
        // as the auth_token field and as input to configSignatrue.
        String authToken = UserHolderUtil.getUserHolder().getAutoAuth();
        HttpParams params = new HttpParams();
        // These fields use add rather than addV1 and have snake_case keys. classType is sent as
        // number and liveid as section_id.
        params.add("ios", "1");
        params.add("video_type", "1");
        params.add("number", classType);
        params.add("section_id", liveid);
        params.add("index", index);
        params.add("auth_token", authToken);
        // configSignatrue runs after every field has been added, and it gets the same URL that the
        // post goes to.
        params.configSignatrue(url, authToken);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, url, params, JSONObject.class, listener);
        return apiModel;

    }

}
