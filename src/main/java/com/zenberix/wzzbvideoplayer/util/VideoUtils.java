/*
 * Formats seconds as clock text and dates as report time stamps.
 */
package com.zenberix.wzzbvideoplayer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the player.
 */
public class VideoUtils {

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        return formatDuration(seconds, seconds >= 3600);
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" when withHour is set. */
    public static String formatDuration(int seconds, boolean withHour) {
        if (seconds < 0) {
            // Negative input shows as zero.
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // Without the hour field the minutes absorb the hours: 3725 s gives 01:02:05 with hours
        // and 62:05 without.
        return withHour ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }

    /** A moment as the reports name it, "yyyyMMddHHmmssSSS". */
    public static String formatReportTime(Date date) {
        // Makes a new formatter on each call, since SimpleDateFormat is not thread-safe; it uses
        // the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date);
    }
}
