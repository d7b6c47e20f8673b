/*
 * Shared constants for the login module: phone and password limits, bind-status codes, meta-data
 * key names, server error codes, verify-code types, flow modes and Bundle keys.
 */
package com.hk.brivonix.login.common;

public class LoginConstant {

    // 中国区号
    public static final String CHINA_PHONE_CODE = "+86";
    // 中国手机合法号码长度
    public static final int CHINA_PHONE_LENGTH = 11;
    // 密码最小长度
    public static final int PWD_MIN_LENGTH = 6;
    //手机号被占用code
    public static final String BIND_STATUS_OTHER = "BIND_STATUS_OTHER";
    //手机号未被占用code
    public static final String BIND_STATUS_INVALID = "BIND_STATUS_INVALID";
    //手机号被绑定到该账号code
    public static final String BIND_STATUS_SELF = "BIND_STATUS_SELF";

    /**
     * Names of application meta-data entries; OneKeyManager reads its app id with
     * AppUtils.getMetaData under SHANYAN_APPID and returns early when that value is empty.
     */
    public static final String WECHAT_APPID = "WECHAT_APPID";
    public static final String NETEAST_APPID = "NETEAST_APPID";
    public static final String GEETEST_ID = "GEETEST_ID";
    public static final String TEST_WX_ID = "TEST_WX_ID";
    public static final String SHANYAN_APPID = "SHANYAN_APPID";
    public static final String SHANYAN_APPKEY = "SHANYAN_APPKEY";

    /**
     * GEE_TEST_CODE is the server failure code that CaptchaApiListener intercepts, while
     * GEE_TEST_ERROR is the local code it reports when the captcha challenge fails.
     */
    public static class ErrorCode {
        // 参数错误
        public static final int WRONG_PARAMS_CODE = 400;
        // 网易易盾对应的判定code
        public static final int NET_EAST_CODE = 17030;
        // 极验验证对应的判定code
        public static final int GEE_TEST_CODE = 17031;
        // 极验验证失败
        public static final int GEE_TEST_ERROR = -100;
        //注册中锁定 code
        public static final int LOCK_LOGIN = 10740;
        public static final int LOCKED_LOGIN = 10750;
    }

    public static class VerifyCodeType {
        // 验证码类型  登录:"login"; 校验:"verify"
        public static final String LOGIN = "login";
        public static final String VERIFY = "verify";
    }

    /**
     * Flow modes as plain ints from 0 to 4, one distinct value per flow.
     */
    public static class LoginType {

        // app使用手机号登录
        public static final int PHONE_LOGIN = 0;
        // 微信登录后,绑定手机号登录
        public static final int WECHAT_BIND_PHONE = 1;
        // 设置密码
        public static final int SET_PASSWORD = 2;

        public static final int BIND_WECHAT = 3;
        // 更改绑定手机号
        public static final int CHANGE_BIND = 4;
    }

    /**
     * Key strings for values stored in an Android Bundle.
     */
    public static class BundleKey {
        public static final String LOGIN_BUTTON_STATUS = "login_button_status";
        public static final String PHONE_NUMBER = "phoneNumber";
    }
}
