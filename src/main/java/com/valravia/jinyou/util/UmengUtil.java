/*
 * Reads the APP_SERVICE_CONFIG manifest meta-data integer once, caches it in a static field and
 * treats 1 as formal status. onEvent logs the key name with the cached value and then triggers
 * that lookup.
 */
package com.valravia.jinyou.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UmengUtil {

    public static final String HTTP_RESPONSE = "HTTPResponse";

    /**
     * -1 means not yet read; any other value is the cached meta-data integer.
     */
    private static int appStatusManifest = -1;

    private static boolean isFormalStatus(Context context) {
        if (appStatusManifest == -1) {
            ApplicationInfo info = null;
            try {
                info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appStatusManifest =
                    info.metaData.getInt("APP_SERVICE_CONFIG");
        }
        return appStatusManifest == 1;
    }

    public static void onEvent(Context context, String eventId,
                               String keyName) {
        // Logged before the lookup below runs, so the first call prints -1.
        Log.e("umeng", keyName + ":" + appStatusManifest);
        isFormalStatus(context);
    }

}
