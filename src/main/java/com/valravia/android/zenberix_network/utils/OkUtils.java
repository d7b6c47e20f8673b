/*
 * Request-building helpers that add url query params, copy OkHeaders onto an okhttp3 builder and
 * post work to OkCore's handler.
 */
package com.valravia.android.zenberix_network.utils;

import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.model.OkHeaders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;

public class OkUtils {

    /**
     * The url with the params added to its query, each encoded as UTF-8.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query gets '&', so "a?x=1" plus {y=2} becomes "a?x=1&y=2".
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing '&' left after the last pair.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public static Request.Builder appendHeaders(Request.Builder builder, OkHeaders headers) {
        if (headers == null) return builder;
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            // header() replaces any value already set under that name instead of adding a second
            // one.
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, never runs inline, even when the caller is already on the handler's
        // thread.
        OkCore.getInstance().getHandler().post(runnable);
    }
}
