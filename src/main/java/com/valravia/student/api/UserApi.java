/*
 * Static wrappers that build a RequestParams for each account endpoint and hand it to the
 * ServiceApi singleton. The endpoints cover login, SMS and captcha codes, registration, password
 * reset, social binding, profile and settings. Each method fixes the HTTP method and a
 * UrlContainer URL, adds form fields, and either returns the BJNetCall from doHttpRequest or drops
 * it. Password login, SMS login and registration share the private logonListener, so their results
 * reach callers only through the ACTION_LOGON broadcast and the AppContext state it updates. The
 * other methods report to the listener the caller passes in.
 */
package com.valravia.student.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.model.UserAccount;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.http.RequestParams.HttpMethod;
import com.hk.zenvenix.common.util.ToastUtils;

public class UserApi {

    /**
     * Sends only mobile and password as form fields; the outcome arrives through logonListener, so
     * callers listen for ACTION_LOGON instead of getting a return value.
     */
    public static void loginAuth(String phone, String pwd, String mUid, String mCid) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.AUTH_LOGIN_URL);
        params.put("mobile", phone);
        params.put("password", pwd);
        ServiceApi.getInstance().doHttpRequest(params, logonListener);
    }

    /**
     * Success and failure are both swallowed by the empty listener, and no local session state is
     * cleared here; AppContext.onLogoff is where the token, cookies and user database are dropped.
     */
    public static void logout() {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.AUTH_LOGOUT_URL);
        ServiceApi.getInstance().doHttpRequest(params, new HttpListener() {
            @Override
            public void onSucceed(HttpResponse result, RequestParams request) { }

            @Override
            public void onFailure(int code, String msg, RequestParams params) { }
        });
    }

    /**
     * Success logs the new user in through logonListener, exactly as a password login does, and
     * the BJNetCall is returned to the caller.
     */
    public static BJNetCall studentRegister(String phone, String pwd, String virifyCode, String autoPwd) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.STUDENT_REGISTER_URL);
        params.put("mobile", phone);
        // A null or empty pwd leaves the password field out entirely, while captcha and
        // auto_gen_pwd are always sent, even when empty.
        if (!TextUtils.isEmpty(pwd)) {
            params.put("password", pwd);
        }
        params.put("captcha", virifyCode);
        params.put("auto_gen_pwd", autoPwd);
        return ServiceApi.getInstance().doHttpRequest(params, logonListener);
    }

    /**
     * Checks a registration captcha without logging in; the result goes only to the given
     * listener.
     */
    public static BJNetCall virifyRegisterCaptcha(String phone, String captcha, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.REGISTER_SMS_CODE_VERIFY);
        params.put("mobile", phone);
        params.put("captcha", captcha);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * The code is sent under verify_code here, whereas registration and modifyPassword send it
     * under captcha; the response goes through logonListener.
     */
    public static void loginBySMS(String mobile, String verifyCode) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.LOGIN_BY_SMS_URL);
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);
        ServiceApi.getInstance().doHttpRequest(params, logonListener);
    }

    /**
     * Resets the password in a single request, with the SMS code under verify_code; modifyPassword
     * posts to PASSWORD_RESET with the code under captcha instead.
     */
    public static void forgetPassword(String mobile, String password, String captcha, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.FORGET_PASSWORD);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("verify_code", captcha);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void updateUserInfo(String key, String value, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.UPDATE_USER_INFO);
        // The field name is the key argument itself, so each call changes exactly one attribute,
        // e.g. key "nickname" and value "abc" send nickname=abc.
        params.put(key, value);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Same single-field scheme as updateUserInfo, sent to the exam-info endpoint.
     */
    public static void updateExamInfo(String key, String value, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.UPDATE_EXAM_INFO);
        params.put(key, value);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void updateNoDisturb(int value, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.UPDATE_NO_DISTURB);
        // The int is sent as its decimal string, e.g. 1 becomes "1".
        params.put("value", String.valueOf(value));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void virifyForgetPassCaptcha(String phone, String captcha, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.VIRIFY_CAPTCHA_FORGET_PASS);
        params.put("mobile", phone);
        params.put("captcha", captcha);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 获取科目列表
     */
    public static void fetchSubjectList(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.GET);
        params.setUrl(UrlContainer.SUBJECT_LIST);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 获取设置
     * 功能:拉取设置
     */
    public static void fetchSetting(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.GET);
        params.setUrl(UrlContainer.GET_SETTING);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Returns the BJNetCall so the caller keeps a handle on the request; the SMS-code result goes
     * to the given listener.
     */
    public static BJNetCall sendSmsCode(final String mobile, String type, String voice_value, String captcha, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        // Picks the endpoint from type, which must be "register", "forget_password" or
        // "login_by_sms". Any other value sets no URL, and a null type throws NullPointerException
        // here.
        if (type.equals("register")) {
            params.setUrl(UrlContainer.REGISTER_SMS_CODE);
        } else if (type.equals("forget_password")) {
            params.setUrl(UrlContainer.PASSWORD_SMS_CODE);
        } else if (type.equals("login_by_sms")) {
            params.setUrl(UrlContainer.LOGIN_BY_SMS_SEND_CODE);
        }
        params.put("mobile", mobile);
        // type is also sent as a field, so the server receives the same value that chose the URL.
        params.put("type", type);
        // voice is added only when voice_value is exactly "1"; "0", empty or null omit the field,
        // e.g. voice_value "1" adds voice=1.
        if (!TextUtils.isEmpty(voice_value) && voice_value.equals("1")) {
            params.put("voice", voice_value);
        }
        // captcha is optional for this request and is sent only when non-empty.
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Unlike the phone logins, the social login result goes to the caller's listener, so
     * logonListener's token saving and ACTION_LOGON broadcast do not happen here.
     */
    public static void socialliteLogin(String type, String accept, String openId, String accessToken, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.SOCIALLITE_LOGIN);
        params.put("access_token", accessToken);
        params.put("socialite_type", type);
        params.put("accept", accept);
        params.put("open_id", openId);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Requests a code for binding a phone to a social account; socialite_type carries the same
     * type value used by socialliteLogin and thirdBind.
     */
    public static BJNetCall sendThirdBindCaptcha(String mobile, String type, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.SOCIALLITE_SEND_CAPTCHA);
        params.put("mobile", mobile);
        params.put("socialite_type", type);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Completes the binding by sending the phone, the social open_id and access_token, and the
     * code from sendThirdBindCaptcha under captcha.
     */
    public static void thirdBind(String mobile, String openID, String verifyCode, String accessToken, String type, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.SOCIALLITE_BIND);
        params.put("mobile", mobile);
        params.put("socialite_type", type);
        params.put("open_id", openID);
        params.put("captcha", verifyCode);
        params.put("access_token", accessToken);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void sendForgetPassCaptcha(String phone, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.SEND_CAPTCHA_FORGET_PASS);
        params.put("mobile", phone);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void modifyPassword(String phone, String password, String captcha, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(UrlContainer.PASSWORD_RESET);
        params.put("mobile", phone);
        params.put("password", password);
        params.put("captcha", captcha);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Sends a GET with no form fields and returns the BJNetCall; the profile arrives at the given
     * listener.
     */
    public static BJNetCall requestProfile(String tag, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.GET);
        params.setUrl(UrlContainer.GET_PROFILE_URL);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Shared by password, SMS and register logins: on success it persists the token, switches
     * AppContext to the logged-in user, then broadcasts ACTION_LOGON; on failure it toasts the
     * server message and broadcasts ACTION_LOGON with TYPE_OPERATION_FAILED instead of TYPE_OPERATION_SUCCEED.
     */
    private static HttpListener logonListener = new HttpListener() {
        @Override
        public void onSucceed(HttpResponse result, RequestParams request) {
            // Reads auth_token and the user object from the result JSON; if the user object is
            // absent, user is null and the next line throws.
            String token = result.getResultJSONObject().getString("auth_token");
            UserAccount user = result.parse(result.getResultJSONObject().getJSONObject("user"), UserAccount.class);
            // The last phone is written here and again inside onLogon, both times from
            // user.mobileNumber.
            AppContext.getInstance().commonSetting.setLastLogonPhone(user.mobileNumber);
            // 保存auth_token
            AppContext.getInstance().commonSetting.setAuthToken(token);
            // Runs before the broadcast so receivers already find AppContext switched to the new
            // user, with its token set on ServiceApi and its user database open.
            AppContext.getInstance().onLogon(token, user);
            Bundle bundle = new Bundle();
            // Receivers read the user under "item" and the token under "auth_token".
            bundle.putSerializable("item", user);
            bundle.putString("auth_token", token);
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_LOGON,
                    Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
        }

        @Override
        public void onFailure(int code, String msg, RequestParams request) {
            // The server message is shown as a toast before failure is broadcast; no stored state
            // changes on this path.
            ToastUtils.showShortToast(AppContext.getInstance(), msg);
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_LOGON, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED);
        }
    };

}
