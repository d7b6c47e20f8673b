/*
 * Makes Robolectric's media player order its calls as SystemPlayer needs them. Both overrides only
 * add synchronized to the parent's methods, so setting a source and preparing hold the same
 * monitor and cannot interleave. The constructor's EMULATE setting makes a call in the wrong state
 * throw IllegalStateException, which is the signal SystemPlayer retries on.
 */
package com.valravia.player;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's media player as a device's behaves where SystemPlayer relies on it: SystemPlayer sets its
 * source on a background thread while the main thread prepares; a device player refuses a prepare before
 * the source with IllegalStateException (which SystemPlayer retries) and sets and prepares under one lock.
 * Robolectric's by default lets that early prepare through, which then fails on the missing source.
 */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {

    public ShadowDeviceMediaPlayer() {
        // With EMULATE, a prepareAsync that arrives before a source is refused instead of going
        // ahead.
        setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
    }

    @Override
    public synchronized void doSetDataSource(DataSource dataSource) {
        super.doSetDataSource(dataSource);
    }

    @Implementation
    @Override
    protected synchronized void prepareAsync() {
        super.prepareAsync();
    }
}
