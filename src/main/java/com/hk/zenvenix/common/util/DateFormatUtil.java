/*
 * Converts timestamp strings of the form yyyy-MM-dd HH:mm:ss into shorter display forms, and
 * writes minute counts and time spans in Chinese units. Every display getter parses through
 * stringToDate and then formats with one of the shared static patterns, so an unparseable input
 * shows the current time instead of failing.
 */
package com.hk.zenvenix.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {
    public static final SimpleDateFormat dateSdf = new SimpleDateFormat("MM.dd");
    public static final SimpleDateFormat dateChineseSdf = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat yearChineseSdf = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat yearSdfSpot = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat yearMonthDayHMSdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat monthDayHourMinSdf = new SimpleDateFormat("MM.dd HH:mm");
    public static final SimpleDateFormat chineseMonthDayHourMinSdf = new SimpleDateFormat("MM月dd日 HH:mm");
    public static final SimpleDateFormat timeNoMillisecond = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public static String getMonthDayDate(String date) {
        return dateSdf.format(stringToDate(date));
    }

    public static String getChineseMonthDayDate(String date) {
        return dateChineseSdf.format(stringToDate(date));
    }

    public static String getHourMinTime(String date) {
        return timeSdf.format(stringToDate(date));
    }

    public static String getYearDate(String date) {
        return yearSdf.format(stringToDate(date));
    }

    public static String getYearDateSpot(String date) {
        return yearSdfSpot.format(stringToDate(date));
    }

    public static String getYearMonthDayHMDate(String date) {
        return yearMonthDayHMSdf.format(stringToDate(date));
    }

    public static String getMonthDayHMDate(String date) {
        return monthDayHourMinSdf.format(stringToDate(date));
    }

    public static String getChineseMonthDayHMDate(String date) {
        return chineseMonthDayHourMinSdf.format(stringToDate(date));
    }

    public static String getTimeNoMillisecond(String date) {
        return timeNoMillisecond.format(stringToDate(date));
    }

    public static String getChineseYearDate(String date) {
        return yearChineseSdf.format(stringToDate(date));
    }

    /**
     * Any parse failure, including a null or wrongly formatted string, yields the current time
     * rather than an exception.
     */
    public static Date stringToDate(String dateStr) {
        Date date;
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    /**
     * month is zero-based as Calendar expects, so month 0 formats as 01; the time of day stays at
     * the current time but does not appear in the output.
     */
    public static String getDateString(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        Date d = calendar.getTime();
        return yearSdf.format(d);
    }

    public static String transMintoHour(int mins) {
        // Zero is the only input that gives 0分钟; 125 gives 2小时5分钟 and 60 gives 1小时.
        if (mins == 0) {
            return "0分钟";
        }
        int hour = mins / 60;
        int min = mins % 60;
        return (hour == 0 ? "" : String.valueOf(hour) + "小时")
                + (min == 0 ? "" : String.valueOf(min) + "分钟");
    }

    /**
     * 获取两个时间的差值
     *
     * @param beginDate
     * @param endDate
     */
    public static String getDiffValue(String beginDate, String endDate) {
        // Either string that fails to parse becomes now, so the span is then measured against the
        // current time.
        Date beDate = stringToDate(beginDate);
        Date edDate = stringToDate(endDate);
        String temp;
        // Seconds are dropped and zero parts omitted: 26 hours 30 minutes 45 seconds gives
        // 1天2小时30分钟, and a span under one minute gives an empty string.
        long diff = edDate.getTime() - beDate.getTime();
        long day = diff / (24 * 60 * 60 * 1000);
        long dayC = diff % (24 * 60 * 60 * 1000);
        long hour = dayC / (60 * 60 * 1000);
        long hourC = dayC % (60 * 60 * 1000);
        long min = hourC / (60 * 1000);
        temp = (day == 0 ? "" : day + "天") + (hour == 0 ? "" : hour + "小时") + (min == 0 ? "" : min + "分钟");
        return temp;
    }
}
