/*
 * Holds an error code, a message and an optional cause, with int constants for known failures
 * (zero for success, negatives for errors) and getNewError factories. A Throwable becomes an
 * LPError either by copying the code carried by an LPException or by falling back to
 * CODE_ERROR_UNKNOWN for any other exception. All fields stay mutable through setters.
 */
package com.baijiahulian.liveplayer.utils;

import com.zenberix.livecore.context.LPException;

/**
 * 错误码
 */
public class LPError {
    public static final int CODE_ERROR_SUCCESS = 0;
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    public static final int CODE_ERROR_NETWORK_MOBILE = -2;
    public static final int CODE_ERROR_NETWORK_WIFI = -3;
    public static final int CODE_ERROR_UNKNOWN = -4;
    public static final int CODE_ERROR_JSON_PARSE_FAIL = -5;
    public static final int CODE_ERROR_INVALID_PARAMS = -6;
    public static final int CODE_ERROR_ROOMSERVER_FAILED = -7;
    public static final int CODE_ERROR_OPEN_AUDIO_RECORD_FAILED = -8;
    public static final int CODE_ERROR_OPEN_AUDIO_Camera_FAILED = -9;
    public static final int CODE_ERROR_MAX_STUDENT = -10;

    /**
     * Held as a long, wider than the int constants. Every constructor assigns it, so the success
     * default never survives construction.
     */
    private long code = CODE_ERROR_SUCCESS;
    private String message;
    private Throwable exception;

    public LPError(long code) {
        this.code = code;
    }

    public LPError(long code, String msg) {
        this.code = code;
        this.message = msg;
    }

    /**
     * t must be non-null because its message is read here; the message is copied once, so later
     * setMessage calls leave t untouched.
     */
    public LPError(long code, Throwable t) {
        this.code = code;
        this.exception = t;
        this.message = t.getMessage();
    }

    public static LPError getNewError(long code) {
        return new LPError(code);
    }

    public static LPError getNewError(long code, String msg) {
        return new LPError(code, msg);
    }

    public static LPError getNewError(Throwable e) {
        // An LPException keeps its own code and message and is stored as the cause; anything else
        // becomes CODE_ERROR_UNKNOWN. A null e reaches the Throwable constructor and fails there.
        if (e instanceof LPException) {
            LPError error = new LPError(((LPException) e).getErrorCode(), e.getMessage());
            error.setException(e);
            return error;
        } else
            return new LPError(CODE_ERROR_UNKNOWN, e);
    }

    public static LPError getNewError(int code, Throwable e) {
        return new LPError(code, e);
    }

    public void setCode(long code) {
        this.code = code;
    }

    public long getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return this.exception;
    }

}
