/*
 * Ordered header collection that OkUtils.appendHeaders copies onto an okhttp3 request builder,
 * with static helpers that produce locale and agent values a caller can put.
 */
package com.valravia.android.zenberix_network.model;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Request headers, kept in the order they were put; a later put of a key replaces its value.
 */
public class OkHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    /**
     * Merges another set into this one; its keys overwrite the same keys here, and a null set is
     * ignored.
     */
    public void put(OkHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    /**
     * Returns the live map, not a copy, so any change made through it changes these headers.
     */
    public LinkedHashMap<String, String> getHeaders() {
        return headersMap;
    }

    /**
     * The default locale as a language tag, e.g. "zh-CN".
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * The system's http agent, or "" when it has none.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
