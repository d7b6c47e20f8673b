package com.valravia.plugins.rxnetwork;

/**
 * Holds a network failure as a response code, an error code and a message. The cause is attached
 * afterwards through setThrowable.
 */
public class NetException extends Exception {

    private int responseCode;
    private int errorCode;
    /**
     * Read through getMsg. The constructor passes nothing to Exception, so the inherited
     * getMessage() returns null.
     */
    private String msg;

    private Throwable throwable;

    public NetException(int responseCode, int errorCode, String msg) {
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
