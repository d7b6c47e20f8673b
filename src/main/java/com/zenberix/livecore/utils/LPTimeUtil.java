/*
 * Formats a date as a fourteen-digit index string in local time, using one shared static
 * formatter.
 */
package com.zenberix.livecore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理辅助工具
 */
public class LPTimeUtil {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 时间转成索引
     * @param date       时间
     * @return  yyyyMMddHHmmss
     */
    public static String fromIndex(Date date) {
        return sdf.format(date);
    }

}
