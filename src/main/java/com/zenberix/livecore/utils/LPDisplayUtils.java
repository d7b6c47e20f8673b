/*
 * One static helper adds a fallback to DisplayUtils.getStatusBarHeight. At density 3, 25dp becomes
 * 75 pixels.
 */
package com.zenberix.livecore.utils;

import android.app.Activity;

public class LPDisplayUtils {

    /**
     * The status bar's height, 25dp when the system does not give one.
     */
    public static int getStatusBarHeight(Activity activity) {
        int height = DisplayUtils.getStatusBarHeight(activity);
        return height != 0 ? height : DisplayUtils.dip2px(activity, 25);
    }
}
