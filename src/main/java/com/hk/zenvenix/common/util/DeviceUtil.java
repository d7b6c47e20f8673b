/*
 * Identifies the device maker by comparing the lower-cased Build.MANUFACTURER with fixed names, so
 * letter case in the reported name does not matter.
 */
package com.hk.zenvenix.common.util;

import android.os.Build;

public class DeviceUtil {
    public static boolean isHuaWei() {
        return "huawei".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isOppo() {
        return "oppo".equals(Build.MANUFACTURER.toLowerCase());
    }
}
