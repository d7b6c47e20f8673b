/*
 * Prepares a URL for appending a query parameter.
 */
package com.hk.zenvenix.common.util;

public class UrlUtils {
    public UrlUtils() {
    }

    /**
     * Appends "&" when BJUrl.parse reports non-empty parameters, and "?" otherwise, including when
     * parsing returns null.
     */
    public static String checkEndWith(String url) {
        BJUrl bjUrl = BJUrl.parse(url);
        if (bjUrl == null) {
            url = url + "?";
        } else if (bjUrl.getParameters() != null && !bjUrl.getParameters().isEmpty()) {
            url = url + "&";
        } else {
            url = url + "?";
        }

        return url;
    }
}
