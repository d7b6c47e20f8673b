/*
 * Router-provided service that fetches the user's credit as a JSON object through a listener and
 * returns an IRequest for the call.
 */
package com.hk.zenvenix.common.module.live;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.zenvenix.common.network.ApiListener;

/**
 * 学分的
 */
public interface ICreditProvider extends IProvider {
    IRequest fetchMyCredit(Context context, ApiListener<JSONObject> creditListener);
}
