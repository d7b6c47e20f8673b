/*
 * Maps a filter strength to a warm ARGB overlay color that gets darker and more opaque as the
 * strength rises.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * description: 护眼色调节工具
 */
public class BlueFilterUtil {

    /**
     * 通过传入的alpha值换算出对应的颜色值(ARGB)
     */
    @ColorInt
    public static int getColor(int alpha){
        if (alpha < 10) {
            alpha = 10;
        } else if (alpha > 80) {
            alpha = 80;
        }
        // alpha is clamped to 10..80. At 40, progress 0.5 gives red 105, green 95, blue 30 and
        // alpha 90, and at 80 it gives (10,10,0) at alpha 180.
        float progress = (alpha / 80f);
        int red = (int) (200 - 190 * progress);
        int green = (int) (180 - 170 * progress);
        int blue = (int) (60 - 60 * progress);
        int color = Color.argb((int) (alpha / 80f * 180), red, green, blue);
        return color;
    }
}
