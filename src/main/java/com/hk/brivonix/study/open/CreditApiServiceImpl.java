/*
 * Exposes the credit fetch as a routed provider: fetchMyCredit passes the context and listener
 * straight to CreditApi and returns the request that CreditApi creates, and the JSON result goes
 * to the listener; init does no setup.
 */
package com.hk.brivonix.study.open;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.CreditApi;
import com.hk.zenvenix.common.module.live.ICreditProvider;
import com.hk.zenvenix.common.network.ApiListener;

@Route(path = "/provider/credit/api")
public class CreditApiServiceImpl implements ICreditProvider {
    @Override
    public IRequest fetchMyCredit(Context context, ApiListener<JSONObject> listener) {
        return CreditApi.fetchMyCreditJSON(context, listener);
    }

    @Override
    public void init(Context context) {

    }
}
