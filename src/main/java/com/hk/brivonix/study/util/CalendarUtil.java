/*
 * Date arithmetic for a month grid. Months 1–12 become Calendar's 0-based month through month - 1,
 * and clear() drops the current time before each set.
 */
package com.hk.brivonix.study.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 课程表日历的日期计算，month 从 1 开始
 */
public class CalendarUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** 某月的天数 */
    public static int getMonthDaysCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 从 start 到 end 相差的天数（只看日期） */
    public static int getDiffDays(Calendar start, Calendar end) {
        return (int) (dayIndex(end) - dayIndex(start));
    }

    /** 月视图中 1 号前面空出的格数，startWeekday 为一周的第一天（Calendar.SUNDAY / MONDAY …） */
    public static int getMonthViewStartDiff(int year, int month, int startWeekday) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Example: a 1st on Wednesday (4) with startWeekday MONDAY (2) gives (4 - 2 + 7) % 7 = 2
        // blank cells. The + 7 keeps the result non-negative when the 1st falls before the start
        // day.
        return (calendar.get(Calendar.DAY_OF_WEEK) - startWeekday + 7) % 7;
    }

    /** 月视图的行数 */
    public static int getMonthViewLineCount(int year, int month, int startWeekday) {
        int cells = getMonthViewStartDiff(year, month, startWeekday) + getMonthDaysCount(year, month);
        // Continuing: 2 blanks plus 31 days is 33 cells, and (33 + 6) / 7 = 5 rows.
        return (cells + 6) / 7;
    }

    private static long dayIndex(Calendar calendar) {
        // Rebuilding the date at UTC midnight strips the time of day and daylight-saving shifts,
        // so the millis are an exact multiple of DAY_MILLIS.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY_MILLIS;
    }
}
