package com.common.lib.http.exception;

/**
 * Checked exception for a response body that cannot be turned into the expected entity.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(String detailMessage) {
        super(detailMessage);
    }
}
