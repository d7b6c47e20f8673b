/*
 * Holds the pay service's endpoint URLs for the selected environment and persists the pay token.
 * refreshApi stores the environment, resolves the host and rebuilds every API_* string. Until it
 * runs, those fields are null and the current host is empty. ENVIRONMENT_TYPE starts at TYPE_TEST,
 * so getContractUrl already answers before any refresh. Saving or deleting the token updates both
 * BJPayConst.PAY_TOKEN and the DiskCache entry under one fixed key.
 */
package com.baijiahulian.pay.sdk.api;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.BJPayConst.EnvironmentType;
import com.baijiahulian.pay.sdk.cache.DiskCache;

public class UrlConstants {
    public static final String BASE_URL_TEST = "http://test-payapi.paysdk.example/";
    public static final String BASE_URL_BETA = "https://beta-payapi.paysdk.example/";
    public static final String BASE_URL_ONLINE = "https://payapi.paysdk.example/";
    public static final int BACK_CODE_PAY_OTHER = 999; //第三方支付后退的code

    /**
     * getContractUrl switches on this field directly, not on BASE_CURRENT_URL.
     */
    public static EnvironmentType ENVIRONMENT_TYPE = EnvironmentType.TYPE_TEST;
    private static String BASE_CURRENT_URL = "";
    //接口地址
    public static String API_LOGIN;
    public static String API_GET_DAIFU_URL;
    public static String API_NEW_CASHIER_DESK_COURSE_MESSAGE;
    public static String API_THIRD_PAY;
    static String API_GET_PURCHASE;
    public static String API_FQ_ORDER_INFO;

    public static String getCurrentPayHost() { return BASE_CURRENT_URL; }

    /**
     * A type not matched by any case yields an empty string. A null type throws
     * NullPointerException, since Java switches on enums cannot take null.
     */
    public static String getPayHost(EnvironmentType type) {
        String baseUrl = "";
        switch (type) {
            case TYPE_TEST:
                baseUrl = BASE_URL_TEST;
                break;
            case TYPE_BETA:
                baseUrl = BASE_URL_BETA;
                break;
            case TYPE_ONLINE:
                baseUrl = BASE_URL_ONLINE;
                break;
        }
        return baseUrl;
    }

    public static void refreshApi(EnvironmentType type){
        ENVIRONMENT_TYPE = type;
        BASE_CURRENT_URL = getPayHost(type);
        API_LOGIN = BASE_CURRENT_URL + "auth/login";
        API_GET_DAIFU_URL = BASE_CURRENT_URL + "order/getDaifuPayUrl";
        API_THIRD_PAY = BASE_CURRENT_URL + "pay/thirdPay";
        API_NEW_CASHIER_DESK_COURSE_MESSAGE = BASE_CURRENT_URL + "zhifu/cashier";
        API_GET_PURCHASE = BASE_CURRENT_URL + "order/getPurchase";
        API_FQ_ORDER_INFO = BASE_CURRENT_URL + "order/fqOrderInfo";
    }


    private static final String tokenKey = "com.baijiahulian.pay.paytoken";

    /**
     * The expireTime argument is handed to DiskCache unchanged; AuthApi passes it in milliseconds.
     */
    public static void savePayToken(String token, long expireTime) {
        BJPayConst.PAY_TOKEN = token;
        DiskCache.put(tokenKey, token, expireTime);
    }

    @SuppressWarnings("WeakerAccess")
    public static String getCachePayToken() {
        // A null from the cache is turned into "", so callers only need to test for empty.
        String s = DiskCache.getString(tokenKey);
        return s == null? "" : s;
    }

    @SuppressWarnings("unused")
    public static void deleteCacheAppToken() {
        // Clears the in-memory token as well as the cached one, so neither copy remains.
        BJPayConst.PAY_TOKEN = "";
        DiskCache.delete(tokenKey);
    }

    /**
     * purchaseId is appended to the query string as given, with no URL encoding.
     */
    public static String getContractUrl(String purchaseId) {
        switch (ENVIRONMENT_TYPE) {
            case TYPE_TEST:
                return "https://test-zijin.paysdk.example/fenqi/protocol?type=fenqi&purchase_id=" + purchaseId;
            case TYPE_BETA:
                return "https://beta-zijin.paysdk.example/fenqi/protocol?type=fenqi&purchase_id=" + purchaseId;
            case TYPE_ONLINE:
                return "https://zijin.paysdk.example/fenqi/protocol?type=fenqi&purchase_id=" + purchaseId;
        }
        return "";
    }

    /**
     * Numeric result codes: 0 means success, and the error codes share the 2003000xxx form.
     */
    public static class ErrorCode {

        /**
         * 成功
         */
        public static final int ERR_SUCCESS = 0;

        /**
         * 未知错误
         */
        public static final int ERR_UNKNOWN = 2003000001;

        /**
         * 参数错误
         */
        public static final int ERR_PARAMS = 2003000002;

        /**
         * 签名错误
         */
        public static final int ERR_SIGN = 2003000004;

        /**
         * token错误或者过期
         */
        public static final int ERR_PAY_TOKEN = 2003000005;

        /**
         * 第三方token错误或者过期
         */
        public static final int ERR_THIRD_TOKEN = 2003000006;

        /**
         * 资源找不到
         */
        public static final int ERR_NOT_FOUND = 2003000007;

        public static final int ERR_BANK_RETURN_ERROR = 2003000009;

    }


}
