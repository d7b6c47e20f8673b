/*
 * Small helpers for screen width in pixels and a blank-aware string check.
 */
package com.hk.brivonix.study.util;

import android.content.Context;
import android.text.TextUtils;

public class StudyUtil {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        // TextUtils.isEmpty runs first, so trim is never reached with null. "  " gives true.
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }
}
