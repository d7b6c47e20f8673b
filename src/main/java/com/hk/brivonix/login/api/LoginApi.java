/*
 * Static wrappers for the login and account HTTP calls. Each one fills an HttpParams with fields
 * and sends it with Request.get or Request.post to a URL from LoginUrlConstant, and the parsed
 * model goes to an ApiListener. A few calls wrap the caller's listener to add behaviour: SMS
 * sending retries through the captcha flow, login stores the session and may record a click event,
 * and logout clears local state on either outcome.
 */
package com.hk.brivonix.login.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.login.captcha.CaptchaApiAction;
import com.hk.brivonix.login.captcha.CaptchaApiListener;
import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.brivonix.login.model.ChangeBindModel;
import com.hk.brivonix.login.model.CheckMobileModel;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.model.NoticeMdfPwdModel;
import com.hk.brivonix.login.model.OneKeyLoginApiModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.model.VerifyCodeModel;
import com.hk.brivonix.login.model.WeChatLoginModel;
import com.hk.brivonix.login.util.LoginUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.Map;

@SuppressWarnings("unchecked")
public class LoginApi {

    /**
     * 发送短信验证码
     */
    public static void sendSmsCode(Context context, String type, String mobile, boolean isVoice, JSONObject object, ApiListener<SmsCodeModel> listener) {
        // The first call normally passes object as null. The captcha listener later calls this
        // method again with the captcha result as object, and its entries become extra parameters.
        HttpParams params = new HttpParams();
        params.addV1("type", type);
        params.addV1("mobile", mobile);
        params.addV1("isVoice", isVoice);
        params.add("captchaId", AppUtils.getMetaData(context, "GEETEST_ID"));
        params.add("captchaMode", "GEETEST");
        if (object != null) {
            for (String key : object.keySet()) {
                // Each value is turned into text with String.valueOf, so a null value is sent as
                // the string "null".
                params.add(key, String.valueOf(object.get(key)));
            }
        }
        String url = LoginUrlConstant.getSmsCode();
        // 验证码通过后带上额外参数重新发送
        CaptchaApiAction captchaApiAction = extraParams -> sendSmsCode(context, type, mobile, isVoice, extraParams, listener);
        Request.post(context, url, params, SmsCodeModel.class, new CaptchaApiListener<>(context, captchaApiAction, listener));
    }

    /**
     * 验证短信
     */
    public static void verifySmsCode(Context context, String mobile, String code, ApiListener<VerifyCodeModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("mobile", mobile);
        params.addV1("verifyCode", code);
        Request.post(context, LoginUrlConstant.verifySmsCode(), params, VerifyCodeModel.class, listener);
    }

    public static void loginOut(Context context) {
        HttpParams params = new HttpParams();
        params.add("auth_token", UserHolderUtil.getUserHolder().getAutoAuth());
        params.add("uuid", AppParam.IMEI);
        params.add("timestamp", String.valueOf(System.currentTimeMillis()));
        // The signature is set up from the logout URL and the current auth token after the three
        // parameters have been added.
        params.configSignatrue(LoginUrlConstant.getLogOutUrl(), UserHolderUtil.getUserHolder().getAutoAuth());
        // The local logout runs whether the server call succeeds or fails.
        Request.get(context, LoginUrlConstant.getLogOutUrl(), params, LoginSuccessModel.class, new ApiListener<LoginSuccessModel>() {
            @Override
            public void onSuccess(LoginSuccessModel result, String tag, String token) {
                LoginUtil.logOut();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failed server call still runs the local logout, so the user is signed out on
                // the device either way.
                LoginUtil.logOut();
            }
        });
    }

    public static void setPassword(Context context, String password, String verifyCode, ApiListener<ModifyPasswordModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("password", password);
        params.addV1("verifyCode", verifyCode);
        Request.post(context, LoginUrlConstant.setPassword(), params, ModifyPasswordModel.class, listener);
    }

