/*
 * Converts between epoch milliseconds and yyyy-MM-dd day strings through one shared formatter, and
 * takes the day prefix from a log file name.
 */
package com.callaria.gtlog.lib;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileUtil {
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 86,400,000 ms; the int product fits without overflow.
     */
    public static long ONE_DAY_MILLS = 24 * 1000 * 60 * 60;

    public static String getCurrentDayStr() {
        long current = System.currentTimeMillis();
        return getDayStr(current);
    }

    public static long getCurrentDayTimeMS(){
        long result = 0;
        long current = System.currentTimeMillis();
        try {
            // Formatting then parsing drops the time of day, giving today's local midnight; on
            // failure 0 is returned.
            result = sDateFormat.parse(sDateFormat.format(new Date(current))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDayStr(long current) {
        return sDateFormat.format(new Date(current));
    }

    /**
     * @param day is format by LogFileUtil:getDayStr
     */
    public static long getDayTimeMS(String day){
        long result;
        try {
            result = sDateFormat.parse(day).getTime();
        } catch (ParseException e) {
            if (Logan.sDebug) {
                e.printStackTrace();
            }
            // An unparsable day falls back to the current instant.
            result = System.currentTimeMillis();
        }

        return result;
    }

    public static String getFileDay(File file) {
        String day = null;
        if (file != null && file.getName().contains("")) {
            // The text before the first dot is the day; a null file yields null.
            String[] strs = file.getName().split("\\.");
            day = strs[0];
        }
        return day;
    }
}
