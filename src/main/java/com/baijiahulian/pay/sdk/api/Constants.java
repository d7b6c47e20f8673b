/*
 * Holds process-wide pay SDK configuration in mutable static fields: the environment, session
 * values such as the pay token, mobile and user identity, and the endpoint URLs. refreshApi picks
 * the host for an environment through getPayHost and rebuilds the endpoint fields from it, so it
 * must run before those API_ fields are read; until then they are null and getCurrentPayHost
 * returns "". The pay token is mirrored between PAY_TOKEN and DiskCache under one key. Nested
 * classes group fixed codes for bank pay types, server error codes, card types and pay action
 * names.
 */
package com.baijiahulian.pay.sdk.api;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.cache.DiskCache;

/**
 * 常量参数配置文件
 */
public class Constants {
    /**
     * 测试环境域名
     */
    public static final String BASE_URL_TEST = "https://test-payapi.payservice.example/";
    /**
     * 线上环境域名
     */
    public static final String BASE_URL_ONLINE = "https://payapi.payservice.example/";
    /**
     * beta环境域名
     */
    public static final String BASE_URL_BETA = "https://beta-payapi.payservice.example/";


    /**
     * Defaults to test, but changing it alone does not move the host; refreshApi sets it together
     * with BASE_CURRENT_URL and the endpoints.
     */
    public static BJPayConst.EnvironmentType ENVIRONMENT_TYPE = BJPayConst.EnvironmentType.TYPE_TEST;

    /**
     * Empty until refreshApi runs; it is the prefix every endpoint in refreshApi is built on, and
     * each host constant ends with "/" so paths are appended without a separator.
     */
    private static String BASE_CURRENT_URL = "";

    public static final String APP_VERSION = "1.0.0";

    /**
     * In-memory copy of the pay token; savePayToken and deleteCacheAppToken keep it in step with
     * the disk cache, but getCachePayToken only reads the disk and does not update it.
     */
    public static String PAY_TOKEN = "";

    public static String PAY_MOBILE = "";

    public static String APP_TOKEN = "";

    public static int APP_TYPE = 0;

    public static String PAY_KEY = "";

    public static String UA = "";

    public static String USER_NAME = "";

    public static String USER_ID = "";

    // 以下接口地址由 refreshApi 赋值
    public static String API_LOGIN;

    //系统公告
    public static String API_SYSTEM_NOTICE;

    //获取订单信息
    public static String API_ORDER_INFO;

    //推荐银行卡接口
    public static String API_CHECK_BANK_NO;

    //绑定银行
    public static String API_BIND_BANK_CARD;

    //银行卡支付（已绑定银行卡）
    public static String API_BANK_PAY;

    //查询银行列表
    public static String API_ALL_BANK_LIST;

    //一键支付
    public static String API_ONE_KEY_PAY;

    //一次性发送验证码
    public static String API_SEND_ONE_OFF_SMS;

    //一次性支付
    public static String API_ONE_OFF_PAY;

    //第三方支付
    public static String API_THIRD_PAY;

    //发送验证码
    public static String API_SEND_VERIFY_SMS;

    //验证短信验证码
    public static String API_VERIFY_SMS;

    //设置支付密码
    public static String API_SET_PAY_PWD;

    //获取银行卡信息
    public static String API_GET_CARD_INFO;

    //Pos画图，获取新二维码
    public static String API_GET_POS_INFO;

    //创建会员订单
    public static String API_CREATE_VIP;
    //分期支付
    public static String API_FQ_THIRD_PAY;

    //分期H5一次性交易
    public static String API_H5_ONE_OFF = "www.payservice.example";
    //分期H5信用卡支付
    public static String API_H5_ONE_KEY = "www.payservice.example";

    /**
     * Order matters: BASE_CURRENT_URL is set first because each endpoint below concatenates it. If
     * getPayHost yields "", endpoints become bare paths such as "auth/login". API_H5_ONE_OFF and
     * API_H5_ONE_KEY are not touched here and keep their initial values. Example: TYPE_BETA gives
     * API_LOGIN = BASE_URL_BETA + "auth/login".
     */
    public static void refreshApi(BJPayConst.EnvironmentType type) {
        ENVIRONMENT_TYPE = type;
        BASE_CURRENT_URL = getPayHost(type);
        API_LOGIN = BASE_CURRENT_URL + "auth/login";
        API_SYSTEM_NOTICE = BASE_CURRENT_URL + "system/notice";
        API_ORDER_INFO = BASE_CURRENT_URL + "order/orderInfo";
        API_CHECK_BANK_NO = BASE_CURRENT_URL + "pay/suggestBank";
        API_BIND_BANK_CARD = BASE_CURRENT_URL + "pay/bankPayVerify";
        API_BANK_PAY = BASE_CURRENT_URL + "pay/bankPay";
        API_ALL_BANK_LIST = BASE_CURRENT_URL + "pay/supportBankList";
        API_ONE_KEY_PAY = BASE_CURRENT_URL + "pay/keyPay";
        API_SEND_ONE_OFF_SMS = BASE_CURRENT_URL + "pay/fastPayVerify";
        API_ONE_OFF_PAY = BASE_CURRENT_URL + "pay/fastPay";
        API_THIRD_PAY = BASE_CURRENT_URL + "pay/thirdPay";
        API_SEND_VERIFY_SMS = BASE_CURRENT_URL + "auth/sendMobileVerify";
        API_VERIFY_SMS = BASE_CURRENT_URL + "auth/mobileVerify";
        API_SET_PAY_PWD = BASE_CURRENT_URL + "pay/setPayPassword";
        API_GET_CARD_INFO = BASE_CURRENT_URL + "pay/cardInfo";
        API_GET_POS_INFO = BASE_CURRENT_URL + "pay/posPay";
        API_CREATE_VIP = BASE_CURRENT_URL + "order/createVipPurchase";
        API_FQ_THIRD_PAY = BASE_CURRENT_URL + "order/fqOrderInfo";
    }

