/*
 * Static getters that return android.os.Build fields unchanged: the device's model, manufacturer,
 * brand and product as the system reports them.
 */
package com.zenberix.livecore.utils;

import android.os.Build;

public class DeviceInfoUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }
}
