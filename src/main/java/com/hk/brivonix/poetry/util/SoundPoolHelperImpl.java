/*
 * Keeps one process-wide SoundPoolHelper behind a lazily created singleton and forwards every call
 * to it, so all callers share one pool and one key table.
 */
package com.hk.brivonix.poetry.util;

import android.content.Context;
import android.media.SoundPool;

import androidx.annotation.NonNull;

public class SoundPoolHelperImpl {

    private static SoundPoolHelperImpl soundPoolHelperImpl;
    private SoundPoolHelper soundPoolHelper;

    private SoundPoolHelperImpl(Context context) {
        soundPoolHelper = new SoundPoolHelper();
    }

    /**
     * The unlocked null test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads from each creating an instance.
     */
    public static SoundPoolHelperImpl getInstance(Context context) {
        if (null == soundPoolHelperImpl) {
            synchronized (SoundPoolHelperImpl.class) {
                if (null == soundPoolHelperImpl) {
                    soundPoolHelperImpl = new SoundPoolHelperImpl(context);
                }
            }
        }
        return soundPoolHelperImpl;
    }

    public SoundPool getSoundPool() {
        return soundPoolHelper.getSoundPool();
    }

    public void load(Context context, @NonNull String key, int resId) {
        soundPoolHelper.load(context, key, resId);
    }

    public void play(@NonNull String source, boolean isLoop) {
        soundPoolHelper.play(source, isLoop);
    }

    /**
     * Frees the pool shared by every caller; the singleton is kept and goes on returning the same
     * helper afterwards.
     */
    public void release() {
        soundPoolHelper.release();
    }

    public void stop(@NonNull String source) {
        soundPoolHelper.stop(source);
    }
}
