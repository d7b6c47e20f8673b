/*
 * Returns Build fields as strings: the brand, the model and the Android release version.
 */
package com.zenberix.playback.util;

import android.os.Build;

/**
 * Device brand, model and Android version, sent with a feedback.
 */
public class DeviceUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
