/*
 * Static helpers that format a length in seconds as an hours, minutes and seconds string, and test
 * whether a URL contains the video course detail path.
 */
package com.valravia.student.ui.activities.detail;

public class VideoUtils {

	/**
	 * @param millis
	 *            时间（秒）
	 * @return HH:mm:ss 格式，负数前加 "- "
	 */
	public static String formatDuration(int millis) {
		// Works on the absolute value and adds the sign afterwards; e.g. -3725 gives hours 1,
		// minutes 2 and seconds 5, so "- 01:02:05"; hours are not capped at 24.
		int minus = Math.abs(millis);
		int hour = minus / 3600; // 一个小时3600秒
		int minutes = minus % 3600 / 60;
		int second = minus % 60 % 60;
		String str = String.format("%02d:%02d:%02d", hour, minutes, second);

		if(millis < 0){
			str = "- " + str;
		}

		return str;
	}

	/**
	 * Produces the same string as the one-argument form.
	 */
	public static String formatDuration(int millis, boolean flag) {
		int minus = Math.abs(millis);
		int hour = minus / 3600; // 一个小时3600秒
		int minutes = minus % 3600 / 60;
		int second = minus % 60 % 60;
		String str = String.format("%02d:%02d:%02d", hour, minutes, second);
		if(millis < 0){
			str = "- " + str;
		}
		return str;
	}
	
	private static final String VIDEO_COURSE_GET_COURSE_SHOW_DETAIL = "/video_course/getcourseshowdetail";

	public static boolean isStartNativeVideoCourseDetail(String url) {
		// True when the path appears anywhere in url; a null url throws NullPointerException.
		return url.indexOf(VIDEO_COURSE_GET_COURSE_SHOW_DETAIL) > -1;
	}
}
