/*
 * Reads remote switch values to decide whether two device workarounds apply on the running Android
 * version or device. getFixPendingState turns the fixPendingState switch into a boolean by API
 * level, and intercept sets a bundle's class loader according to the fixBadParcel switch.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.hk.zenvenix.common.manager.switcher.SwitcherManager;

import java.util.Arrays;
import java.util.List;

public class CommonFixHelper {

    public static boolean getFixPendingState(boolean defaultValue) {
        // The switch falls back to "1" when not configured; a null result returns defaultValue
        // unchanged, as does any value outside 0 to 4. For example, "3" on Android Q (API 29)
        // returns true, while "1" on Q returns false.
        String config = SwitcherManager.getCustomParam("fixPendingState", "1");
        if (config == null) {
            return defaultValue;
        }
        switch (config) {
            // 0: 关闭
            case "0":
                defaultValue = false;
                break;
            // 1: Android P-true
            case "1":
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    defaultValue = true;
                } else {
                    defaultValue = false;
                }
                break;
            // 2: Android P Q-true
            case "2":
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    defaultValue = true;
                } else {
                    defaultValue = false;
                }
                break;
            // 3: after Android P-true
            case "3":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    defaultValue = true;
                } else {
                    defaultValue = false;
                }
                break;
            // 4: 全量生效
            case "4":
                defaultValue = true;
                break;
            default:
                break;
        }
        return defaultValue;
    }


    public static void intercept(Context context, Bundle bundle) {
        if (context == null || bundle == null)
            return;
        if (context.getClassLoader() == null)
            return;
        // Defaults to "0", which leaves the bundle untouched.
        String config = SwitcherManager.getCustomParam("fixBadParcel", "0");
        if (config == null)
            return;
        // The workaround applies only above Android P (API 28).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            return;

        switch (config) {
            case "1":
                List<String> oppoDeviceList = Arrays.asList("PECM30","PDYT20","PDYM20");
                // The model is upper-cased before comparison, so "pecm30" matches PECM30.
                if (DeviceUtil.isOppo() && Build.MODEL != null && oppoDeviceList.contains(Build.MODEL.toUpperCase())) {
                    // With the context's class loader set, later reads of custom Parcelable values
                    // from this bundle can resolve the app's classes.
                    bundle.setClassLoader(context.getClassLoader());
                }
                break;
            case "2":
                if (DeviceUtil.isOppo()) {
                    bundle.setClassLoader(context.getClassLoader());
                }
                break;
            case "3":
                // "3" applies to every device above Android P.
                bundle.setClassLoader(context.getClassLoader());
                break;
            case "0":
            default:
                // do nothing
                break;
        }
    }

}
