/*
 * Reads the screen, status bar and action bar sizes in pixels from the context's resources and
 * theme.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the system dimension is missing; then 24 dp, converted
        // through DpPx, is used.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return DpPx.dip2px(context, 24);
    }

    public static int getActionBarHeight(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 0 when the theme defines no action bar size; the array is recycled right
        // after, as TypedArray requires.
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return height;
    }
}
