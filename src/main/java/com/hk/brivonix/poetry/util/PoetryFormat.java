/*
 * Formats an int amount for display: 100000 and above as ten-thousands with two decimals, anything
 * lower as the plain number, with or without the 两 unit.
 */
package com.hk.brivonix.poetry.util;

import java.text.DecimalFormat;

public class PoetryFormat {

    public static String format(int afterFormat) {
        String res = null;
        // The switch is at 100000, not 10000: 99999 gives "99999两", while 100000 gives "10.00万两".
        if (afterFormat >= 100000) {
            DecimalFormat format = new DecimalFormat("##0.00");
            String temp = String.valueOf(format.format((float) afterFormat / 10000));
            res = temp + "万两";
        } else {
            res = String.valueOf(afterFormat + "两");
        }

        return res;
    }

    public static String formatWithNoUnit(int afterFormat) {
        String res = null;
        if (afterFormat >= 100000) {
            DecimalFormat df = new DecimalFormat("##0.00");
            String temp = String.valueOf(df.format((float) afterFormat / 10000));
            res = temp + "万";
        } else {
            res = String.valueOf(afterFormat);
        }

        return res;
    }
}
