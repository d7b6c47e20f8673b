package com.valravia.pay.ui.utils;

/**
 * 8.1.2. PV相关按照如下示例填写：
 * 各级页面PV配置
 * 一级页面
 * 触发时机：进入页面
 * 事件编号：网站给分配
 * 事件类型：1
 * 业务标识：根据每个产品自己的业务标识
 * 目标标识：目标标识由[一级页面]_pv拼接而成
 * 二级页面
 * 触发时机：进入页面
 * 事件编号：网站给分配
 * 事件类型：1
 * 业务标识：根据每个产品自己的业务标识
 * 目标标识：目标标识由[级页面]_[二页面]_pv拼接而成
 * 三级页面
 * 触发时机：进入页面
 * 事件编号：网站给分配
 * 事件类型：1
 * 业务标识：根据每个产品自己的业务标识
 * 目标标识：目标标识由[一级页面]_[二级页面]_[三级页面]_pv拼接而成
 * 8.1.3. 点击量相关按照如下示例填写：
 * 页面内点击
 * 触发时机：点击
 * 事件编号：网站给分配
 * 事件类型：2
 * 业务标识：根据每个产品自己的业务标识
 * 目标标识：目标标识由[一级页面]_[二级页面]_[三级页面]_[控件名称]_click拼接而成
 * 按照如下示例填写：
 * 页面外点击
 * 触发时机：点击
 * 事件编号：网站给分配
 * 事件类型：2
 * 业务标识：根据每个产品自己的业务标识
 * 目标标识：目标标识由[控件名称]_click拼接而成
 */

public class HubbleConstants {
    //事件编号：网站给分配
    public static String BJP_PAY_SDK_Event_SubmitUserInfo = "PaySDKSubmitUserInfo";//提交实名认证信息
    /**
     * Event ids are public static but not final, so any caller can reassign them for the whole
     * process.
     */
    public static String BJP_PAY_SDK_Event_SubmitAdditionInfo = "PaySDKSubmitAdditionInfo";//点击提交支付附加信息
    public static String BJP_PAY_SDK_Event_YunYingShang = "PaySDKYunYingShang";//选择运营商
    public static String BJP_PAY_SDK_Event_TaoBaoAccount = "PaySDKTaoBaoAccount";//填写淘宝账号
    public static String BJP_PAY_SDK_Event_BindCard = "PaySDKBindCard";//点击提交绑卡
    public static String BJP_PAY_SDK_Event_RenMaiPay = "PaySDKRenMaiPay";//点击立即支付
    public static String BJP_PAY_SDK_Event_ChooseHuaBei = "PaySDKChooseHuaBei";//选择花呗分期
    public static String BJP_PAY_SDK_Event_ChooseFenQi = "PaySDKChooseFenQi";//选择分期付
    public static String BJP_PAY_SDK_Event_ChooseRenMai = "PaySDKChooseRenMai";//选择任买
    //事件类型：根据每个产品自己的业务标识
    public static String FENQI_EVENT_TYPE = "2";
    /**
     * Type codes follow the class doc: 1 for page views, 2 for clicks.
     */
    public static String EVENT_TYPE_PAGE = "1";
    public static String EVENT_TYPE_CLICK = "2";
    public static String EVENT_TYPE_PLAY = "3";
    public static String EVENT_TYPE_SHOW = "4";

    //也能支付平台新的埋点
    public static class JY {
        /**
         * These ids are used in place of the readable names above for the newer tracking scheme.
         */
        public static String BJP_PAY_SDK_Event_PAY_PAGE_VIEW = "3961169368475648";
        public static String BJP_PAY_SDK_Event_PAY_AT_NOW = "3961172214966272";
    }


    /**
     * HK keeps its own id set; its PAY_PAGE_VIEW and PAY_AT_NOW share names with JY but hold
     * different values.
     */
    public static class HK {
        public static String BJP_PAY_SDK_Event_PAY_PAGE_VIEW = "4165328035407872";

        public static String BJP_PAY_SDK_Event_CHOOSE_ALI = "28151287";
        public static String BJP_PAY_SDK_Event_CHOOSE_WEIXIN = "28151206";
        public static String BJP_PAY_SDK_Event_CHOOSE_FRIEND = "33091603";

        public static String BJP_PAY_SDK_Event_PAY_AT_NOW = "28151354";
    }
}
