/*
 * Uses the platform's permission check and gives true only for PERMISSION_GRANTED; every other
 * result is false.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
class PermissionUtil {

    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
