/*
 * Carries one error as a long code, a message and an optional cause, and builds such errors from
 * codes, messages or thrown exceptions. The static helpers read a code and message from
 * LPException or the networking library's HttpException, and use CODE_ERROR_UNKNOWN for anything
 * else. Failure codes are negative and success is 0, but CODE_RECONNECT_SUCCESS is also negative,
 * so testing the sign alone would count a reconnect as a failure.
 */
package com.zenberix.livecore.context;

import com.baijiahulian.common.networkv2.HttpException;

/**
 * @Description : 统一错误结构体
 */
public class LPError {

    /**
     * The codes run from -1 to -23 in steps of one with no repeats, plus 0 for success.
     */
    public static final int CODE_ERROR_NETWORK_FAILURE            = -1;   //网络错误

    public static final int CODE_ERROR_NETWORK_MOBILE             = -2;  //检测到移动流量

    public static final int CODE_ERROR_NETWORK_WIFI               = -3;  //检测到wifi

    public static final int CODE_ERROR_UNKNOWN                    = -4;  //未知错误码

    public static final int CODE_ERROR_JSON_PARSE_FAIL            = -5;  //解析json失败

    public static final int CODE_ERROR_INVALID_PARAMS             = -6;  //参数错误

    public static final int CODE_ERROR_ROOMSERVER_FAILED          = -7;  //课堂服务器错误，初始化失败

    public static final int CODE_ERROR_OPEN_AUDIO_RECORD_FAILED   = -8;  //开启音频录制失败

    public static final int CODE_ERROR_OPEN_AUDIO_CAMERA_FAILED   = -9;  //开启摄像头失败

    public static final int CODE_ERROR_MAX_STUDENT                = -10; //过多学生，无法进入教室

    public static final int CODE_ERROR_ROOMSERVER_LOSE_CONNECTION = -11; //RoomServer丢失连接

    public static final int CODE_ERROR_LOGIN_CONFLICT             = -12; //登录冲突

    public static final int CODE_ERROR_PERMISSION_DENY            = -13; //无权限

    public static final int CODE_RECONNECT_SUCCESS                = -14; //重连成功

    public static final int CODE_ERROR_STATUS_ERROR               = -15; //状态错误

    public static final int CODE_ERROR_MEDIA_SERVER_CONNECT_FAILED= -16; //流服务器链接失败

    public static final int CODE_ERROR_MEDIA_PLAY_FAILED          = -17; //媒体播放失败

    public static final int CODE_ERROR_CHATSERVER_LOSE_CONNECTION = -18; //ChatServer丢失链接

    public static final int CODE_ERROR_MESSAGE_SEND_FORBID        = -19; //消息发送被拒

    public static final int CODE_ERROR_VIDEO_PLAY_EXCEED          = -20; //达到视频帧上限

    public static final int CODE_ERROR_LOGIN_KICK_OUT             = -21; //踢人

    public static final int CODE_ERROR_FORBID_RAISE_HAND          = -22; //禁言连麦

    public static final int CODE_ERROR_MESSAGE_ONE_SECOND_RESEND  = -23; //消息1s内重传

    public static final int CODE_SUCCESS                          = 0;   //成功，无错误

    /**
     * Holds one of the constants below or a code copied from an LPException or HttpException.
     */
    private long      code; //统一错误码

    private String    message; //错误信息

    /**
     * Stays null unless the error is built from a throwable or setException is called.
     */
    private Throwable exception; //原始错误信息

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The message is copied once from exception.getMessage(), so a later setException does not
     * change it.
     */
    public LPError(long code, Throwable exception) {
        this.code = code;
        this.exception = exception;
        this.message = exception.getMessage();
    }

    /**
     * Uses an empty message rather than null, so getMessage() returns "" for errors built this
     * way.
     */
    public LPError(long code) {
        this.code = code;
        this.message = "";
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    /**
     * 从异常当中获取code
     *
     * @param throwable exception
     * @return 错误码
     */
    public static long getErrorCode(Throwable throwable) {
        // instanceof is false for null, so a null throwable falls through to CODE_ERROR_UNKNOWN
        // (-4).
        if (throwable instanceof LPException) {
            return ((LPException) throwable).getErrorCode();
        }
        else if (throwable instanceof HttpException) {
            return ((HttpException) throwable).getCode();
        }
        return CODE_ERROR_UNKNOWN;
    }

    /**
     * 从异常当中获取message
     *
     * @param throwable exception
     * @return 错误信息
     */
    public static String getErrorMsg(Throwable throwable) {
        // Uses the same dispatch as getErrorCode; any other throwable, including null, gets the
        // fixed unknown-error text instead of its own message.
        if (throwable instanceof LPException) {
            return throwable.getMessage();
        }
        else if (throwable instanceof HttpException) {
            return ((HttpException) throwable).getMessage();
        }
        return "未知错误";
    }

    /**
     * 根据code创建一个新的Error
     *
     * @param code 错误码
     * @return LPError LPError实例
     */
    public static LPError getNewError(long code) {
        return new LPError(code);
    }

    /**
     * 根据code和message创建一个新的Error
     *
     * @param code    错误码
     * @param message 错误信息
     * @return LPError LPError实例
     */
    public static LPError getNewError(long code, String message) {
        return new LPError(code, message);
    }

    /**
     * 根据code和throwable创建一个新的Error
     *
     * @param code      错误码
     * @param throwable 错误异常
     * @return LPError LPError实例
     */
    public static LPError getNewError(int code, Throwable throwable) {
        // The int code widens to long for the constructor.
        return new LPError(code, throwable);
    }

    /**
     * 根据throwable创建一个新的Error
     *
     * @param throwable 错误异常
     * @return LPError LPError实例
     */
    public static LPError getNewError(Throwable throwable) {
        // An LPException keeps its own code and message and is also stored as the cause. Unlike
        // getErrorCode, this method does not single out HttpException, so an HttpException gets
        // code -4 here with its message copied.
        if (throwable instanceof LPException) {
            LPException exception = ((LPException) throwable);
            LPError error = new LPError(exception.getErrorCode(), exception.getMessage());
            error.setException(throwable);
            return error;
        }
        return new LPError(CODE_ERROR_UNKNOWN, throwable);
    }

}
