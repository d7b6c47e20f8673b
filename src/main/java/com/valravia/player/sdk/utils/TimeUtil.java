/*
 * Formats a duration in seconds as [HH:]MM:SS with at least two digits in each field.
 */
package com.valravia.player.sdk.utils;

public class TimeUtil {
    /**
     * 时长格式化
     * @param time                  秒
     * @param isAddZeroForHour      是否补零
     * @return 格式化后的时长
     */
    public static String formatTime(int time, boolean isAddZeroForHour) {
        // For 3725 s: hour 1, minute 2, second 5, giving "01:02:05". With zero hours, "00:" is
        // added only when isAddZeroForHour is set, so 65 s gives "01:05" or "00:01:05".
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = time / 3600 ;
        StringBuilder timeString = new StringBuilder();
        if (hour <= 0) {
            if (isAddZeroForHour) {
                timeString.append("00").append(":");
            }
        } else if (hour < 10){
            timeString.append("0").append(hour).append(":");
        } else {
            // 100 hours or more print every digit, e.g. 360000 s gives "100:00:00".
            timeString.append(hour).append(":");
        }

        if (minute <= 0) {
            timeString.append("00");
        } else if (minute < 10) {
            timeString.append("0").append(minute);
        } else {
            timeString.append(minute);
        }
        timeString.append(":");

        // Negative input makes every remainder zero or negative, so -5 prints "00:00".
        if (second <= 0) {
            timeString.append("00");
        } else if (second < 10) {
            timeString.append("0").append(second);
        } else {
            timeString.append(second);
        }
        return timeString.toString();
    }
}
