package com.hk.zenvenix.common.constant;

import android.os.Build;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.StringUtil;

/**
 * Global mutable configuration. It holds environment codes 1–4, scheme codes 11/12 and codes
 * 15–17, plus device and channel identifiers and tracing fields. The computed fields (OS version,
 * device name, network type) are evaluated once, when the class is first initialized, and are not
 * refreshed afterwards. That initialization calls BaseApplication.getInstance(), so it must happen
 * after the application's onCreate.
 */
public class AppParam {

    /**
     * Environment codes read by UrlConstant's switches; any other value gets the formal hosts
     * there but makes isFormal return false.
     */
    public static final int APP_CONFIG_STATUS_FORMAL = 1;

    public static final int APP_CONFIG_STATUS_BETA = 2;

    public static final int APP_CONFIG_STATUS_TEST = 3;

    public static final int APP_CONFIG_STATUS_DEV = 4;

    /**
     * 控制app using Https
     */
    public static final int APP_CONFIG_HTTPS = 11;
    /**
     * Scheme codes accepted by UrlConstant.initHttps; any other value leaves the current scheme
     * untouched.
     */
    public static final int APP_CONFIG_HTTP = 12;

    public static final int APP_MINIAPP_TEST = 15;

    public static final int APP_MINIAPP_PREVIEW = 16;

    public static final int APP_MINIAPP_FORMAL = 17;

    public static String AID = "";

    /**
     * 当前包的状态标记
     */

    public static int APP_CONFIG_STATUS;

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static String VERSION_2 = "";

    public static String PLATFORM = "";

    public static String IMEI = "";

    public static String mMode;

    public static String DID = "";

    public static String MAC = "";

    public static String OAID = "";

    public static String OS = "";

    // 渠道
    public static String CHANNEL = "SampleChannel";

    /**
     * Replaced only when the channel asset holds exactly two parts separated by '&'; a one-part
     * asset changes CHANNEL alone.
     */
    public static String CHANNEL_ID = "2100012";

    //应用
    public static String BAGGAGE_APP = "student-app";

    //业务编号
    public static String BAGGAGE_BIZ_CODE = "sample";

    //平台/设备类型（Android Mobile、iOS、H5、后台 等）
    public static String BAGGAGE_PLATFORM = "android-phone";
    /**
     * 版本
     */
    public static String BAGGAGE_OS_VERSION = AppUtils.getOSVersion();

    /**
     * 来源渠道(如果是多渠道应用，填写对应渠道名称，否则填写业务名称缩写)
     */
    public static String BAGGAGE_FROM_CHANNEL = "sample";

    /**
     * 操作系统类型
     */
    public static String BAGGAGE_OS_TYPE = "Android";

    /**
     * 手机型号-发行商
     */
    public static String BAGGAGE_DEVICE_NAME = StringUtil.outChinese(String.format("%s-%s", android.os.Build.MODEL, android.os.Build.BRAND));

    /**
     * 设备系统版本名字
     */
    public static String BAGGAGE_SYSTEM_VERSION = android.os.Build.VERSION.RELEASE;


    /**
     * 网络类型(2G、3G、4G、WiFi)
     */
    public static String BAGGAGE_NETWORK_TYPE=getBaggageNetworkType();

    /**
     * Runs once during class initialization and upper-cases the name, so "wifi" becomes "WIFI". A
     * null name would throw here and fail the class initialization.
     */
    private static String getBaggageNetworkType(){
        return NetworkStatusUtil.getNetworkTypeName(BaseApplication.getInstance()).toUpperCase();
    }
}
