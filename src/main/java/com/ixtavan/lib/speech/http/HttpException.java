/*
 * Checked exception that carries an int code beside its message, read through a public final
 * field.
 */
package com.ixtavan.lib.speech.http;

/**
 * A failed evaluation request: the HTTP status or the service's code, and what went wrong.
 */
public class HttpException extends Exception {
    public final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }
}
