/*
 * Holds the pay SDK's shared constants and its mutable static state. BJPay writes the credential,
 * app-type, user, router and logging fields at runtime, so these values are global to the process;
 * BJPay reads APP_TYPE back when choosing a cashier action. Enums map app types, pay methods,
 * router modes and environments to codes or strings. Nested classes collect result and error
 * codes, Intent extra keys and cashier action suffixes.
 */
package com.baijiahulian.pay.sdk;

public class BJPayConst {
    /**
     * Package name constant, kept as a plain string.
     */
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    public static String APP_TOKEN = "";
    public static String UA = "";
    public static String PAY_TOKEN = "";
    public static String PAY_MOBILE = "";
    /**
     * Defaults to 0, which matches no AppType code, so gotoCashierDesk shows an error toast until
     * an app type is registered.
     */
    public static int APP_TYPE;
    public static String PAY_KEY = "";
    /**
     * The version that BJPay.getSdkVersion returns.
     */
    public static final String APP_VERSION = "1.0.5.1";
    public static final String NOT_FIND_REFERRER = "not_find_referrer";
    public static final String SDK_UNDER_LOLLIPOP_MR1 = "sdk_under_lollipop_mr1";
    public static long userId;
    public static int userRole;
    public static int ROUTER_TYPE;
    /**
     * BJPay.setEnableLog sets this flag together with Logger's own switch.
     */
    public static boolean enableLog = false;
    public static String USER_KEY = "";

    /**
     * 错误码 属于网络请求的范围
     */
    public static class PayErrorCode {
        public static final int ERROR_UNKNOW = -1;
        public static final int ERROR_PARAM_WRONG = 1003023002;//请求参数有误
        public static final int ERROR_RETURN_FAILE = 1003023008;//后台返回失败
        public static final int ERROR_USER_ACCOUNT_FAIL = 1003023009;//用户账号异常
        public static final int ERROR_TOKEN_BROKEN = 1003023010;//token无效/失效
        public static final int ERROR_CUSTOM_INFO_NOT_COMPLETE = 1003023013;//没有获取到用户信息
        public static final int ERROR_PAY_TOKEN_BROKEN = 1003023014; //pay token无效
        public static final int ERROR_PAY_APP_NOT_INSTALL = 1003023015;  //无可用的支付宝客户端
        public static final int ERROR_PAY_APP_TOO_OLD = 1003023016; //支付宝客户端版本过低，不支持支付
    }

    /**
     * 支付返回结果码
     */
    public static class PayResultCode {

        /**
         * Each error code here is the negative of its success code: CODE_PAY_RESULT_OK is
         * 1003023900 and CODE_PAY_RESULT_ERROR is -1003023900. CODE_DAIFU_RESULT_OK, 1003023902,
         * has the same magnitude as CODE_PAY_RESULT_OVER_PAY_ORDER with the opposite sign.
         */
        public static final int CODE_PAY_APPLY_RESULT_OK = 2003023900; //用户已经申请过该项支付并成功
        public static final int CODE_PAY_APPLY_RESULT_CANCEL = 2003023901; //用户已经申请过该项支付并失败
        public static final int CODE_PAY_APPLY_RESULT_ERROR = -2003023900; //用户已经申请过该项支付但出错

        public static final int CODE_PAY_RESULT_OK = 1003023900;//支付成功
        public static final int CODE_PAY_RESULT_ERROR = -1003023900;//支付结果发生错误,跳转order界面
        public static final int CODE_PAY_RESULT_CANCEL = 1003023901;//支付取消
        public static final int CODE_PAY_RESULT_OVER_PAY_ORDER = -1003023902; //订单多于一笔(调用商品中心出错)
        public static final int CODE_DAIFU_RESULT_OK = 1003023902;//代付支付成功

    }

    /**
     * 支付订单状态
     */
    public static class PayOrderStatus {
        public static final int NON_PAYMENT = 0; //未支付
        public static final int PAY_SUCCESS = 1; //支付成功
        public static final int PAY_FAILED = 2; //支付失败
    }

    public static class PayAction {
        public static final String PAY_WAY_ALIPAY = "alipay";
        public static final String PAY_WAY_WEIXIN = "weixinpay";
        public static final String PAY_WAY_DAIFU = "daifu";
    }

    /**
     * app type enum
     */
    public enum AppType {
        //1 教师App
        //2 学生App
        //9 研究生App
        //13 选课商店，包括多个业务线的商品
        //61 课程单买
        APP_TEACHER(1), APP_STUDENT(2), APP_ORG(4), APP_POSTGRADUATE(9), APP_GARDEN(13), APP_GAOTU(19), APP_WEISHI(51), APP_FEIHUA(61), APP_FINANCE(63);

