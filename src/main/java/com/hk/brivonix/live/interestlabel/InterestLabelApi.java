/*
 * Builds the network requests for interest labels. A GET fetches the labels for the chosen stage
 * ids. A POST saves the student's stage and preference ids and returns an ApiModel that holds the
 * request handle and its logger id. The save also reports an analytics click event that links the
 * caller's source logger id to the new request's logger id.
 */
package com.hk.brivonix.live.interestlabel;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.stage.model.InterestLabelModel;
import com.hk.brivonix.live.stage.model.InterestLabelSaveModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

public class InterestLabelApi {
    /**
     * 获取标签
     * @param context
     * @param stageIds
     * @param apiListener
     */
    public static IRequest getInterestLabel(Context context, String stageIds, ApiListener<InterestLabelModel> apiListener) {
        String url = Url.getStagePreferUrl();
        HttpParams httpParams = new HttpParams();
        // The stage ids go to the server under the key "selected", not "stageIds" as in the save
        // call.
        httpParams.addV1("selected", stageIds);
        return Request.get(context, url, httpParams, InterestLabelModel.class, apiListener);
    }

    /**
     * 兴趣标签
     * @param context
     * @param stageIds
     * @param preferIds
     * @param sourceLoggerId
     * @param apiListener
     */
    public static ApiModel saveStudentInterestLabel(Context context, String stageIds, String preferIds, String sourceLoggerId, ApiListener<InterestLabelSaveModel> apiListener) {
        ApiModel apiModel = new ApiModel();
        String url = Url.getSaveInterestLabelUrl();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("stageIds", stageIds);
        httpParams.addV1("preferIds", preferIds);
        // The returned handle is stored so the caller can manage the request that is in flight.
        apiModel.requestCall = Request.post(context, url, httpParams, InterestLabelSaveModel.class, apiListener);
        // The logger id is read from the same HttpParams that built the request, so it matches the
        // request that was sent and the id reported below.
        apiModel.loggerId = httpParams.getLoggerId();
        // The event map pairs sourceLoggerId with requestLoggerId, which lets the analytics side
        // tie the save to the action that led to it.
        HashMap<String, String> map = new HashMap<>();
        map.put("stageIds", stageIds);
        map.put("sourceLoggerId", sourceLoggerId);
        map.put("requestLoggerId", httpParams.getLoggerId());
        HubbleUtil.onClickEvent(context, "4635259078797312", map);

        return apiModel;
    }
}
