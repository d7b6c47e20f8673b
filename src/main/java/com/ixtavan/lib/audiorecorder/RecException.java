/*
 * Checked exception pairing a RecErrorCode value with an optional underlying cause.
 */
package com.ixtavan.lib.audiorecorder;

public class RecException extends Exception {
    public int code;

    RecException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public RecException(int code) {
        this.code = code;
    }
}
