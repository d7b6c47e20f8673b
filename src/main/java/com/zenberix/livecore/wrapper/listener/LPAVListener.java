/*
 * Callback contract through which the media layer reports playback switches, first rendered
 * frames, stalls, connection results, capture-device failures, microphone levels and raw recorded
 * audio to whoever implements it. Each event arrives as its own call, with status codes and values
 * handed through as given.
 */
package com.zenberix.livecore.wrapper.listener;

import com.zenberix.livecore.context.LPConstants;

import java.nio.ByteBuffer;
import java.util.HashMap;

public interface LPAVListener {

    /**
     * Reports a switch of the pulled stream; the link type and media type say which stream
     * changed, while status and switchType are passed as plain codes.
     */
    void onPlaySwitch(final int status, final LPConstants.LPLinkType pullType, final LPConstants.LPMediaType lpMediaType, final int switchType);

    /**
     * 首帧解码完毕，成功连接
     */
    void onRenderVideoFrame(final int status);

    /**
     * 播放卡顿统计
     */
    void onPlayLag(final int status, final int lagMillisecond, final int totalBlockCount);

    /**
     * 连接媒体服务器成功，登录房间成功
     */
    void onConnectedReport(final String mediaServer);

    /**
     * 音视频播放失败
     */
    void onAVPlayFailed(final int status);

    /**
     * 音视频连接失败
     */
    void onAVConnectFailed(final int status);

    /**
     * 打开摄像头失败
     */
    void onOpenCameraFailed(final boolean is_record);

    /**
     * 打开Audio record设备失败
     */
    void onOpenAudioRecordFailed(final boolean is_record);

    /**
     * live分播放卡顿，上报首次卡顿信息
     */
    void onXStreamPlayLag(final int time);

    /**
     * live分播放，返回音视频在sever端的丢包数和udp建立连接等信息
     */
    void onXStreamPullReport(HashMap<String, String> message);

    /**
     * 获得原始麦克风音量
     */
    void onAVSpeechLevelReport(final int level);

    /**
     * 获取音频原始数据
     */
    void onAudioRecordByteBuffer(ByteBuffer byteBuffer, int length);

    /**
     * Unlike the overload above, no byte count is passed.
     */
    void onAudioRecordByteBuffer(ByteBuffer byteBuffer);
}
