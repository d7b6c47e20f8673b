/*
 * Builds the GET request that fetches the chapter list for one minor category. It returns an
 * ApiModel that pairs the request's logger id with its request call, so callers can keep both.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class ChapterApi {


    public static ApiModel getChapterList(Context context,  String small_grade_id, ApiListener<ChapterListModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // The caller's small_grade_id is sent under the key minor_category_id.
        params.put("minor_category_id", small_grade_id);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getChapterListUrl(), params, ChapterListModel.class, apiListener);

        return apiModel;
    }


}