    /**
     * 校验有没有存在的账号
     */
    public static void checkMobileV1(Context context, String mobile, String captcha, String id, ApiListener<CheckMobileModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("mobile", mobile);
        // A non-empty id marks the request as tied to a WeChat account. Otherwise an empty id is
        // sent with the invalid socialite type.
        if (!TextUtils.isEmpty(id)) {
            params.addV1("socialiteId", id);
            params.addV1("socialiteType", "SOCIALITE_TYPE_WEIXIN");
        } else {
            params.addV1("socialiteId", "");
            params.addV1("socialiteType", "SOCIALITE_TYPE_INVALID");
        }
        params.addV1("captcha", captcha);
        params.addV1("captchaGuid", AppUtils.getMetaData(context, "NETEAST_APPID"));
        params.addV1("captchaMode", "netease");
        params.addV1("userRole", "USER_ROLE_STUDENT");
        Request.post(context, LoginUrlConstant.checkMobileV1(), params, CheckMobileModel.class, listener);
    }

    public static ApiModel fetchPersonalInfo(Context context, ApiListener<PersonalInfoResult> listener) {
        HttpParams params = new HttpParams();
        ApiModel model = new ApiModel();
        // The logger id comes from the same params object that is sent, so the returned model
        // pairs that id with the request handle from Request.get.
        model.loggerId = params.getLoggerId();
        model.requestCall = Request.get(context, LoginUrlConstant.getPersonalInfoV1Url(), params, PersonalInfoResult.class, listener);
        return model;
    }

    public static void login(Context context, String type, String code, String email, String password, String captcha, String unionid, String sdkSign) {
        // -1 matches none of the click codes checked after a successful login, so no click event
        // is recorded.
        login(context, type, code, email, password, captcha, unionid, sdkSign, -1);
    }

    public static void login(Context context, String type, String code, String email, String password, String captcha, String unionid, String sdkSign, int clickStatic) {
        // With a null listener, only the built-in success handling runs.
        login(context, type, code, email, password, captcha, unionid, sdkSign, clickStatic, null);
    }

