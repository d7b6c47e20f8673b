/*
 * Starts a WeChat authorization request through the WeChat open SDK and hands the result to the
 * caller's listener. Builder checks the context and app ID, then build() creates the instance.
 * login() creates and registers an IWXAPI and sends a SendAuth request carrying the scope and the
 * shared state value. It also stores the API and a wrapping listener in WeChatLoginHelper's static
 * fields, which the response handler reads later. The wrapper turns the returned code into a map
 * for the caller.
 */
package com.hk.brivonix.login.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.hk.brivonix.login.interfac.ILoginListener;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录
 */
public class WeChatLogin {

    private Context mContext;
    private IWXAPI mIWXapi;
    private ILoginListener mILoginListener;

    private String mAppID = "";
    private String scope = "snsapi_userinfo";
    /**
     * Copied from WeChatLoginHelper.loginState, the same value the helper compares with the
     * response state before it reports success.
     */
    private String state = WeChatLoginHelper.loginState;

    /**
     * Private, so instances come only from Builder.build(), which has already checked the context
     * and app ID.
     */
    private WeChatLogin() {
    }

    public void login() {
        BJRemoteLog.w(WeChatLogin.class.getSimpleName() + "开始微信登录", Log.VERBOSE);
        if (TextUtils.isEmpty(mAppID) && mILoginListener != null) {
            mILoginListener.onError("AppID must not be null");
        }
        //创建IWXAPI的实例
        mIWXapi = WXAPIFactory.createWXAPI(mContext, mAppID, true);
        //将应用的appId注册到微信
        mIWXapi.registerApp(mAppID);
        //保存实例，供回调处理使用
        WeChatLoginHelper.iwxapi = mIWXapi;
        //发送数据
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;//微信授权信息
        req.state = state;//回调时用于校验
        // The reply is handled by WeChatLoginHelper.handleLoginResult, which needs the API and
        // listener stored in its static fields around this call.
        mIWXapi.sendReq(req);
        //注册监听
        WeChatLoginHelper.iLoginListener = new ILoginListener() {
            @Override
            public void onError(@NonNull String e) {
                // These callbacks skip mILoginListener when it is null, since a WeChatLogin
                // may be built without loginListener().
                if (mILoginListener != null) mILoginListener.onError(e);
            }

            @Override
            public void onCancel(@NonNull String message) {
                if (mILoginListener != null) mILoginListener.onCancel(message);
            }

            @Override
            public void onSuccess(@NonNull String code) {
                // Packs the result for the map-based callback; with the default state the keys are
                // "code", "scope" and "login_sdk_wechat", the last holding the state value itself.
                Map<String, String> wechatInfoMap = new HashMap<>();
                wechatInfoMap.put("code", code);
                wechatInfoMap.put("scope", scope);
                wechatInfoMap.put(state, state);
                if (mILoginListener != null) mILoginListener.onSuccess(wechatInfoMap);
            }

            // Left empty because WeChatLoginHelper delivers the code through the String overload
            // above.
            @Override
            public void onSuccess(@NonNull Map<String, String> info) {
            }
        };
    }


    /**
     * Collects the context, the app ID and an optional listener; build() validates the first two
     * and copies all three into a new WeChatLogin.
     */
    public static class Builder {

        private Context mContext;
        /**
         * Starts empty, so build() throws unless appID() was given a non-empty value.
         */
        private String mAppID = "";
        private ILoginListener mILoginListener;

        /**
         * 设置登录操作的上下文
         *
         * @param context
         */
        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        /**
         * 设置ID
         *
         * @param appID
         */
        public Builder appID(String appID) {
            this.mAppID = appID;
            return this;
        }

        /**
         * Optional; without it, the wrapper's null checks drop every login result.
         */
        public Builder loginListener(ILoginListener listener) {
            this.mILoginListener = listener;
            return this;
        }


        /**
         * Throws IllegalArgumentException for a null context, or for a null or empty app ID,
         * because TextUtils.isEmpty covers both.
         */
        public WeChatLogin build() {
            //context 不能为空抛异常
            if (mContext == null) {
                throw new IllegalArgumentException("Context must not be null");
            }

            //对appID判断
            if (TextUtils.isEmpty(mAppID)) {
                throw new IllegalArgumentException("mAppID must not be null");
            }

            WeChatLogin mWxLogin = new WeChatLogin();
            mWxLogin.mAppID = mAppID;
            mWxLogin.mContext = mContext;
            mWxLogin.mILoginListener = mILoginListener;
            return mWxLogin;
        }

    }

}
