/*
 * Lenient number parsing that turns every NumberFormatException into 0.
 */
package com.hk.brivonix.util;

/**
 * 直播与回放共用的工具方法
 */
public class LiveUtil {

    /**
     * 解析数字字符串，为空或不是数字时返回0
     */
    public static long parseLong(String value) {
        try {
            // null, an empty string, surrounding spaces and out-of-range text all throw here, so
            // they return 0.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 解析数字字符串，为空或不是数字时返回0
     */
    public static int parseInt(String value) {
        try {
            // Example: "3000000000" overflows int and gives 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
