/*
 * Shares static state between WeChatLogin and the code that receives WeChat responses, and turns
 * one SendAuth response into at most one listener call. WeChatLogin fills iwxapi and
 * iLoginListener before the response arrives. handleWXApi passes an incoming intent to the stored
 * API. handleLoginResult maps the error code to cancel, success or error, then clears the listener
 * and the API, so later responses are ignored until the next login().
 */
package com.hk.brivonix.login.wechat;

import android.content.Intent;
import android.util.Log;

import com.hk.brivonix.login.interfac.ILoginListener;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录回调帮助类
 */
public class WeChatLoginHelper {

    public static IWXAPI iwxapi;
    public static ILoginListener iLoginListener;
    /**
     * WeChatLogin copies this value into each request's state; a successful response counts only
     * if its state matches it.
     */
    public static String loginState = "login_sdk_wechat";

    public static void handleLoginResult(BaseResp resp) {
        BJRemoteLog.w("收到微信回调" + resp.getClass().getCanonicalName(), Log.VERBOSE);
        // Ignores the response when no login is pending (iwxapi is null) or when it is not an
        // authorization response.
        if (iwxapi != null && resp instanceof SendAuth.Resp) {
            SendAuth.Resp loginResp = (SendAuth.Resp) resp;
            BJRemoteLog.w("解析微信回调参数 -- " + resp.errCode + resp.errStr, Log.VERBOSE);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (iLoginListener != null) {
                        iLoginListener.onCancel("授权失败");
                        iLoginListener = null;
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:

                    // On a success whose state differs from loginState, no callback is made, but
                    // iwxapi is still cleared below.
                    if (loginState.equals(loginResp.state)) {
                        if (iLoginListener != null) {
                            iLoginListener.onSuccess(loginResp.code);
                            iLoginListener = null;
                        }
                    }
                    break;
                default:
                    if (iLoginListener != null) {
                        iLoginListener.onError("授权失败");
                        iLoginListener = null;
                    }
                    break;
            }
            // Cleared for every SendAuth response, so both methods here do nothing until login()
            // stores a new API.
            iwxapi = null;
        }
    }

    /**
     * Forwards the intent only while a login is pending, that is, after login() and before a
     * response has cleared the API.
     */
    public static void handleWXApi(Intent intent, IWXAPIEventHandler iNetListener) {
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, iNetListener);
        }
    }

}
