/*
 * Formats the current clock time or a given epoch time into hour and minute strings, and picks a
 * period-of-day label for an hour. It parses "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" strings
 * and compares them against the current time. It also renders second counts as "mm:ss" or
 * "HH:mm:ss". Every method is static and reads the device's default time zone through the
 * deprecated Date getters or SimpleDateFormat. Parse failures are caught and mapped to a fallback
 * value instead of being thrown.
 */
package com.baijiahulian.live.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


    /**
     * Returns the hour without padding, so 9 o'clock gives "9", while getHour below pads to "09".
     */
    public static String getCurrentHour() {
        String hour;
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        hour = date.getHours() + "";
        return hour;
    }

    public static String getCurrentMinutes() {
        String minutes;

        long time = System.currentTimeMillis();
        Date date = new Date(time);
        minutes = String.format("%02d", date.getMinutes());

        return minutes;
    }

    /**
     * Builds "H:mm": the hour is left unpadded and the minutes are zero-padded, so 9:05 gives
     * "9:05".
     */
    public static String getCurrentTime() {
        String hour;

        long time = System.currentTimeMillis();
        Date date = new Date(time);
        hour = date.getHours() + ":" + String.format("%02d", date.getMinutes());
        return hour;
    }

    /**
     * Maps the hour into six buckets, 0–5, 6–10, 11–12, 13–15, 16–17 and 18–23, each with its own
     * label. The last bucket is the else branch, so it takes every hour from 18 upward.
     */
    public static String getCurrentTimeInterval() {
        long time = System.currentTimeMillis();
        int hours = new Date(time).getHours();
        if (hours >= 0 && hours < 6) {
            return "凌晨";
        } else if (hours >= 6 && hours < 11) {
            return "上午";
        } else if (hours >= 11 && hours < 13) {
            return "中午";
        } else if (hours >= 13 && hours < 16) {
            return "下午";
        } else if (hours >= 16 && hours < 18) {
            return "傍晚";
        } else {
            return "晚上";
        }
    }

    public static String getHour(long timeLong) {
        String hour;
        Date date = new Date(timeLong);
        hour = String.format("%02d", date.getHours());
        return hour;
    }

    /**
     * Returns "00" when the string does not parse as "yyyy-MM-dd HH:mm", because formatTimeSec
     * gives null on failure.
     */
    public static String getMinutes(String timeStr) {
        String minutes = "00";
        Date date = formatTimeSec(timeStr);
        if (date != null) {
            minutes = String.format("%02d", date.getMinutes());
        }
        return minutes;
    }

    /**
     * Positive when the string lies in the future. For example, a time one minute ahead gives
     * about 60000. A parse failure also returns 0, so it reads the same as "now".
     */
    public static long getTimeDifference(String timeStr) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr).getTime();
            long newTime = new Date().getTime();
            return time - newTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the same hour buckets as getCurrentTimeInterval, applied to the given epoch
     * milliseconds instead of the current time.
     */
    public static String getTimeInterval(long timeLong) {
        int hours = new Date(timeLong).getHours();
        if (hours >= 0 && hours < 6) {
            return "凌晨";
        } else if (hours >= 6 && hours < 11) {
            return "上午";
        } else if (hours >= 11 && hours < 13) {
            return "中午";
        } else if (hours >= 13 && hours < 16) {
            return "下午";
        } else if (hours >= 16 && hours < 18) {
            return "傍晚";
        } else {
            return "晚上";
        }
    }

    /**
     * Both bounds are strict, so a nowTime equal to beginTime or endTime returns false.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        //设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        //处于开始时间之后，和结束时间之前的判断
        return date.after(begin) && date.before(end);

    }

    /**
     * Parses to minute precision only. Any text left after the minutes is ignored by
     * DateFormat.parse. Returns null when parsing fails.
     */
    public static Date formatTimeSec(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 时间 秒转分秒
     */
    public static String sec2Time(long sec_whole, boolean hasHour) {
        String time_str;
        // The sign is stripped first and added back as "- " at the end. With 3725 s, the result is
        // d=1, minute=2, second=5, which gives "01:02:05", or "02:05" when hasHour is false, so
        // the hours are dropped. With -75 and no hour field, the result is "- 01:15".
        long abs_sec = Math.abs(sec_whole);
        long d = abs_sec / 3600;
        long minute = (abs_sec % 3600) / 60;
        long second = (abs_sec % 3600) % 60 % 60;
        if (!hasHour) {
            time_str = String.format("%02d:%02d", minute, second);
        } else {
            time_str = String.format("%02d:%02d:%02d", d, minute, second);
        }

        if (sec_whole < 0) {
            time_str = "- " + time_str;
        }

        return time_str;
    }

    /**
     * Returns true once now reaches the midpoint between the two times. With 10:00 and 11:00, it
     * turns true from 10:30. If either string fails to parse, getCenterTime throws a
     * NullPointerException, which is caught here, and the method returns false.
     */
    public static boolean preSufCalendar(String startTime, String endTime) {
        boolean pre = false;
        try {
            Date nowDate = new Date();
            long centerTime = getCenterTime(startTime, endTime);
            pre = nowDate.getTime() >= centerTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pre;
    }

    private static long getCenterTime(String startTime, String endTime) {
        long start = formatTimeSec(startTime).getTime();
        long end = formatTimeSec(endTime).getTime();

        // Summing before halving keeps the millisecond midpoint exact up to one truncated
        // millisecond.
        return (start + end) / 2;
    }


}
