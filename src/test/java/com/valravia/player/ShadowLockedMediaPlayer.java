package com.valravia.player;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's media player, with the device player's lock between setting the data source and
 * preparing: SystemPlayer sets its source on a background thread while the main thread prepares
 * (a real player refuses the early prepare with IllegalStateException, which SystemPlayer retries);
 * the unlocked shadow can be seen half-set and fail with a NullPointerException instead.
 */
@Implements(MediaPlayer.class)
public class ShadowLockedMediaPlayer extends ShadowMediaPlayer {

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
