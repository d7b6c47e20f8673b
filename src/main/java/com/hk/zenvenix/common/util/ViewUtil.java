/*
 * Static helpers that read typed values from a view's keyed tags, falling back to a default or
 * null for a null view or a missing tag, and that set visibility only when it changes.
 */
package com.hk.zenvenix.common.util;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * 类说明：视图工具类
 */
public class ViewUtil {
    public static final int DEFAULT_INT_VALUE = -1;

    public static int getViewTagInt(View view, @IdRes int key) {
        return getViewTagInt(view, key, DEFAULT_INT_VALUE);
    }

    /**
     * Returns defaultValue for a null view or an absent tag; a tag stored as anything other than
     * Integer throws ClassCastException.
     */
    public static int getViewTagInt(View view, @IdRes int key, int defaultValue) {
        int value = defaultValue;
        if (view == null) {
            return value;
        }
        Object object = view.getTag(key);
        if (object != null) {
            value = (Integer) object;
        }
        return value;
    }

    public static long getViewTagLong(View view, @IdRes int key) {
        // Uses the same -1 fallback as DEFAULT_INT_VALUE, widened to long.
        return getViewTagLong(view, key, -1);
    }

    public static long getViewTagLong(View view, @IdRes int key, long defaultValue) {
        long value = defaultValue;
        if (view == null) {
            return value;
        }
        Object object = view.getTag(key);
        if (object != null) {
            value = (Long) object;
        }
        return value;
    }

    /**
     * The cast is unchecked, so a tag of another type fails only where the caller uses the result.
     */
    public static <T> T getViewTagObjcet(View view, @IdRes int key, Class<T> clz) {
        if (view == null || view.getTag(key) == null) {
            return null;
        }
        return (T) view.getTag(key);
    }

    public static String getViewTagString(View view, @IdRes int key) {
        if (view == null || view.getTag(key) == null) {
            return null;
        }
        return (String) view.getTag(key);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


}
