/*
 * Builds the two learning-target requests: a GET for the stage list, and a POST that saves the
 * chosen stage and preference ids. The POST also reports an analytics click event tied to the
 * request's logger id.
 */
package com.hk.brivonix.bizbase.ui.learningTarget;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetSaveModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

/**
 * 选择学习阶段
 */
public class LearningTargetApi {

    /**
     * 获取阶段接口
     */
    public static IRequest getLearningTargets(Context context, ApiListener<LearningTargetModel> apiListener) {
        HttpParams params = new HttpParams();
        // Sends no query parameters; the response is parsed into LearningTargetModel and handed to
        // apiListener.
        return Request.get(context, BizBaseUrlConstant.getLearningTargetUrl(), params, LearningTargetModel.class, apiListener);
    }

    public static ApiModel saveLearningTargets(Context context, String stageId, String preferIds, String logId, ApiListener<LearningTargetSaveModel> apiListener) {
        ApiModel apiModel = new ApiModel();
        String url = BizBaseUrlConstant.getSaveLearningTargetUrl();
        HttpParams params = new HttpParams();
        params.addV1("stageIds", stageId);
        params.addV1("preferIds", preferIds);
        apiModel.requestCall = Request.post(context, url, params, LearningTargetSaveModel.class, apiListener);
        // The logger id created by these params is returned with the call and also sent below as
        // requestLoggerId, which links the event to this request.
        apiModel.loggerId = params.getLoggerId();

        HashMap<String, String> extra = new HashMap<>();
        extra.put("stageIds", stageId);
        // logId is the caller's source logger id, recorded beside the new request's own id.
        extra.put("sourceLoggerId", logId);
        extra.put("requestLoggerId", params.getLoggerId());
        HubbleUtil.onClickEvent(context, "4635259078797312", extra);

        return apiModel;

    }
}
