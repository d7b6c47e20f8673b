/*
 * Formats and parses dates with SimpleDateFormat, always in Locale.CHINA, so weekday and other
 * names come out in Chinese. Each call builds its own formatter. The week helpers use a Calendar
 * whose week starts on Monday.
 */
package com.hk.zenvenix.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间的格式化
 */
public class TimeUtils {

    private static final String DAY = "yyyy-MM-dd";

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 今天，yyyy-MM-dd */
    public static String getDate() {
        return getDate(DAY);
    }

    /** 今天，按给定格式 */
    public static String getDate(String pattern) {
        return format(pattern, new Date());
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /** 按格式解析日期，得到毫秒时间戳；解析失败为 0 */
    public static long date2TimeStamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // Catching NullPointerException makes a null date give 0 as well.
            return 0;
        }
    }

    /** 日期串（以 yyyy-MM-dd 开头）那一天 0 点的毫秒时间戳；为空或解析失败为 0 */
    public static long dateStart(String date) {
        // Only the first ten characters, the length of yyyy-MM-dd, are parsed. Any time part after
        // them is dropped, so the result is midnight of that day.
        if (TextUtils.isEmpty(date) || date.length() < DAY.length()) {
            return 0;
        }
        return date2TimeStamp(date.substring(0, DAY.length()), DAY);
    }

    /** 毫秒时间戳转成 yyyy-MM-dd */
    public static String stampToDate(String stamp) {
        // A non-numeric stamp throws NumberFormatException from Long.parseLong.
        return format(DAY, new Date(Long.parseLong(stamp)));
    }

    /** 毫秒时间戳转成 “yyyy-MM-dd 星期X” */
    public static String stampToDateWithTab(String stamp) {
        return format("yyyy-MM-dd EEEE", new Date(Long.parseLong(stamp)));
    }

    /** 课程开始时间：今年的显示 “MM月dd日 HH:mm”，其他年份带年份 */
    public static String convertToStr(long millis) {
        Date date = new Date(millis);
        String pattern = getYear(date) == getYear(new Date()) ? "MM月dd日 HH:mm" : "yyyy年MM月dd日 HH:mm";
        return format(pattern, date);
    }

    /** 秒数转成 mm:ss，满一小时时为 h:mm:ss */
    public static String parseTimevalV2(long seconds) {
        // Worked cases: 3725 seconds is 1 h, 2 min, 5 s and gives "1:02:05"; 125 seconds gives
        // "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** weeks 周之前那一周的周一，yyyy-MM-dd */
    public static String getMondayOfPreWeeks(int weeks) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // With Monday as the first day, setting DAY_OF_WEEK stays inside the shifted week. weeks 0
        // gives this week's Monday, which on a Sunday is six days back.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, -weeks);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return format(DAY, calendar.getTime());
    }

    /** weeks 周之后那一周的周日，yyyy-MM-dd */
    public static String getSundayOfBehindWeeks(int weeks) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, weeks);
        // Sunday is the last day of a Monday-first week, so weeks 0 gives the coming Sunday, or
        // today when today is Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return format(DAY, calendar.getTime());
    }
}
