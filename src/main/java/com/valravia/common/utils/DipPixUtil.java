/*
 * Converts dp to pixels for the context's screen.
 */
package com.valravia.common.utils;

import android.content.Context;

public class DipPixUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
