/*
 * Lets the live player classes load without native code: the empty static initializer replaces
 * LivePlayer's, and ShadowRTCPlayer needs no body, since declaring it is enough for Robolectric to
 * rewrite RTCPlayer.
 */
package com.hk.brivonix.live;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.ixtavan.wenzaizhibo.liveplayer.RTCPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The room's media engine loads its native library (wzzbmediaplayer_live) when the class loads; there is no .so
 * under Robolectric. This shadow skips the class's static set-up, so the room can read its settings while the
 * engine's native calls do nothing (here and in RTCPlayer, which a shadow lets Robolectric rewrite the same way).
 */
@Implements(LivePlayer.class)
public class ShadowLivePlayer {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implements(RTCPlayer.class)
    public static class ShadowRTCPlayer {
    }
}
