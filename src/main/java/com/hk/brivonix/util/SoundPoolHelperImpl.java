/*
 * Holds one process-wide SoundPoolHelper with default settings behind a lazily created singleton,
 * and forwards load, play, stop, release and pool access to it. getInstance uses double-checked
 * locking on the class. The context argument is not stored.
 */
package com.hk.brivonix.util;

import android.content.Context;
import android.media.SoundPool;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

public class SoundPoolHelperImpl{
    /**
     * Created on the first getInstance call and never reset by this class, so release affects the
     * one helper shared by all callers.
     */
    private static SoundPoolHelperImpl soundPoolHelperImpl;

    private SoundPoolHelper soundPoolHelper;

    private SoundPoolHelperImpl(Context context) {
        // Uses the no-argument helper: 12 streams on the music stream type.
        soundPoolHelper = new SoundPoolHelper();
    }

    public static SoundPoolHelperImpl getInstance(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (soundPoolHelperImpl == null) {
            synchronized (SoundPoolHelperImpl.class) {
                if (soundPoolHelperImpl == null) {
                    soundPoolHelperImpl = new SoundPoolHelperImpl(context);
                }
            }
        }
        return soundPoolHelperImpl;
    }

    public SoundPool getSoundPool(){
        return  soundPoolHelper.getSoundPool();
    }

    public void load(Context context,  @NonNull String key,@RawRes int resId){
        // The helper accepts at most its stream count of loads, 12 here, and ignores later ones. A
        // key loaded twice points to the newer sound.
        soundPoolHelper.load(context, key, resId);
    }

    public void play(@NonNull String key,boolean loop){
        // A key that was never loaded does nothing. loop true repeats until stop is called for
        // that key.
        soundPoolHelper.play(key, loop);
    }

    public void release(){
        soundPoolHelper.release();
    }

    public void  stop( @NonNull String key){
        soundPoolHelper.stop(key);
    }
}
