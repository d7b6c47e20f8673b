/*
 * Static holders for every base URL. initConfig fills them per environment code, using the scheme
 * that initHttps last stored in BASE_HEAD, so initHttps has to come first. The getters concatenate
 * fixed paths or string resources onto those bases. Before initConfig runs, the bases are null,
 * and Java string concatenation then yields text such as "nullcommon/storage/uploadFile". The
 * resource-based getters also need BaseApplication.getInstance() to be non-null.
 */
package com.hk.zenvenix.common.constant;

import android.util.Log;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.applaction.BaseApplication;

public class UrlConstant {

    /**
     * Follows BASE_HEAD in beta, dev and test, but the formal branch writes it with a literal
     * https.
     */
    public static String BASE_HTTPS_URL;
    public static String BASE_HTTP_URL;

    private static String BASE_SWITCHER_URL;

    /**
     * 基础网络请求接口. eg: login POST
     */
    public static String BASE_URL;

    public static String BASE_WEB_URL;

    /**
     * app更新接口.
     */
    public static String BASE_UPDATE_URL;

    /**
     * Defaults to https, and only initHttps changes it. Changing it after initConfig does not
     * alter URLs that have already been built.
     */
    public static String BASE_HEAD = "https";

    /**
     * "2" for formal and beta, "1" for every other code, set by setPushMode.
     */
    public static String BAIDU_PUSH_STATUS;

    /**
     * Mirrors AppParam.APP_CONFIG_STATUS, and both are written together in initConfig.
     */
    public static int APP_CONFIG_STATUS;

    public static String getAnonyAuthLoginUrl() {
        return BASE_URL + "auth/anonymous";
    }

    public static String getPrivacyPolicy() {
        return BASE_WEB_URL + BaseApplication.getInstance().getString(R.string.common_privacy_policy_url);
    }

    public static String getServiceContract() {
        return BASE_WEB_URL
                + BaseApplication.getInstance().getString(R.string.common_service_contract_url);
    }

    public static String getChildPrivacy() {
        return BASE_WEB_URL
                + BaseApplication.getInstance().getString(R.string.common_child_privacy_policy);
    }

    /**
     * 获取环境字符串
     */
    public static String getEnvironmentString() {
        // Formal and unknown codes give "", which lets the user agent omit its environment suffix.
        String mode = "";
        // Reads AppParam's copy of the status, which initConfig sets to the same value as this
        // class's field.
        switch (AppParam.APP_CONFIG_STATUS) {
            case AppParam.APP_CONFIG_STATUS_DEV:
                mode = "dev";
                break;
            case AppParam.APP_CONFIG_STATUS_TEST:
                mode = "test";
                break;
            case AppParam.APP_CONFIG_STATUS_BETA:
                mode = "beta";
                break;
            default:
                break;
        }
        return mode;
    }