    /**
     * Single cache key shared by the save, read and delete of the pay token.
     */
    private static final String  tokenKey = "com.baijiahulian.pay.paytoken";
    /**
     * Updates memory and disk together; expire is passed through to DiskCache unchanged.
     */
    public static void savePayToken(String paytoken, long expire) {
        PAY_TOKEN = paytoken;
        DiskCache.put(tokenKey, paytoken, expire);
    }

    public static String getCachePayToken() {
        String paytoken = DiskCache.getString(tokenKey);
        // A missing cache entry becomes "" so callers get the same empty value PAY_TOKEN starts
        // with.
        if (paytoken == null) {
            paytoken = "";
        }
        return paytoken;
    }
    /**
     * Clears the pay token despite the method name, both from memory and from the disk cache under
     * tokenKey.
     */
    public static void deleteCacheAppToken(){
        PAY_TOKEN = "";
        DiskCache.delete(tokenKey);
    }
    /**
     * Maps an environment to its base URL; any constant not listed leaves host as "". A null
     * argument makes the enum switch throw NullPointerException.
     */
    public static String getPayHost(BJPayConst.EnvironmentType environmentType) {
        String host ="";
        switch (environmentType) {
            case TYPE_TEST:
                host = BASE_URL_TEST;
                break;
            case TYPE_BETA:
                host = BASE_URL_BETA;
                break;
            // There is no break here: the case falls into default, which only breaks, so host
            // keeps the online URL.
            case TYPE_ONLINE:
                host = BASE_URL_ONLINE;
            default:
                break;
        }
        return host;
    }
    /**
     * Returns the host last chosen by refreshApi, or "" if it has not run.
     */
    public static String getCurrentPayHost() {
        return BASE_CURRENT_URL;
    }
    public static class BankPayType {

        //单次交易
        public static final int PAY_TYPE_ONE_OFF = 0;
        //一键支付
        public static final int PAY_TYPE_ONE_KEY = 1;
    }

    //错误码
    public static class ErrorCode {

        //成功
        public static final int ERR_SUCCESS = 0;
        //未知错误
        public static final int ERR_UNKNOWN = 2003000001;
        //参数错误
        public static final int ERR_PARAMS = 2003000002;
        //签名错误
        public static final int ERR_SIGN = 2003000004;
        //paytoken过期
        public static final int ERR_PAY_TOKEN = 2003000005;
        //三方token失效
        public static final int ERR_THIRD_TOKEN = 2003000006;
        //订单号不存在
        public static final int ERR_NOT_FOUND = 2003000007;
        //支付失败,银行处理失败
        public static final int ERR_BANK_RETURN_ERROR = 2003000009;

    }


    //第三方自定义错误标识
    //未知错误
    public static final int BACK_CODE_PAY_OTHER = 999;

    //银行卡类型
    public static class BankCardType {
        //借记卡
        public static final String TYPE_DEBIT = "D";
        //信用卡
        public static final String TYPE_CREDIT = "C";
    }


    //支付接口的Action
    public static class PayAction {
        //余额支付
        public static final String PAY_WAY_BALANCE = "balancepay";
        //微信
        public static final String PAY_WAY_WEIXIN = "weixinpay";
        //支付宝
        public static final String PAY_WAY_ALIPAY = "alipay";
        //银联
        public static final String PAY_WAY_UNION = "unionpay";
        //花呗分期
        public static final String PAY_WAY_HUABAI = "huabai";
        //Pos支付
        public static final String PAY_WAY_POS = "pospay";
        //银行卡支付
        public static final String PAY_WAY_BANK = "bankpay";
        //一键支付
        public static final String PAY_WAY_ADDANDPAY = "addandpay";
    }

    //第三方支付方式
    public static class ThirdPayMethod {
        //余额
        public static final String METHOD_BALANCE = "balancepay";
        //微信
        public static final String METHOD_WEIXIN = "weixinpay";
        //支付宝
        public static final String METHOD_ALIPAY = "alipay";
        //银联
        public static final String METHOD_UNION = "unionpay";
        //花呗
        public static final String METHOD_HUABAI = "huabai";

    }

}
