/*
 * Unchecked exception that carries a long error code with its message; LPError reads both back
 * when it builds an error from a throwable.
 */
package com.zenberix.livecore.context;

/**
 * @Description : 直播间内部异常，非网络请求
 */
public class LPException extends RuntimeException {

    private long errorCode; //错误码

    public LPException(long errorCode) {
        // The code-only form uses an empty message.
        this(errorCode, "");
    }

    public LPException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Example: code -6 with message "x" prints as [errorCode : -6], a tab, then [msg: x].
        return "[errorCode : " + errorCode + "]\t[msg: " + getLocalizedMessage() + "]";
    }

}
