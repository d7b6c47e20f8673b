/*
 * Process-wide static configuration, filled once by init with the app version from the package
 * manager, a device UUID, the run environment, the distribution channel and screen metrics. The
 * call order in init matters: getChannel reads isDebug and isBeta, which initEnvironment sets, to
 * choose its defaults. Other code reads the public static fields directly. It also calls
 * getEnvironmentName for the mode string that suffixes setting and database names.
 */
package com.valravia.student.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.valravia.student.utils.ChannelUtils;
import com.baijiahulian.liveplayer.utils.LPDeviceUuidFactory;
import com.common.lib.utils.SharePreferenceUtil;
import com.umeng.analytics.AnalyticsConfig;

public class AppConfig {

    public static final String MODE_OFFICIAL = "official";

    public static final String MODE_DEV = "dev";

    /**
     * 灰度测试环境
     */
    public static final String MODE_BETA = "beta";

    public static final String UA_HEADER = "StudyApp-";

    /**
     * While this stays MODE_OFFICIAL, initEnvironment ignores any stored override; any other value
     * lets the run_environment preference pick the mode.
     */
    public static String ENVIRONMENT = MODE_OFFICIAL;

    public static String APP_VERSION_NAME;

    public static int APP_VERSION_CODE;

    public static String APP_CHANNEL;

    public static String APP_CHANNEL_ID;

    public static String APP_CHANNEL_TAG;

    public static float screenDensity;

    public static int screenHeight;

    public static int screenWidth;

    public static String UUID;


    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Assigned only as a side effect of getEnvironmentName, so it stays null until that method is
     * first called.
     */
    public static LPConstants.LPDeployType LPDeployType = null;

    public static void init(Context context) {
        getAppInfo(context);
        //获取UUID
        UUID = getUUID(context);
        initEnvironment(context);
        getChannel(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        AppConfig.screenDensity = dm.density;

        String lineSeparator = System.getProperty("line.separator");
    }

    public static boolean isDebug;

    public static boolean isBeta;

    public static String getEnvironment() {
        return ENVIRONMENT;
    }

    /**
     * Dev takes precedence over beta, e.g. isDebug and isBeta both true give "dev" and the Test
     * deploy type; every call also rewrites LPDeployType.
     */
    public static String getEnvironmentName() {
        String name = null;
        if (AppConfig.isDebug) {
            name = AppConfig.MODE_DEV;
            AppConfig.LPDeployType = LPConstants.LPDeployType.Test;
        } else if (AppConfig.isBeta) {
            name = AppConfig.MODE_BETA;
            AppConfig.LPDeployType = LPConstants.LPDeployType.Beta;
        } else {
            name = AppConfig.MODE_OFFICIAL;
            AppConfig.LPDeployType = LPConstants.LPDeployType.Product;
        }
        return name;
    }

    /**
     * 版本信息
     */
    private static void getAppInfo(Context context) {
        PackageInfo info = null;
        try {
            // On NameNotFoundException info stays null and the version fields keep their defaults,
            // null and 0.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            APP_VERSION_NAME = info.versionName;
            APP_VERSION_CODE = info.versionCode;
        }
    }

    private static void initEnvironment(Context context) {
        String environment = MODE_OFFICIAL;
        // The stored run_environment is read only when ENVIRONMENT differs from MODE_OFFICIAL, and
        // a missing stored value falls back to ENVIRONMENT.
        if (ENVIRONMENT.equals(MODE_OFFICIAL)) {
            environment = ENVIRONMENT;
        } else {
            // 获取运行环境设置
            SharePreferenceUtil sp = new SharePreferenceUtil(context, "environment");
            environment = sp.getStringValue("run_environment", null);
            if (environment == null) {
                environment = ENVIRONMENT;
            }
        }
        // Null or any unrecognised string counts as dev, and only "official" clears both flags,
        // e.g. a stored "staging" gives isDebug true.
        if (environment == null) {
            isDebug = true;
            isBeta = false;
        } else if (MODE_DEV.equals(environment)) {
            isDebug = true;
            isBeta = false;
        } else if (MODE_BETA.equals(environment)) {
            isDebug = false;
            isBeta = true;
        } else if (MODE_OFFICIAL.equals(environment)) {
            isDebug = false;
            isBeta = false;
        }else{
            isDebug = true;
            isBeta = false;
        }
    }

    private static void getChannel(Context context) {
        // Official builds default to the StudyHub name and their own channel id, others to Test
        // and a separate id; the default tag joins name and id into one string.
        boolean isOfficial = !isBeta && !isDebug;
        String defalut = isOfficial ? "StudyHub" : "Test";
        String channels = isOfficial ? "2100012" : "240001";
        String defQzone = defalut + channels;
        SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        // The channel from ChannelUtils is cached under CHANNEL on first launch, so later launches
        // reuse the stored value instead of asking ChannelUtils again.
        String channel = sp.getString("CHANNEL", null);
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.getChannel(context);
            sp.edit().putString("CHANNEL", channel).commit();
        }
        String[] channelSplit = ChannelUtils.getChannelArray(channel);
        // Missing parts of the split fall back one by one, e.g. a one-element array sets
        // APP_CHANNEL from it but uses the default id and tag; a null or empty array uses all
        // three defaults.
        if (channelSplit != null && channelSplit.length > 0) {
            APP_CHANNEL = channelSplit[0];
            if (channelSplit.length > 1) {
                APP_CHANNEL_ID = channelSplit[1];
            } else {
                APP_CHANNEL_ID = channels;
            }
            if (channelSplit.length > 2) {
                APP_CHANNEL_TAG = channelSplit[2];
            } else {
                APP_CHANNEL_TAG = defQzone;
            }
        } else {
            APP_CHANNEL = defalut;
            APP_CHANNEL_ID = channels;
            APP_CHANNEL_TAG = defQzone;
        }
        // 友盟配置
        AnalyticsConfig.setChannel(APP_CHANNEL);
        Log.d("AppConfig", "AppConfig > APP_CHANNEL:" + APP_CHANNEL + " APP_CHANNEL_ID:" + APP_CHANNEL_ID + " APP_CHANNEL_TAG:" + APP_CHANNEL_TAG);
    }


    private static String getUUID(Context context) {
        // Delegates to the live-player device UUID factory and returns its string form.
        String uuid = new LPDeviceUuidFactory(context).getDeviceUuid().toString();
        return uuid;
    }
}
