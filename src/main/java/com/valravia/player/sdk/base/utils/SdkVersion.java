/*
 * Compares the running API level with Gingerbread's version code, so it is true on that release
 * and on every later one.
 */
package com.valravia.player.sdk.base.utils;

import android.os.Build;

/**
 * Android version checks of the player SDK.
 */
public class SdkVersion {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