    /**
     * 根据当前环境初始化域名
     *
     * @param status 当前环境
     */
    public static void initConfig(int status) {
        Log.e("s_tag", "初始化域名");
        // Both status copies and the push mode are set before the switch, so they hold the raw
        // code even when it is unknown.
        APP_CONFIG_STATUS = status;
        setPushMode(status);
        AppParam.APP_CONFIG_STATUS = status;
        switch (status) {
            case AppParam.APP_CONFIG_STATUS_BETA:
                BASE_URL = BASE_HEAD + "://beta-sapi.app.example/";
                BASE_HTTPS_URL = BASE_HEAD + "://beta-sapi.app.example/";
                // BASE_HTTP_URL always uses a literal http, regardless of BASE_HEAD.
                BASE_HTTP_URL = "http://beta-sapi.app.example/";
                BASE_WEB_URL = BASE_HEAD + "://beta-m.app.example/";
                // Beta, dev and test all use the same https update host; only formal uses the
                // production one.
                BASE_UPDATE_URL = "https://test-app-version.app.example/";
                BASE_SWITCHER_URL = BASE_HEAD + "://beta-sapi.app.example/";
                break;
            case AppParam.APP_CONFIG_STATUS_DEV:
                BASE_URL = BASE_HEAD + "://dev-sapi.app.example/";
                BASE_HTTPS_URL = BASE_HEAD + "://dev-sapi.app.example/";
                // The dev HTTP host has the form sapi.dev, while the dev HTTPS host has the form
                // dev-sapi.
                BASE_HTTP_URL = "http://sapi.dev.app.example/";
                BASE_WEB_URL = BASE_HEAD + "://dev-m.app.example/";
                BASE_UPDATE_URL = "https://test-app-version.app.example/";
                // In dev the switcher base points at the test host, not a dev host.
                BASE_SWITCHER_URL = BASE_HEAD + "://test-sapi.app.example/";
                break;
            case AppParam.APP_CONFIG_STATUS_TEST:
                BASE_URL = BASE_HEAD + "://test-sapi.app.example/";
                BASE_HTTPS_URL = BASE_HEAD + "://test-sapi.app.example/";
                BASE_HTTP_URL = "http://test-sapi.app.example/";
                BASE_WEB_URL = BASE_HEAD + "://test-m.app.example/";
                BASE_UPDATE_URL = "https://test-app-version.app.example/";
                BASE_SWITCHER_URL = BASE_HEAD + "://test-sapi.app.example/";
                break;
            case AppParam.APP_CONFIG_STATUS_FORMAL:
            // Catches 0 and any unrecognized code too. For example, missing meta-data gives
            // initConfig(0), which gets the production hosts.
            default:
                BASE_URL = BASE_HEAD + "://sapi.app.example/";
                // Hard-coded https, so in the formal environment this stays https even after
                // initHttps(12).
                BASE_HTTPS_URL = "https://sapi.app.example/";
                BASE_HTTP_URL = "http://sapi.app.example/";
                BASE_WEB_URL = BASE_HEAD + "://m.app.example/";
                BASE_UPDATE_URL = "https://app-version.app.example/";
                BASE_SWITCHER_URL = BASE_HEAD + "://sapi.app.example/";
                break;

        }
    }

    public static void initHttps(int status) {
        // Values other than 11 and 12 leave BASE_HEAD as it was.
        if (status == AppParam.APP_CONFIG_HTTPS) {
            BASE_HEAD = "https";
        } else if (status == AppParam.APP_CONFIG_HTTP) {
            BASE_HEAD = "http";
        }
    }

    public static boolean isFormal() {
        // True only for exactly 1. An unknown code such as 0 gets formal hosts from initConfig yet
        // returns false here.
        return AppParam.APP_CONFIG_STATUS == AppParam.APP_CONFIG_STATUS_FORMAL;
    }

    public static String getWebPreUrl() {
        return BASE_WEB_URL + "mt/preload";
    }

    public static String getUploadFileUrl() {
        return BASE_URL + "common/storage/uploadFile";
    }

    public static String getWaiterUrl() {
        return BASE_URL + "sapi/v1/basicExpLogic/ImAPI/landing";
    }

    /**
     * 根据当前的环境设置push ID 类型
     *
     * @param currentStatus 当前APP环境
     */
    private static void setPushMode(int currentStatus) {
        // Formal (1) and beta (2) map to "2", and dev, test and unknown codes map to "1".
        if (currentStatus == AppParam.APP_CONFIG_STATUS_FORMAL
                || currentStatus == AppParam.APP_CONFIG_STATUS_BETA) {
            BAIDU_PUSH_STATUS = "2";
        } else {
            BAIDU_PUSH_STATUS = "1";
        }
    }

    /**
     * Null until initConfig has run, after which it holds the switcher base for the chosen
     * environment.
     */
    public static String getSwitcherBaseUrl() {
        return BASE_SWITCHER_URL;
    }

}
