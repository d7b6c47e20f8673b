package com.dralania.liveplayer;

/**
 * Checks of the live player's input values.
 */
public class MyCheck {

    /** True for null and "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
