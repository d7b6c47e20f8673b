package com.baijiahulian.liveplayer.listener;

import com.baijiahulian.liveplayer.models.LPMediaModel;

/**
 * 音视频基础接口
 */

public interface LPBaseVideoListener {

    void onMediaPublish(LPMediaModel mediaModel);

    void onMediaRepublish(LPMediaModel mediaModel);

    /**
     * The buffer level is given as a percentage.
     */
    void onBufferChanged(int bufferPercent);

    void onReLoginSuccess();

    /**
     * 切换视频流
     * @param quality 视频流类型
     */
    void switchStream(int quality);

    void switchTCPServer();

    /**
     * 切换UDP
     * @param ip    ip地址
     * @param port  端口
     */
    void switchUDPServer(String ip, int port);

}
