/*
 * Static helpers that check which vendor push service a device supports and register with it:
 * Huawei, Meizu, OPPO, vivo and Xiaomi, plus Tencent TPNS. Tokens reach BJPush through
 * onStartedOnMainThread along with the vendor's platform type, either directly (Huawei, vivo) or
 * through vendor callbacks (OPPO, the Meizu receiver). Failures on the OPPO, vivo and Meizu paths
 * call registerTPNSPush. App ids and keys come from manifest meta-data through getMetaData.
 */
package com.valravia.xg.push.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.oppo.BJOPPOCallback;
import com.valravia.xg.push.xinge.BJXGPushRegisterCallback;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BJPushUtils {

    private static final String TAG = BJPushUtils.class.getSimpleName();

    /**
     * Runs deleteToken on a new thread so the blocking HMS call stays off the caller's thread; the
     * app id comes from the AGConnect config key "client/app_id", and any exception is only
     * printed.
     */
    public static void deleteHuaWeiToken(final Context context) {
        if (context == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static boolean isMIUIDevices() {
        // Compares Build.MANUFACTURER with "Xiaomi" exactly and case-sensitively, so "xiaomi"
        // would not match.
        String deviceBrand = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(deviceBrand)) {
            return "Xiaomi".equals(deviceBrand);
        }
        return false;
    }

    private static boolean isBlackShark() {
        // Uses Build.BRAND with a case-sensitive substring test for "blackshark".
        String deviceBrand = getDeviceBrand();
        if (!TextUtils.isEmpty(deviceBrand)) {
            return deviceBrand.contains("blackshark");
        }
        return false;
    }

    private static boolean canUseHuaWeiPush() {
        // Requires a Huawei device and an API level above M (23): API 23 gives false, API 24 and
        // above gives true.
        return MzSystemUtils.isHuaWei()
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    public static boolean isUseHuaWeiPush(Context context) {
        if (context == null) {
            BJLog.e(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        return canUseHuaWeiPush();
    }

    /**
     * Fetches the token on a new thread and reports it as Huawei only when it is non-empty; an
     * empty token or an exception ends the attempt with no TPNS fallback.
     */
    private static void getHuaWeiToken(final Context context) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        BJPush.getInstance().onStartedOnMainThread(BJPlatformType.Huawei, token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void registerHuaWeiPush(final Context context) {
        if (context == null) {
            return;
        }
        getHuaWeiToken(context);
    }

    public static boolean isUseMeiZuPush(Context context) {
        if (context == null) {
            BJLog.e(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        return MzSystemUtils.isMeizu(context);
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get. A missing or
     * non-numeric value makes parsing throw, which leaves version at 0, so the result is true only
     * for a positive integer.
     */
    public static boolean isUseIxtaVanPhone() {
        int version = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
            String versionString = (String) getMethod.invoke(systemProperties, "ro.alpha.version");
            version = Integer.parseInt(versionString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (version <= 0) {
            return false;
        }
        return true;
    }

    public static void registerMeiZuPush(final Context context) {
        if (context == null) {
            return;
        }
        // Missing meta-data gives empty strings, which are passed to the SDK unchanged; the result
        // arrives later in MeiZuPushReceiver.onRegisterStatus.
        String meiZuAppId = BJPushUtils.getMetaData(context, "MEIZU_APP_ID");
        String meiZuAppKey = BJPushUtils.getMetaData(context, "MEIZU_APP_KEY");
        PushManager.register(context, meiZuAppId, meiZuAppKey);
    }

    public static void registerTPNSPush(final Context context) {
        if (context == null) {
            return;
        }
        // Turns off TPNS's own vendor channels before registering, so this path uses TPNS alone;
        // the result goes to BJXGPushRegisterCallback.
        XGPushConfig.enableOtherPush(context, false);
        XGPushManager.registerPush(context, new BJXGPushRegisterCallback());
    }

    /**
     * Has a side effect: it initializes the HeyTap SDK (with logging on when needLog is non-zero)
     * before asking whether push is supported; below KitKat it returns false without initializing.
     */
    public static boolean isUseOppoPush(Context context, int needLog) {
        if (context == null) {
            BJLog.e(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        HeytapPushManager.init(context, needLog != 0);
        return HeytapPushManager.isSupportPush();
    }

    public static void registerOPPOPush(final Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // No init call happens here, unlike in isUseOppoPush; the outcome goes to a new
        // BJOPPOCallback that holds this Context for the TPNS fallback.
        HeytapPushManager.register(context,
                BJPushUtils.getMetaData(context, "OPPO_APP_ID"),
                BJPushUtils.getMetaData(context, "OPPO_APP_KEY"),
                new BJOPPOCallback(context));
    }

    /**
     * A missing key, a missing metadata bundle, a failed package lookup or a non-string value all
     * end as "", and any value that is found is trimmed.
     */
    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                value = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException bug) {
        }
        value = value != null ? value.trim() : "";
        return value;
    }

    public static boolean isUseVivoPush(Context context) {
        if (context == null) {
            BJLog.e(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        if (PushClient.getInstance(context).isSupport()) {
            return true;
        }
        return false;
    }

    public static void registerVIVOvPush(final Context context) {
        if (context == null) {
            return;
        }
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // 0表示成功，其它表示失败
                if (state != 0) {
                    BJLog.d(TAG, "使用VIVO推送SDK获取Token失败, state = " + state);
                    BJLog.d(TAG, "使用腾讯移动推送SDK");
                    // Posts the TPNS fallback to the main looper, so registerTPNSPush runs on the
                    // main thread whichever thread delivers the state.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            registerTPNSPush(context);
                        }
                    });

                } else {
                    // The id is read only after a success state and is passed on without an
                    // emptiness check.
                    String regId = PushClient.getInstance(context).getRegId();
                    BJLog.d(TAG, "使用VIVO推送SDK获取Token成功，Token:" + regId);
                    BJPush.getInstance().onStartedOnMainThread(BJPlatformType.VIVO, regId);
                }
            }
        });
    }

    public static boolean isUseXiaoMiPush(Context context) {
        if (context == null) {
            BJLog.e(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        // All three conditions must hold: a Xiaomi manufacturer, a brand without "blackshark", and
        // the Xiaomi SDK's own shouldUseMIUIPush check.
        return isMIUIDevices() && !isBlackShark() && MiPushClient.shouldUseMIUIPush(context);
    }

    public static void registerXiaoMiPush(final Context context) {
        if (context == null) {
            return;
        }
        // Registers only from the app's main process; in any other process, or when the check
        // fails, nothing happens.
        if (shouldInit(context)) {
            MiPushClient.registerPush(context,
                    BJPushUtils.getMetaData(context, "XIAOMI_APP_ID"),
                    BJPushUtils.getMetaData(context, "XIAOMI_APP_KEY"));
        }
    }

    /**
     * Returns true when a running process has this process's pid and the application's default
     * process name; a null process list or any exception gives false.
     */
    private static boolean shouldInit(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getApplicationInfo().processName;
            int myPid = android.os.Process.myPid();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies each map entry into a JSONObject and returns its text. A null map gives "{}", and a
     * JSONException stops the loop, keeping the entries added so far; for example, {a=1} yields
     * {"a":"1"}.
     */
    public static String getJsonString(HashMap<String, String> data) {
        JSONObject jsonObject = new JSONObject();
        if (data != null) {
            try {
                Set<Map.Entry<String, String>> entrySet = data.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
