/*
 * Runs Robolectric's own load to get the sound id, then posts a loaded notice for that resource to
 * the main looper. Load listeners therefore fire on the next idle after load returns.
 */
package com.hk.brivonix.live;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Robolectric's SoundPool never finishes loading a sound; this one reports each sound loaded, as a device does. */
@Implements(SoundPool.class)
public class ShadowLoadingSoundPool extends ShadowSoundPool {
    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int id = super.load(context, resId, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return id;
    }
}
