/*
 * Getters for the ids, signature and session of one video. isEncrypted returns a String, and
 * isOffline sits beside a getter for a local video path.
 */
package com.zenberix.wzzbvideoplayer.bean;

/**
 * 播放一个视频所需的参数
 */
public interface IVideoParams {

    String getEntityNumber();

    String getEntityType();

    String getPartnerId();

    String getRoomNumber();

    String getSessionId();

    String getSign();

    String getUserNumber();

    String getVid();

    String isEncrypted();

    boolean isOffline();

    String getVideoPath();
}
