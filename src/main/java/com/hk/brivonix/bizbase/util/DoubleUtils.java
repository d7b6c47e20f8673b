/*
 * Parses a string as a double, giving 0 for null or empty input; other non-numeric text throws
 * NumberFormatException.
 */
package com.hk.brivonix.bizbase.util;

import android.text.TextUtils;

public class DoubleUtils {
    public static double parseDouble(String s){
        if (TextUtils.isEmpty(s)){
            return 0;
        }

        return Double.parseDouble(s);
    }
}
