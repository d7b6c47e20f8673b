/*
 * The name comes from the app's own PackageInfo, read with flags 0. Both a null name and
 * NameNotFoundException become "", so callers such as UAUtil never get null.
 */
package com.zenberix.livecore.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * The app's version name, or "" when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
