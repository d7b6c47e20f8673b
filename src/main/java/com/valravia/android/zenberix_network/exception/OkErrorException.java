/*
 * Unchecked exception that carries a numeric error code and a flag recording whether a connection
 * was made. OkError reads both values when turning failures into subscriber callbacks.
 */
package com.valravia.android.zenberix_network.exception;

public class OkErrorException extends RuntimeException {

    private long errorCode;
    private boolean isConnectedSuccessful;

    public OkErrorException(long errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    /**
     * Leaves errorCode at 0 and the connect flag at false.
     */
    public OkErrorException(String errorMsg) {
        super(errorMsg);
    }

    public OkErrorException(boolean isConnectedSuccessful, long errorCode, String errorMsg) {
        super(errorMsg);
        this.isConnectedSuccessful = isConnectedSuccessful;
        this.errorCode = errorCode;
    }

    /**
     * Factory for a network failure with code -1 and the connect flag false.
     */
    public static OkErrorException createConnectException() {
        return new OkErrorException(OkError.CODE_CONNECT_ERROR, OkError.MSG_CONNECT_ERROR);
    }

    public long getErrorCode() {
        return errorCode;
    }

    public boolean isConnectedSuccessful() {
        return isConnectedSuccessful;
    }

    @Override
    public String toString() {
        return "error:" + errorCode + "errorMsg:" + getMessage();
    }
}
