/*
 * The result has the form package/version (Android release; model) LiveSDK. The version part is
 * empty when PackageUtils cannot find one.
 */
package com.zenberix.livecore.utils;

import android.content.Context;
import android.os.Build;

/**
 * The User-Agent that the room's HTTP and WebSocket requests carry: the app, its version, and the
 * device.
 */
public class UAUtil {

    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + PackageUtils.getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") LiveSDK";
    }
}
