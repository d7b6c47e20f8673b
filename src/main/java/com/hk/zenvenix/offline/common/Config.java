/*
 * Holds process-wide settings in static fields: the online and debug flags, the SDK and app
 * version strings, and an app label. initParameter reads the host app's versionName and derives
 * the label from the package name. For a non-empty name it also fills AppParam with device data.
 * It then records the online flag and passes it to UrlConstant. All state is static, so later
 * calls overwrite earlier values.
 */
package com.hk.zenvenix.offline.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hk.zenvenix.offline.helper.util.AppParam;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.offline.request.UrlConstant;
import com.hk.zenvenix.offline.util.AppUtil;
import com.hk.zenvenix.offline.util.LogUtil;

public class Config {

    public static final String josnName = "offline-package.json";

    public static boolean isOnline = true;
    public static boolean isDebug = true;
    public static final String SDK_VERSION = "1.0.0";
    public static String APP_NAME = "gsx";
    public static String APP_Version = "1.0.0";


    /**
     * 根据包名设置app标识符
     *
     * @param packageName
     */

    public static void handleAppName(String packageName) {
        // An empty name returns before handleAppParams, so AppParam stays unfilled. "student" or
        // "offline" is checked first, so "com.a.jinyou.student" becomes gt_student. Names that
        // match neither keep the current APP_NAME.
        if (TextUtils.isEmpty(packageName)) {
            return;
        } else if (packageName.contains("student") || packageName.contains("offline")) {
            APP_NAME = "gt_student";

        } else if (packageName.contains("jinyou")) {
            APP_NAME = "gt_finance";
        }
        handleAppParams();
    }

    public static void handleAppParams() {
        // Needs OfflineManager to already hold a context. IMEI keeps its previous value when no
        // Android ID comes back.
        String AndroidId = AppUtil.getAndroidId(OfflineManager.getInstance().getmContext());
        if (!TextUtils.isEmpty(AndroidId)) {
            AppParam.IMEI = Md5Util.getMD5Str(AndroidId);
        }
        AppParam.PLATFORM = AppUtil.getPhoneModel();//设备型号
        AppParam.OS = AppUtil.getOSVersion();//版本号
        // Copies APP_Version at call time; initParameter calls this after reading versionName.
        AppParam.VERSION = APP_Version;
    }

    public void initParameter(boolean isOnline) {
        String packageName = OfflineManager.getInstance().getmContext().getPackageName();

        try {
            PackageInfo packageInfo = OfflineManager.getInstance().getmContext().getPackageManager().getPackageInfo(packageName, 0);
            // If the package is not found, APP_Version keeps its previous value, and
            // handleAppParams then copies that value.
            APP_Version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        handleAppName(packageName);
        Config.isOnline = isOnline;
        UrlConstant.handleUrlState(isOnline);
        LogUtil.log(Config.class, "name__" + packageName + "__AppVersion__" + APP_Version);

    }
}
