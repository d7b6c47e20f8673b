/*
 * Static wrapper around the one-key login SDK's OneKeyLoginManager singleton. The one-argument
 * init reads the app id from application meta-data and quietly does nothing when it is absent. The
 * isInitialization flag is set only when the SDK reports code 1022 and makes later init calls
 * return early. Nothing here checks that flag before getPhoneInfo or oneKeyLogin. getPhoneInfo
 * turns a 1022 result into an OneKeyLoginSdkModel and delivers its callback on the main thread,
 * whereas oneKeyLogin treats 1000 as success, passes only the token, and calls back on the SDK's
 * thread.
 */
package com.hk.brivonix.login.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.hk.brivonix.login.common.LoginConstant;
import com.hk.brivonix.login.model.OneKeyLoginSdkModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.JsonParse;

public class OneKeyManager {
    /**
     * Stays false after a failed or still-pending init, so a later init call tries again.
     */
    private static boolean isInitialization = false;
    public static void init(Application application) {
        String appId = AppUtils.getMetaData(application, LoginConstant.SHANYAN_APPID);
        if(TextUtils.isEmpty(appId)) {
            return;
        }
        init(application, appId, null);
    }
    /**
     * listener may be null; any code other than 1022 is reported through onFailed with the SDK's
     * result string.
     */
    public static synchronized void init(Application application, String appId, final OnInitListener listener) {
        if(isInitialization) {
            return;
        }
        OneKeyLoginManager.getInstance().init(application.getApplicationContext(), appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                if(code == 1022) {
                    isInitialization = true;
                    if(listener != null) {
                        listener.onSuccess(code, result);
                    }
                }else {
                    if(listener != null) {
                        listener.onFailed(code, result);
                    }
                }
            }
        });
    }
    public interface OnInitListener {
        void onSuccess(int code, String result);
        void onFailed(int code, String result);
    }
    /**
     * Clears the SDK's cached data using the application instance; isInitialization is left
     * unchanged.
     */
    public static void finish() {
        OneKeyLoginManager.getInstance().clearScripCache(BaseApplication.getInstance());
    }
    public static void getPhoneInfo(final OnGetPhoneInfoListener listener) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(final int code, final String result) {
                if(code == 1022) {
                   if(listener != null) {
                       // The SDK may call back off the main thread; in that case the callback,
                       // including the JSON parse, is posted to the main looper, so listener
                       // always runs on the main thread.
                       if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                           new Handler(Looper.getMainLooper()).post(new Runnable() {
                               @Override
                               public void run() {
                                   listener.onSuccess(code, JsonParse.parseJavaObject(result, OneKeyLoginSdkModel.class));
                               }
                           });
                       } else {
                           listener.onSuccess(code, JsonParse.parseJavaObject(result, OneKeyLoginSdkModel.class));
                       }
                   }
                }else {
                    if(listener != null) {
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed(code, result);
                                }
                            });
                        } else {
                            listener.onFailed(code, result);
                        }
                    }
                }
            }
        });
    }
    public static void oneKeyLogin(final OnOneKeyLoginListener listener) {
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(final int code,final String result) {
                // Unlike getPhoneInfo, listener must be non-null and is called on the SDK's
                // callback thread; code 1000 yields the value JsonParse.parseString reads under
                // "token", while any other code passes the raw result to onFailed.
                if(code==1000) {
                    listener.onSuccess(code, JsonParse.parseString(result,"token"));
                }else {
                    listener.onFailed(code, result);
                }
            }
        });
    }
    public interface OnGetPhoneInfoListener {
        void onSuccess(int code, OneKeyLoginSdkModel result);
        void onFailed(int code, String result);
    }
    public interface OnOneKeyLoginListener {
        void onSuccess(int code, String result);
        void onFailed(int code, String result);
    }
    public interface OnOpenLoginAuthListener {
        void onSuccess(int code, String result);
        void onFailed(int code, int innerCode, String innerDes, String result);
    }
}
