/*
 * Provides null checks that return their argument, so a check and an assignment fit in one
 * expression.
 */
package com.valravia.android.zenberix_basesdk.util;

/**
 * Argument checks that fail at once with a readable message.
 */
public class Precondition {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Does the same check, with no exception message.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
