/*
 * Checked exception that shares its simple name with java.lang.SecurityException, so it is always
 * written fully qualified. Validators may throw it, and PlayerAsyncTask reports it as error code
 * -3.
 */
package com.valravia.player.sdk.base.api.exception;

public class SecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecurityException() {
        super();
    }

    public SecurityException(String detailMessage) {
        super(detailMessage);
    }

    public SecurityException(Throwable throwable) {
        super(throwable);
    }

    public SecurityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
