/*
 * Router-provided service that fetches person info, delivers JSON to the listener and returns an
 * ApiModel for the request.
 */
package com.hk.zenvenix.common.module.login;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;

public interface IPersonService extends IProvider {
    ApiModel getPersonInfo(Context context, ApiListener<JSONObject> personListener);
}