    public static void login(Context context, String type, String code, String email, String password, String captcha, String unionid, String sdkSign, int clickStatic, final ApiListener<LoginSuccessModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("type", type);
        // Optional fields are added only when non-empty. A non-empty captcha always brings its
        // mode and app id along with it.
        if (!TextUtils.isEmpty(code)) {
            params.addV1("code", code);
        }
        params.addV1("value", email);
        params.addV1("appType", 2);
        if (!TextUtils.isEmpty(password)) {
            params.addV1("password", password);
        }
        if (!TextUtils.isEmpty(unionid)) {
            params.addV1("unionid", unionid);
        }
        params.addV1("platform", "android");
        if (!TextUtils.isEmpty(captcha)) {
            params.addV1("captcha", captcha);
            params.addV1("captchaMode", "netease");
            params.addV1("captchaGuid", AppUtils.getMetaData(context, "NETEAST_APPID"));
        }
        if (!TextUtils.isEmpty(sdkSign)) {
            params.addV1("sdkSign", sdkSign);
        }
        Request.post(context, LoginUrlConstant.getLogin(), params, LoginSuccessModel.class, new ApiListener<LoginSuccessModel>() {
            @Override
            public void onSuccess(LoginSuccessModel result, String tag, String token) {
                // The caller's listener runs before loginSuccess and is called for any response,
                // including one whose isSuccess is false.
                if (listener != null)
                    listener.onSuccess(result, tag, token);
                if (result != null && result.isSuccess) {
                    LoginUtil.loginSuccess(result);
                    // Click codes 1, 2 and 3 each send their own event id after a successful
                    // login. Any other value sends no event.
                    if (clickStatic == 1) {
                        HubbleUtil.onClickEventV2(context, "3966995571501056", "");
                    } else if (clickStatic == 2) {
                        HubbleUtil.onClickEventV2(context, "3967137626351616", "");
                    } else if (clickStatic == 3) {
                        HubbleUtil.onClickEventV2(context, "3967153933019136", "");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null)
                    listener.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Sends the same fields as getThirdLoginInfo, with unionid passed as state, but to the bind
     * URL.
     */
    public static void addBind(Context context, String code, String unionid, ApiListener<VerifyCodeModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("code", code);
        params.addV1("state", unionid);
        params.addV1("app", "app");
        params.addV1("appType", "2");
        Request.get(context, LoginUrlConstant.addBind(), params, VerifyCodeModel.class, listener);
    }

    /**
     * A GET with unionid as its only parameter, parsed into ChangeBindModel.
     */
    public static void getCourse(Context context, String unionid, ApiListener<ChangeBindModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("unionid", unionid);
        Request.get(context, LoginUrlConstant.showCourse(), params, ChangeBindModel.class, listener);

    }

    /**
     * Returns the IRequest handle from Request.get to the caller.
     */
    public static IRequest noticeMdfPwd(Context context,ApiListener<NoticeMdfPwdModel> listener) {
        HttpParams params = new HttpParams();
        return Request.get(context, LoginUrlConstant.getNoticeMdPwd(), params, NoticeMdfPwdModel.class,listener);
    }

    /**
     * 微信登录，获取个人信息
     *
     * @param context
     * @param code     凭证
     * @param unionid  用于判别用户id
     * @param listener
     */
    public static void getThirdLoginInfo(Context context, String code, String unionid, ApiListener<WeChatLoginModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("code", code);
        params.addV1("state", unionid);
        params.addV1("app", "app");
        params.addV1("appType", "2");
        // The URL and the JSON of the URL parameters are written to the remote log before the
        // request is sent.
        BJRemoteLog.w("开始调用微信授权接口"+ LoginUrlConstant.weChatCallback() + JsonParse.toJson(params.getUrlParams()), 2);
        Request.get(context, LoginUrlConstant.weChatCallback(), params, WeChatLoginModel.class, listener);
    }

    /**
     * 闪验
     */
    public static void oneKeyLogin(Context context, String shanYanAppId, String token, ApiListener<LoginSuccessModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("shanYanAppId", shanYanAppId);
        params.addV1("token", token);
        // Posts the one-key login token and app id, and the result goes straight to the caller's
        // listener with no local login step.
        Request.post(context, LoginUrlConstant.getOneKeyLoginUrl(), params, LoginSuccessModel.class, listener);
    }

    /**
     * 一键登录，  获取M，N值
     *
     * @param shanYanAppId 对应APPID
     * @param token        闪验返回的token
     * @param listener
     */
    public static void getMNByOneKeyToken(String shanYanAppId, String token, ApiListener<OneKeyLoginApiModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("shanYanAppId", shanYanAppId);
        params.addV1("token", token);
        // Takes no Context parameter, so the request uses the application instance as its context.
        Request.post(BaseApplication.getInstance(), LoginUrlConstant.getOneKeyLoginMNUrl(), params, OneKeyLoginApiModel.class, listener);
    }

    public static void simLogin(Context context, Map<String, String> simParams, ApiListener<OneKeyLoginApiModel> listener) {
        HttpParams params = new HttpParams();
        params.addV1("appType", "2");
        // Keys missing from simParams come back as null from Map.get and are passed on to addV1 as
        // null.
        params.addV1("sdkVendorAppid", simParams.get("appId"));
        params.addV1("sdkAccessToken", simParams.get("accessToken"));
        params.addV1("sdkTelecom", simParams.get("telecom"));
        params.addV1("sdkTimestamp", simParams.get("timestamp"));
        params.addV1("sdkRandoms", simParams.get("randoms"));
        params.addV1("sdkSign", simParams.get("sign"));
        params.addV1("sdkVersion", simParams.get("version"));
        params.addV1("sdkDevice", simParams.get("device"));
        // The response is parsed into OneKeyLoginApiModel and handed to the caller's listener
        // unchanged.
        Request.post(context, LoginUrlConstant.getSimLogin(), params, OneKeyLoginApiModel.class, listener);
    }
}
