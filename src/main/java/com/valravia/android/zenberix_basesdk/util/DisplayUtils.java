/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;

/**
 * Screen size and dp to pixel conversions.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds instead of truncating: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
