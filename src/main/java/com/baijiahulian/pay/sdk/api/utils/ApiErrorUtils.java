/*
 * Shows an API error as a short toast, using the error's reason when it is non-empty and a
 * fallback text otherwise. The two-argument form returns early on a null context and passes the
 * SDK's server-error string as the fallback. The three-argument form reads the error's reason
 * before it checks the context.
 */
package com.baijiahulian.pay.sdk.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.utils.ToastUtils;

public class ApiErrorUtils {

    public static void showSimpleApiErrorMsg(Context context, HttpResponseError error) {
        if (context == null) {
            return;
        }
        showSimpleApiErrorMsg(context, error, context.getString(R.string.pay_sdk_server_api_error));
    }

    public static void showSimpleApiErrorMsg(Context context, HttpResponseError error, String defaultMsg) {
        String msg = error.getReason();
        if (TextUtils.isEmpty(msg)) {
            msg = defaultMsg;
        }
        if (context != null) {
            ToastUtils.showShortToast(context, msg);
        }
    }
}
