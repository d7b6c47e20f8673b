/*
 * Checked exception for failed player requests. PlayerAsyncTask catches it and posts error code
 * -1, carrying its message, to the task's handler.
 */
package com.valravia.player.sdk.base.api.exception;

public class PlayerException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlayerException() {
        super();
    }

    public PlayerException(String detailMessage) {
        super(detailMessage);
    }

    public PlayerException(Throwable throwable) {
        super(throwable);
    }

    public PlayerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
