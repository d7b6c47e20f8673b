/*
 * Engine kinds a player identifies itself with through getPlayerType.
 */
package com.zenberix.wzzbvideoplayer.player;

//播放内核类型

public enum PlayerType {
    IJKPlayer,
    SYSTPlayer,
    DovPlayer,
}
