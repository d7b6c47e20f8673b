/*
 * Process-wide player settings: the server environment that picks the hosts, and the kinds of
 * watching-time report.
 */
package com.zenberix.wzzbvideoplayer.constant;

/**
 * Settings of the player shared by the whole process.
 */
public class PlayerConstants {
    /** Server environment; EnterRoomUtil sets it from the app's configuration before a playback. */
    public static PlayerEnv PLAYER_ENV = PlayerEnv.PROD;

    /** Kinds of watching-time report. */
    public enum TimingReportType {
        PLAY_ING, PLAY_COMPLETE, PLAY_DESTROY
    }
}
