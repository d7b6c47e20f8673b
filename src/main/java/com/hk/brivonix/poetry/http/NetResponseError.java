/*
 * Status codes that the failure handler in HttpClientImpl matches to messages; SUCCESS is 200 and
 * ERROR_CANCELLED is 0.
 */
package com.hk.brivonix.poetry.http;

public class NetResponseError {
    public static final int SUCCESS = 200;
    public static final int ERROR_AUTH = 403;
    public static final int ERROR_TIMEOUT = 408;
    public static final int ERROR_UNKNOWN = 404;
    public static final int ERROR_SERVER_ERROR = 501;
    public static final int ERROR_CANCELLED = 0;

}
