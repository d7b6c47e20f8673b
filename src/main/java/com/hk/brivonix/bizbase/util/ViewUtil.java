/*
 * Reads display sizes for sizing dialogs.
 */
package com.hk.brivonix.bizbase.util;

import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Window measurements for the dialogs.
 */
public class ViewUtil {

    /**
     * The width and height in pixels of the display that shows the window.
     */
    public static Integer[] getWidthAndHeight(Window window) {
        // Uses the display metrics of the window's context resources, not the window's own layout
        // size.
        DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
        // Boxed into an array: index 0 is the width and index 1 the height, for example {1080,
        // 2340}.
        return new Integer[]{metrics.widthPixels, metrics.heightPixels};
    }
}
