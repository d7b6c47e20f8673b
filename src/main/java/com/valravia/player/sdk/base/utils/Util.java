/*
 * Encoding follows URLEncoder's form rules, so spaces become '+'; for example, "a b&c" becomes
 * "a+b%26c". If UTF-8 is unsupported, the plain text is returned.
 */
package com.valravia.player.sdk.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers of the statistics reports.
 */
public class Util {

    /** The value UTF-8 URL-encoded; null gives an empty string. */
    public static String URLEncoder(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
