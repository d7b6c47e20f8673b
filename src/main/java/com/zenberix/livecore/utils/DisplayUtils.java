/*
 * Static helpers read the display metrics from the given Context's resources. Nothing is cached,
 * so each call sees the current values.
 */
package com.zenberix.livecore.utils;

import android.app.Activity;
import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The status bar's height from the system's dimension, 0 when it has none.
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimension, and that case gives 0
        // below.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
