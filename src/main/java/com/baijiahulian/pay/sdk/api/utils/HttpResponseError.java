/*
 * Immutable: code and reason are set once in the constructor. Callers tell HTTP, server and local
 * failures apart only by the value of code.
 */
package com.baijiahulian.pay.sdk.api.utils;

/**
 * A failed pay SDK request: the HTTP status, the server's error code or a local code (800 network,
 * 900 other IO, 501 unreadable answer), with the text to show.
 */
public class HttpResponseError {

    private final int code;
    private final String reason;

    public HttpResponseError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
