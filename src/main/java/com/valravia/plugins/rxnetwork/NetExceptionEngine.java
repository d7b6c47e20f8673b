package com.valravia.plugins.rxnetwork;

import android.net.ParseException;

import com.valravia.plugins.rxnetwork.model.BaseResult;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Converts any throwable from a request into a NetException by testing its type in a fixed order,
 * and the original throwable is attached in every branch. For business, parse, protocol and plain
 * socket errors the response code stays SUCCESS and the error code carries the category. For
 * transport failures the response code carries the category and the error code is FAILED.
 * isSuccess treats a null result as failure and otherwise defers to the result itself.
 */
public class NetExceptionEngine {
    /**
     * These local codes start at 1000000. SSL_ERROR, NULL and UNKNOWN go into the response-code
     * slot, and PARSE_ERROR goes into the error-code slot.
     */
    public static final int PARSE_ERROR = 1000000;
    public static final int UNKNOWN = 1000001;
    public static final int SSL_ERROR = 1000002;
    public static final int NULL = 1000003;
    /**
     * 成功
     */
    public static final int SUCCESS = 200;
    /**
     * 失败
     */
    public static final int FAILED = -1;
    /**
     * HTTP-like numbers used as response codes: 400 for a refused connection, 404 for an
     * unresolved host and 408 for a timeout.
     */
    public static final int CONNECT_ERROR = 400;
    public static final int ERROR_UNKNOWN = 404;
    public static final int TIMEOUT = 408;


    public static NetException handleException(Throwable e) {
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            //业务错误服务端 直接返回code
            NetException exception = new NetException(SUCCESS , serverException.getErrCode(), serverException.getMessage());
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof JSONException || e instanceof NotSerializableException || e instanceof ParseException) {
            NetException exception = new NetException(SUCCESS, PARSE_ERROR, e.getMessage());
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof ClassCastException) {
            NetException exception = new NetException(SUCCESS, PARSE_ERROR, "解析错误");
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof ProtocolException) {
            NetException exception = new NetException(SUCCESS, FAILED, "文件数据发生变化");
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof SocketException && !(e instanceof ConnectException)) {
            NetException exception = new NetException(SUCCESS, FAILED, "socket异常");
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof ConnectException) {
            NetException exception = new NetException(CONNECT_ERROR, FAILED, "网络连接失败");
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof SSLHandshakeException) {
            //证书验证失败
            NetException exception = new NetException(SSL_ERROR, FAILED, "证书验证失败");
            exception.setThrowable(e);
            return exception;

        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            // SocketTimeoutException is not a SocketException, so it gets past the socket branch
            // and arrives here: response 408, error code -1.
            NetException exception = new NetException(TIMEOUT, FAILED, "连接超时");
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof UnknownHostException) {
            // UnknownHostException is not a SocketException either, so a failed DNS lookup gives
            // response 404 with error code -1.
            NetException exception = new NetException(ERROR_UNKNOWN, FAILED, "网络不给力，请检查网络设置");
            exception.setThrowable(e);
            return exception;
        } else if (e instanceof NullPointerException) {
            NetException exception = new NetException(NULL, FAILED, "空指针");
            exception.setThrowable(e);
            return exception;
        } else {
            //其他错误 直接返回message
            NetException exception = new NetException(UNKNOWN,  FAILED, e.getMessage());
            // In the fallback the message is the throwable's own and may be null.
            exception.setThrowable(e);
            return exception;
        }
    }

    /**
     * A null result counts as failure; otherwise the answer is exactly result.isSuccess().
     */
    public static boolean isSuccess(BaseResult result){
        if (result == null) {
            return false;
        } else {
            if (result.isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }

}
