/*
 * Formats a number of seconds as mm:ss, or hh:mm:ss once it reaches an hour, with a "- " prefix
 * for negative values.
 */
package com.hk.brivonix.bizbase.util;

import java.util.Locale;

public class TimeUtil {


    /**
     * 剩余时间格式转换
     */
    public static String formatDuration(int duration) {
        int abDuration = Math.abs(duration);

        // Example: 3725 gives hour 1, minute 2, second 5, so "01:02:05"; 125 gives "02:05", and
        // -125 gives "- 02:05".
        int hour = abDuration / 3600;
        int minute = (abDuration % 3600) / 60;
        int second = (abDuration % 3600) % 60 % 60;
        String ret = hour > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.CHINA, "%02d:%02d", minute, second);

        return duration < 0 ? "- " + ret : ret;
    }
}