        private int code;

        AppType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the numeric code, so "" + APP_STUDENT yields "2" rather than the constant name.
         */
        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

    /**
     * 支付类型
     * -1  失败没有返回
     * 1  支付宝
     * 2  微信
     * 3  银联
     * 4 花呗
     */
    public enum PayType {
        TYPE_UNDEFINE(-1),
        TYPE_ALIPAY(1),
        TYPE_WXPAY(2),
        TYPE_UNION(3),
        TYPE_HUABAI(4),
        TYPE_BALANCE(5);

        private int value;

        PayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Accepts 1 to 4 inclusive. TYPE_BALANCE (5) is therefore reported unsupported even though
         * valueOf(5) returns it, and -1 is rejected.
         */
        public static boolean isSupport(int value) {
            return (value >= TYPE_ALIPAY.getValue() && value <= TYPE_HUABAI.getValue());
        }

        /**
         * Sits beside the enum's built-in valueOf(String). Any code outside 1 to 5, such as 0 or
         * -1, maps to TYPE_UNDEFINE.
         */
        public static PayType valueOf(int value) {
            switch (value) {
                case 1:
                    return TYPE_ALIPAY;
                case 2:
                    return TYPE_WXPAY;
                case 3:
                    return TYPE_UNION;
                case 4:
                    return TYPE_HUABAI;
                case 5:
                    return TYPE_BALANCE;
                default:
                    return TYPE_UNDEFINE;
            }
        }
    }

    public enum BJPayType {
        BALANCEPAY("balancepay"),
        WEIXINAPPPAY("weixinapppay"),
        APP_ALIAPPPAY("app aliapppay"),
        APP_BANKPAY("app bankpay"),
        UNIONAPPPAY(" unionapppay"),
        ALIAPPPAY("aliapppay"),
        FRIENDPAY("friendpay");
        /**
         * The string value for each pay method, read through getPay_type.
         */
        String payType;

        BJPayType(String value) {
            this.payType = value;
        }

        public String getPay_type() {
            return payType;
        }
    }

    public enum RouterType {
        DIRECT(0), ZHONGJIN(1);

        private int type;

        RouterType(int type) {
            this.type = type;
        }

        /**
         * BJPay.setRouterType copies this int into ROUTER_TYPE: DIRECT gives 0 and ZHONGJIN gives
         * 1.
         */
        public int getType() {
            return type;
        }
    }

    /**
     * BJPay starts on TYPE_ONLINE, and setPayDeploy switches it.
     */
    public enum EnvironmentType {
        TYPE_TEST,
        TYPE_BETA,
        TYPE_ONLINE;
    }

    public static class DataKey {
        public static final String PAY_TYPE = "pay_type";
        public static final String INTENT_IN_LONG_PURCHASE_ID = "purchase_id";
        public static final String INTENT_IN_FLOAT_PRICE = "price";
        public static final String INTENT_IN_ALI_REDUCE = "aliReduce";
        public static final String INTENT_OUT_INT_CODE = "code";
        public static final String INTENT_OUT_STR_MSG = "msg";
        /**
         * Name of the manifest meta-data entry whose value gotoCashierDesk uses as the action
         * prefix.
         */
        public static final String PACKAGE_NAME_PAY = "PACKAGE_NAME_PAY";
        public static final String ORDER_NUMBER = "order_number";
    }

    /**
     * Each suffix starts with a dot and is appended to the PACKAGE_NAME_PAY meta-data value to
     * form the cashier Intent action.
     */
    public static class JumpAction {
        public static final String HK_CASHIER_ACTION = ".HK_CASHIER_ACTION";
        public static final String JY_CASHIER_ACTION = ".JY_CASHIER_ACTION";
        public static final String WS_CASHIER_ACTION = ".WS_CASHIER_ACTION";
    }

    /**
     * Some strings repeat values used elsewhere: alipay and weixinpay also appear in PayAction,
     * and balancepay in BJPayType.
     */
    public static class ThirdPayMethod {
        public static final String METHOD_BALANCE = "balancepay";
        public static final String METHOD_WEIXIN = "weixinpay";
        public static final String METHOD_UNION = "unionpay";
        public static final String METHOD_ALIPAY = "alipay";
        public static final String METHOD_HUABAI = "huabai";
    }
}
