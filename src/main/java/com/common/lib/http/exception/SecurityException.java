/*
 * Checked exception with the four usual Throwable constructor forms. Its simple name matches
 * java.lang.SecurityException, so the imports decide which one a catch clause names.
 */
package com.common.lib.http.exception;

public class SecurityException extends Exception {

	private static final long serialVersionUID = 1L;

    public SecurityException() {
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
