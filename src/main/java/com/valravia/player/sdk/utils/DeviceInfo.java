/*
 * getInfo reads ANDROID_ID from Settings.Secure only until a non-null context has given a value;
 * later calls keep the cached static.
 */
package com.valravia.player.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device ids sent with the player's requests. IMEI and MAC stay null: the system gives neither to
 * apps; the Android id stands in as the device id.
 */
public class DeviceInfo {

    public static String IMEI;
    public static String MAC;
    public static String ANDROID_ID;

    public static void getInfo(Context context) {
        if (context != null && ANDROID_ID == null) {
            ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
