/*
 * AbstractHttpApi throws this when its parser fails, with the raw response text in the message.
 */
package com.valravia.player.sdk.base.api.exception;

/**
 * Checked exception for a response body that cannot be turned into the expected entity.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(String detailMessage) {
        super(detailMessage);
    }
}
