/*
 * Shared okhttp media types for request bodies: UTF-8 JSON, UTF-8 plain text and raw binary
 * streams.
 */
package com.valravia.plugins.rxnetwork;

import okhttp3.MediaType;

public class NetWorkConstants {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
}
