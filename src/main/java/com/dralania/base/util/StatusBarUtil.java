package com.dralania.base.util;

import android.content.Context;

/**
 * Facts about the system status bar.
 */
public class StatusBarUtil {
    /**
     * Height of the status bar in pixels, 0 where the system declares none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
