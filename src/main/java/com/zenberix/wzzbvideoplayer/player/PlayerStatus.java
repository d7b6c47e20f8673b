/*
 * States a player reports through getPlayerState and the status-change listener.
 */
package com.zenberix.wzzbvideoplayer.player;

/*播放器的状态
*
* */
public enum PlayerStatus {
    STATE_ERROR,
    STATE_IDLE,//播放器启动的默认状态
    STATE_INITIALIZED,
    STATE_PREPARED,
    STATE_STARTED,//播放开始
    STATE_PAUSED,
    STATE_STOPPED,
    STATE_PLAYBACK_COMPLETED,
}
