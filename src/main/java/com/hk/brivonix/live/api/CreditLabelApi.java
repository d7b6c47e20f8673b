/*
 * Starts a GET for credit label data at the URL from Url.getCreditLabelUrl, with no added
 * parameters, and delivers a parsed CreditLabelModel to the listener.
 */
package com.hk.brivonix.live.api;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.creditlabel.model.CreditLabelModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CreditLabelApi {

    /**
     * Only the request handle is returned to the caller; the ApiModel built here stays local.
     */
    public static IRequest requestInfo(Context context, ApiListener<CreditLabelModel> listener){
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        apiModel.requestCall = Request.get(context, Url.getCreditLabelUrl(), httpParams, CreditLabelModel.class, listener);
        apiModel.loggerId = httpParams.getLoggerId();
        return apiModel.requestCall;
    }

}
