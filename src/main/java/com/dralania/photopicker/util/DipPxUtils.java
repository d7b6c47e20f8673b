/*
 * Converts dp to whole pixels.
 */
package com.dralania.photopicker.util;

import android.content.Context;

/**
 * dp to pixel conversion with the display density of the given context.
 */
public class DipPxUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, so 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
