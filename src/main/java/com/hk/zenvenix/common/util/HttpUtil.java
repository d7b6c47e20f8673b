/*
 * Picks the response-envelope field names and the success code for a request from its url, and
 * plainly checks for http or https urls.
 */
package com.hk.zenvenix.common.util;

/**
 * The server has two response envelopes. The new one (urls under "/sapi/") is
 * {code: 0, data, msg, loggerId}; the old one is {code: 1, result, message, uuid}.
 */
public class HttpUtil {

    private static final String NEW_INTERFACE_PATH = "/sapi/";

    public static boolean isNewInterface(String url) {
        // A url counts as new when "/sapi/" appears anywhere in it. A null url counts as old, so
        // its success code is 1 and its data key is "result".
        return url != null && url.contains(NEW_INTERFACE_PATH);
    }

    public static int getSuccessCode(String url) {
        return isNewInterface(url) ? 0 : 1;
    }

    public static String getDataKey(String url) {
        return isNewInterface(url) ? "data" : "result";
    }

    public static String getMessageKey(String url) {
        return isNewInterface(url) ? "msg" : "message";
    }

    public static String getLoggerIdKey(String url) {
        return isNewInterface(url) ? "loggerId" : "uuid";
    }

    public static boolean isUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
