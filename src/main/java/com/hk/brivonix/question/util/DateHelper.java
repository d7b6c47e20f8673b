/*
 * Formats timestamps as "yyyy年MM月dd日"-style dates and turns a remaining number of seconds into a
 * playback end date or a whole number of days. Callers pass seconds, and the code converts them to
 * milliseconds for date formatting.
 */
package com.hk.brivonix.question.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * 24 * 3600 = 86400 seconds.
     */
    private final static long ONE_DAY_IN_SEC = 24 * 3600;   // 一天的秒数
    private final static String FORMAT_YYYYCMMCDD = "yyyy年MM月dd日";

    /**
     * 根据毫秒与格式转为指定样式日期
     *
     * @param timeInMillis
     *            毫秒数
     * @param simpleDateFormat
     *            格式
     * @return 日期
     */
    public static String convertToString(long timeInMillis, String simpleDateFormat) {
        try {
            // Zero or negative times give an empty string; a bad pattern is caught and also gives
            // "".
            if (timeInMillis > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat, Locale.getDefault());
                return sdf.format(new Date(timeInMillis));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPlaybackDate(long leave) {
        Calendar calendar = Calendar.getInstance();
        if (leave <= 0) {
            return convertToString(calendar.getTimeInMillis(), FORMAT_YYYYCMMCDD);
        }
        // leave is in seconds, so it is scaled to milliseconds; leave = 172800 gives the date two
        // days from now.
        return convertToString(calendar.getTimeInMillis() + leave * 1000, FORMAT_YYYYCMMCDD);
    }

    /**
     * 回放提示，根据leave秒数计算回放可观看天数
     *
     * @return 可观看天数
     */
    public static int getPlaybackDays(long leave) {
        if (leave <= 0) {
            return 0;
        }
        // Integer division drops partial days: 90000 s / 86400 = 1.
        return (int) (leave / ONE_DAY_IN_SEC);
    }

}
