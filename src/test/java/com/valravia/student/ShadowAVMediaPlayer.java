/*
 * A Robolectric shadow that lets the player class load without its native libraries and records
 * the last source handed to any player, for tests to read.
 */
package com.valravia.student;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The older program's own video player (com.baijiahulian.avsdk MediaPlayer, which its course and offline
 * screens use for MP4) loads its native libraries (ffmpeg, mediaplayer) when the class loads; there is no .so
 * under Robolectric. This shadow skips that static set-up, so its native calls do nothing, and keeps the file
 * or address that the player is handed.
 */
@Implements(MediaPlayer.class)
public class ShadowAVMediaPlayer {

    /**
     * Static, so it holds the last source set on any instance; volatile, so a write from another
     * thread is seen by the test; reset clears it between tests.
     */
    static volatile String dataSource;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public int _setDataSource(String fileName, int startPos) {
        dataSource = fileName;
        return 0;
    }

    @Resetter
    public static void reset() {
        dataSource = null;
    }
}
