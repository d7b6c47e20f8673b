/*
 * Builds the login module's server endpoint URLs by appending a fixed relative path to BASE_URL,
 * inherited from UrlConstant. Each method concatenates on every call, so it uses whatever BASE_URL
 * holds at that moment. Paths come in two layouts, the sapi/auth or sapi/sns forms and the
 * sapi/v1/... forms. None starts with a slash, so BASE_URL must end with one: a base ending in "/"
 * plus "sapi/auth/login" yields a single separator.
 */
package com.hk.brivonix.login.common;

import com.hk.zenvenix.common.constant.UrlConstant;

public class LoginUrlConstant extends UrlConstant {

    /**
     * 短信验证码发送
     */
    public static String getSmsCode() {
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/sendSmsCode";
    }

    /**
     * Deregister action; getCheckUnregisterUrl below targets checkDeregister under the same
     * studentAPI path.
     */
    public static String getUnregisterUrl() {
        return BASE_URL + "sapi/v1/basicExpLogic/studentAPI/deregister";
    }

    /**
     * Lies directly under sapi/auth without the v1 segment, unlike the send-code path above.
     */
    public static String modifyMobileUrl() {
        return BASE_URL + "sapi/auth/modifyMobile";
    }

    public static String getPersonalInfoV1Url() {
        return BASE_URL + "sapi/memberLogic/student/detail";
    }

    public static String getLogin() {
        return BASE_URL + "sapi/auth/login";
    }

    public static String getNoticeMdPwd() {
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/noticeModifyPwd";
    }

    /**
     * getOneKeyLoginMNUrl below targets a different action under the same sapiAuthAPI base path.
     */
    public static String getOneKeyLoginUrl() {
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/shanYanLogin";
    }

    public static String getOneKeyLoginMNUrl() {
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/getMobileByShanYan";
    }

    public static String getLogOutUrl() {
        return BASE_URL + "sapi/auth/logout";
    }

    public static String getSimLogin() {
        return BASE_URL + "sapi/memberLogic/auth/simLogin";
    }

    public static String setPassword() {
        return BASE_URL + "sapi/auth/setPassword";
    }

    /**
     * Shares the sapi/sns prefix with the bind list, destroy, add and showCourse paths below.
     */
    public static String weChatCallback() {
        return BASE_URL + "sapi/sns/infoCallback";
    }

    public static String getCountryCodeUrl() {
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/getCountryMobiles";
    }

    public static String getCustomerPhoneUrl() {
        return BASE_URL + "sapi/v1/viewLogic/customerServiceTel";
    }

    public static String getCheckUnregisterUrl() {
        return BASE_URL + "sapi/v1/basicExpLogic/studentAPI/checkDeregister";
    }

    public static String verifySmsCode() {
        return BASE_URL + "sapi/auth/verifySmsCode";
    }

    public static String bindListUrl() {
        return BASE_URL + "sapi/sns/list";
    }

    public static String destroyBindUrl() {
        return BASE_URL + "sapi/sns/destroyBind";
    }

    public static String addBind() {
        return BASE_URL + "sapi/sns/addBind";
    }

    public static String showCourse() {
        return BASE_URL + "sapi/sns/showCourse";
    }

    public static String checkMobileV1() {
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/accountBindStatus";
    }
}
