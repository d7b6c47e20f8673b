/*
 * Converts dp to pixels using the display density.
 */
package com.zenberix.playback.util;

import android.content.Context;

/**
 * Converts dp to pixels for the playback views.
 */
public class DipUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values; for example, 3 dp at
        // density 1.5 is 4.5 and becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
