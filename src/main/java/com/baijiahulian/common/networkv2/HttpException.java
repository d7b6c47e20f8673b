/*
 * Holds either an HTTP status with its reason phrase or a wrapped exception. getCode lets callers
 * tell the two apart, because -1 marks the wrapped case.
 */
package com.baijiahulian.common.networkv2;

/**
 * A failed call: an HTTP code with its message, or the exception that stopped the call (code -1).
 */
public class HttpException extends Exception {

    private final int mCode;

    public HttpException(int code, String message) {
        super(message);
        mCode = code;
    }

    public HttpException(Throwable cause) {
        // A null cause gives a null message.
        super(cause == null ? null : cause.getMessage(), cause);
        mCode = -1;
    }

    public HttpException(BJResponse response) {
        this(response.code(), response.message());
    }

    public int getCode() {
        return mCode;
    }
}
