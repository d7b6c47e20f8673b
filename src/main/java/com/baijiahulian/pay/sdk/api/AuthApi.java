/*
 * Logs in to the pay service by sending the app token, app type and user key to the login
 * endpoint. A wrapping listener stores the returned mobile number and pay token first, then
 * forwards each callback to the caller's listener. Because of that order, the caller's onSuccess
 * runs after the token is already saved.
 */
package com.baijiahulian.pay.sdk.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.api.model.LoginModel;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.api.utils.IHttpParams;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;

public class AuthApi {
    public static void login(Context context, int protocol, final IHttpResponse<LoginModel> listener) {
        IHttpParams params = ApiUtilsV2.createHttpParams();
        params.put("third_token", BJPayConst.APP_TOKEN);
        params.put("app_type", BJPayConst.APP_TYPE);
        params.put("user_key", BJPayConst.USER_KEY);
        ApiUtilsV2.doNetRequest(context, UrlConstants.API_LOGIN, params, protocol, LoginModel.class, new IHttpResponse<LoginModel>() {
            @Override
            public void onSuccess(@NonNull LoginModel response, int protocol) {
                BJPayConst.PAY_MOBILE = response.data.mobile;
                // expire_time is cut by 30, clamped at zero and multiplied by 1000 before being
                // passed to savePayToken. For example, 3600 gives 3,570,000 and 20 gives 0.
                UrlConstants.savePayToken(response.data.token, 1000L * Math.max(0L, response.data.expire_time - 30L));
                // The mobile number and token are stored even when no listener was given; only the
                // forwarding is skipped.
                if (listener != null) {
                    listener.onSuccess(response, protocol);
                }
            }

            @Override
            public void onFailed(@NonNull HttpResponseError error, int protocol) {
                if (listener != null) {
                    listener.onFailed(error, protocol);
                }
            }

            @Override
            public void onProgress(int current, int total) {
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }
        });
    }

}
