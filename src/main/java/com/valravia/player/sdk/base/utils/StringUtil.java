/*
 * Helpers that accept null. isEmpty is true for null, isNull ignores case and is false for null,
 * and toString turns null into an empty string.
 */
package com.valravia.player.sdk.base.utils;

/**
 * String checks of the player SDK.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for the text "null" that a server sends for a missing value. */
    public static boolean isNull(String s) {
        return "null".equalsIgnoreCase(s);
    }

    public static String toString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
