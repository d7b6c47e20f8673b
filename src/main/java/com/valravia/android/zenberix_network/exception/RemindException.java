/*
 * Unchecked exception that keeps only the msg argument, as its message.
 */
package com.valravia.android.zenberix_network.exception;

public class RemindException extends RuntimeException {
    public RemindException(int code, String msg) {
        super(msg);
    }
}
