/*
 * Unchecked exception carrying the server's error code beside its message, so a handler can branch
 * on getErrCode without parsing text.
 */
package com.valravia.plugins.rxnetwork;

/**
 * A business error that the server answered with: its code and message.
 */
public class ServerException extends RuntimeException {

    private final int errCode;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
