/*
 * Builds a translucent warm overlay colour for reading mode from a strength grade, and classifies
 * colours as dark by their luminance.
 */
package com.hk.zenvenix.common.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

public class ColorUtil {
    @ColorInt
    public static int getReadingModeColor() {
        // Grade 13 gives percent 0.1625 and, after truncation, argb(29, 169, 152, 50).
        int strength = 13;
        return getReadingModeColor(strength);
    }

    // grade from light to dark
    private static final int MAX_GRADE =  80;
    private static final int MIN_GRADE =  10;

    private static final float R_DEVIATION = 190f;
    private static final float G_DEVIATION = 170f;
    private static final float B_DEVIATION = 60f;
    private static final float R_BASE = 200f;
    private static final float G_BASE = 180f;
    private static final float B_BASE = 60f;
    private static final float A_MAX = 180f;

    @ColorInt
    public static int getReadingModeColor(int grade) {
        // Grades are clamped to 10..80, so percent runs from 0.125 to 1; grade 80 gives argb(180,
        // 10, 10, 0).
        if (grade < MIN_GRADE) {
            grade = MIN_GRADE;
        } else if (grade > MAX_GRADE) {
            grade = MAX_GRADE;
        }

        float percent = (float) grade / MAX_GRADE;

        int r = (int) (R_BASE - R_DEVIATION * percent);
        int g = (int) (G_BASE - G_DEVIATION * percent);
        int b = (int) (B_BASE - B_DEVIATION * percent);
        int a = (int) (A_MAX * percent);

        return Color.argb(a, r, g, b);
    }

    public static boolean isDarkColor(int color){
       // Luminance below 0.5 counts as dark; 0.5 and above counts as light.
       return ColorUtils.calculateLuminance(color) >= 0.5 ? false:true;
    }
}
