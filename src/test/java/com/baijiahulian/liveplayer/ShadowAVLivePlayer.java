/*
 * Lets the older live room's media engine classes load under Robolectric: LivePlayer gets an empty
 * static initializer, and RTCPlayer is shadowed next to it.
 */
package com.baijiahulian.liveplayer;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.avsdk.liveplayer.RTCPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The older live room's media engine (com.baijiahulian.avsdk) loads its native libraries (ffmpeg, rtmpclient,
 * rtcplayer) when the class loads; there is no .so under Robolectric. This shadow skips that static set-up, so the
 * room can start while the engine's native calls do nothing (here and in RTCPlayer).
 */
@Implements(LivePlayer.class)
public class ShadowAVLivePlayer {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Shadows RTCPlayer without replacing any of its methods, so its Java code runs as written
     * under Robolectric's instrumentation.
     */
    @Implements(RTCPlayer.class)
    public static class ShadowRTCPlayer {
    }
}
