/*
 * Reads the app's version name and label from the PackageManager.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name and its name as shown to the user.
 */
public class PackageUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getGsxAppName(Context context) {
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
