/*
 * Router-registered service that fetches personal info from the v1 endpoint, parsed as a raw JSON
 * object, and hands the caller's listener straight to the request.
 */
package com.hk.brivonix.login.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.module.login.IPersonService;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

/**
 * 获取个人信息的接口
 */


@Route(path = "/login/common/personInfo")
public class PersonServiceImpl implements IPersonService
{

    @Override
    public ApiModel getPersonInfo(Context context, ApiListener<JSONObject> apiListener)
    {

        HttpParams httpParams = new HttpParams();

        //创建APIModel对象
        ApiModel apiModel = new ApiModel();
        // The logger id comes from the same HttpParams used for the request, so the returned
        // ApiModel can be matched to this call; requestCall keeps what Request.get returns.
        apiModel.loggerId = httpParams.getLoggerId();
        apiModel.requestCall = Request.get(context, LoginUrlConstant.getPersonalInfoV1Url(), httpParams, JSONObject.class, apiListener);
        return apiModel;
    }

    @Override
    public void init(Context context)
    {

    }
}
