/*
 * Static holder of the device model, SDK level, screen size and density, filled by init from Build
 * and the context's display metrics. Until init runs, every field keeps its default of zero or
 * null.
 */
package com.valravia.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts read once when the application starts.
 */
public class DeviceInfo {
    private static String sModel;
    private static int sSdkInt;
    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity;
    /** The screen's width in pixels. */
    public static int WT;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sModel = Build.MODEL;
        sSdkInt = Build.VERSION.SDK_INT;
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensity = dm.density;
        // WT duplicates sScreenWidth and is the only value here that is public.
        WT = dm.widthPixels;
    }
}
