/*
 * An integer error code with an optional message, plus the code constants that classify player
 * failures.
 */
package com.zenberix.wzzbvideoplayer.player.error;

public class PlayerError extends Throwable {


    /**
     * The code getNewError gives to any throwable that is not a PlayerError.
     */
    private static final int CODE_ERROR_UNKNOWN = -1;

    public static final int CODE_ERROR_NETWORK_FAILURE = 1000;
    /**
     * 播放本地视频路径错误
     */
    public static final int CODE_ERROR_PLAY_LOCAL_INVALID_PATH = 1001;
    /**
     * 本地视频文件不存在
     */
    public static final int CODE_ERROR_PLAY_LOCAL_VIDEO_NOT_EXIST = 1002;
    /**
     * 无效的播放标识
     */
    public static final int CODE_ERROR_PLAY_CACHE_INVALID_TAG = 1003;

    /**
     * 请求离线回放出错
     */
    public static final int CODE_ERROR_PLAY_CACHE_REQUEST_FAILED = 1004;

    /**
     * 回传403
     */
    public static final int CODE_ERROR_PLAY_PLAYER_HTTP_403 = 1005;

    /**
     * 回传videoInfo为空
     */
    public static final int CODE_ERROR_PLAY_PLAYER_VIDEO_INFO_NULL = 1006;

    /**
     * 回传playParams为空
     */
    public static final int CODE_ERROR_PLAY_PLAYER_VIDEO_PARAMS_NULL = 1007;

    /**
     * 回传playParams不正确
     */
    public static final int CODE_ERROR_PLAY_PLAYER_VIDEO_PARAMS_PATH = 1008;
    public static  final int ACCESS_KEY_DENY = 5300;

    private int code;
    private String message;

    public PlayerError(int code) {
        this(code, null);
    }

    /**
     * The message is kept in its own field and returned by the getMessage override, not passed to
     * the Throwable constructor.
     */
    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Returns a new instance on both paths. A PlayerError is copied by code and message. Anything
     * else becomes CODE_ERROR_UNKNOWN with its message. The cause is not attached to the new
     * error, and a null argument throws NullPointerException at getMessage.
     */
    public static PlayerError getNewError(Throwable throwable) {
        if (throwable instanceof PlayerError) {
            PlayerError playerError = (PlayerError) throwable;
            return new PlayerError(playerError.getCode(), playerError.getMessage());
        }
        return new PlayerError(CODE_ERROR_UNKNOWN, throwable.getMessage());
    }
}
