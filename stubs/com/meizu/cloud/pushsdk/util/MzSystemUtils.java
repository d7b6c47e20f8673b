// Stand-in for Meizu push SDK: com.meizu.cloud.pushsdk.util.MzSystemUtils (not served).
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells the device maker from the build's manufacturer and brand.
 */
public class MzSystemUtils {

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
