package com.dralania.liveplayer;

import android.content.Context;

/**
 * Stand-in for the native RTC engine that LivePlayer drives (its library is not here): a plain
 * device that starts nothing. Starting a stream or a push gives no id (-1), so LivePlayer records
 * no stream; the other calls do nothing and no engine callback ever reaches LivePlayer.
 */
public class RTCPlayer {

    public RTCPlayer(LivePlayer livePlayer) {
    }

    public void create(Context context) {
    }

    public void destroy() {
    }

    public void setLocalUserId(int localUserId) {
    }

    public void playSetBufferingTime(long timeMills) {
    }

    public void playSetSwitchParams(int firstSwitchLimit, int firstSwitchOffset, int playSwitchLimit,
                                    int playSwitchOffset) {
    }

    /** @return the stream id, or -1: the engine is not here, so no stream starts */
    public int playMediaStart(String url, int mediaFlag, int remoteUserId, String remoteHost, int remotePort) {
        return -1;
    }

    public void playMediaStop(int playHandle) {
    }

    public void playSetVideoDisplayWindow(int playHandle, Object videoView, int left, int top, int width,
                                          int height) {
    }

    public void playSetVideoDisplayMode(int playHandle, int mode) {
    }

    public void playVideoPause(int playHandle) {
    }

    public void playVideoResume(int playHandle) {
    }

    public void captureAudioStart() {
    }

    public void captureAudioStop() {
    }

    /** @return the push id, or -1: the engine is not here, so nothing is pushed */
    public int pushAudioStart(String url) {
        return -1;
    }

    public void pushAudioStop(int pushHandle) {
    }

    /** @return the stream's statistics; none without the engine */
    public Object getLivePlayInfo(int playHandle) {
        return null;
    }
}
