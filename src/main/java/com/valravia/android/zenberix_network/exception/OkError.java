/*
 * Central error codes and messages, plus helpers that read a code, a message and a connect flag
 * from any Throwable. Only OkErrorException carries a code and a flag; any other throwable maps to
 * CODE_ERROR_UNKNOWN and false.
 */
package com.valravia.android.zenberix_network.exception;

public class OkError {

    public static final int CODE_CONNECT_ERROR = -1;
    public static final int CODE_NULL_CONVERT_ERROR = -2;
    public static final int CODE_NULL_RESPONSE_ERROR = -3;
    /**
     * Declared long, unlike the other codes, matching OkErrorException's long errorCode.
     */
    public static final long CODE_ERROR_UNKNOWN = -4;


    public static final String MSG_CONNECT_ERROR = "网络错误，重试";
    public static final String MSG_REQUEST_NULL = "request == null";
    public static final String MSG_NULL_CONVERT_ERROR = "convert == null";
    public static final String MSG_NULL_RESPONSE_ERROR = "response == null";
    public static final String MSG_ERROR_UNKNOWN = "未知错误";

    public static long getErrorCode(Throwable e){
        if(e instanceof OkErrorException){
            return ((OkErrorException) e).getErrorCode();
        }else {
           return CODE_ERROR_UNKNOWN;
        }

    }

    /**
     * Both branches return getMessage, so the result is null for an exception created without a
     * message.
     */
    public static String getErrorMsg(Throwable e){
        if(e instanceof OkErrorException){
            return e.getMessage();
        }else {
            return e.getMessage();
        }
    }

    /**
     * Also returns false when the OkErrorException was built without the flag, because the field
     * then keeps its default of false.
     */
    public static boolean isConnectSuccessful(Throwable e){
        if(e instanceof OkErrorException){
           return  ((OkErrorException) e).isConnectedSuccessful();
        }
        return false;
    }
}
