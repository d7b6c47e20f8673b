/*
 * Maps a percentage to a translucent warm overlay color that grows more opaque and darker as the
 * percentage rises.
 */
package com.baijiahulian.live.ui.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class BlueFilterUtil {
    @ColorInt
    public static int getColor(int percent) {
        if (percent < 10)
            percent = 10;
        else if (percent > 80)
            percent = 80;
        // Input is clamped to 10..80. A value of 40 gives 0.5 and ARGB(90, 105, 95, 30), and 80
        // gives ARGB(180, 10, 10, 0).
        float color = (percent / 80f);
        int a = (int) (180 * color);
        int r = (int) (200 - 190 * color);
        int g = (int) (180 - 170 * color);
        int b = (int) (60 - 60 * color);
        return Color.argb(a, r, g, b);
    }
}
