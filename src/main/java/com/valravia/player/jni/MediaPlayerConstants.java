/*
 * Groups integer codes for player state, open failures and decoder choice into nested classes of
 * static constants. Nothing here has behaviour, and the state codes run in order from 0 (idle) to
 * 11 (normal end).
 */
package com.valravia.player.jni;

/**
 * player constants
 */
public class MediaPlayerConstants {
    /**
     * 播放器状态
     */
    public static class PlayerState {
        // 空状态
        public static final int STATE_IDLE = 0;
        // 播放器初始化完毕
        public static final int STATE_INITIALIZED = 1;
        // 打开中
        public static final int STATE_OPENING = 2;
        // 已打开
        public static final int STATE_OPENED = 3;
        // 正在定位
        public static final int STATE_SEEKING = 4;
        // 正在缓冲
        public static final int STATE_BUFFERING = 5;
        // 已暂停
        public static final int STATE_PAUSED = 6;
        // 播放等待态
        public static final int STATE_PLAY_WAIT = 7;
        // 播放
        public static final int STATE_PLAYING = 8;
        // 播放完成
        public static final int STATE_PLAY_COMPLETE = 9;
        // 关闭
        public static final int STATE_CLOSED = 10;
        // 正常结束
        public static final int STATE_END = 11;
    }

    /**
     * 播放器错误常量定义
     */
    public static class Error {
        // 打开视频源为不支持的视频格式
        public static final int OPEN_ERR_FORMAT = 1;
        // 网络错误
        public static final int OPEN_ERR_IO = 2;
        // 超时
        public static final int OPEN_ERR_TIMEOUT = 3;
        // 未知错误
        public static final int OPEN_ERR_UNKNOWN = 4;

        /**
         * Shares the value 0x200002 with PlayerSetting.Error.CODE_NETWORK_FAILED, unlike the small
         * open-error codes 1 to 4 above it.
         */
        public static final int NETWORK_ERR = 0x200002;
    }

    /**
     * 解码方式
     */
    public static class DecoderType {
        /**
         * -1 marks no known decoder, and 0 to 2 select system, software or hardware decoding.
         */
        public static final int DECODER_TYPE_UNKNOWN = -1;
        public static final int DECODER_TYPE_SYSTEM = 0;
        public static final int DECODER_TYPE_SOFTWARE = 1;
        public static final int DECODER_TYPE_HARDWARE = 2;
    }

}
