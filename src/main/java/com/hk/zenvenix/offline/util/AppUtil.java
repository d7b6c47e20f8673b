/*
 * Static lookups of device identity: the Android ID, the phone model and the OS release.
 */
package com.hk.zenvenix.offline.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class AppUtil {

    /**
     * Null when the id cannot be read.
     */
    public static String getAndroidId(Context context) {
        try {
            // Any exception from the settings lookup is caught here.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        // The user-visible release string, such as "13", not the API level number.
        return Build.VERSION.RELEASE;
    }
}
