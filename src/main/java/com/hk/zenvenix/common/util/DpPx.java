/*
 * Converts dp and sp sizes to whole pixels by multiplying by the display's density or font-scaled
 * density and rounding.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;

/**
 * dp / sp to pixel conversion with the display metrics of the given context.
 */
public class DpPx {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
