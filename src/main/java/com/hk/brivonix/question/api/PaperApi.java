/*
 * Fetches one paper's detail by its id with a GET request whose response is parsed into TestModel,
 * handing back the logger id and request call in an ApiModel.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.TestModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class PaperApi {

    public static ApiModel getPaperDetail(Context context, String paperId, ApiListener<TestModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // The id goes under paper_id, set with put rather than addV1.
        params.put("paper_id", paperId);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getPaperDetailUrl(), params, TestModel.class, apiListener);

        return apiModel;
    }

}
