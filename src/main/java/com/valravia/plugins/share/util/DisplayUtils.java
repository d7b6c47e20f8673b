/*
 * Reads the screen width in pixels from the display metrics of the context's resources.
 */
package com.valravia.plugins.share.util;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
