package com.hk.brivonix.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名:SoundPoolHelper
 */

public class SoundPoolHelper {
    /**
     * Budget of remaining load calls. It starts at the pool's stream count and is reduced by one
     * on each load.
     */
    private int maxStream=12;
    private SoundPool soundPool;
    private Map<String,Integer> queue;
    private Map<String,Integer> streams=new HashMap<>();

    public SoundPoolHelper() {
        this(12);
    }

    public SoundPoolHelper(int maxStream) {
        this(maxStream,AudioManager.STREAM_MUSIC);
    }

    public SoundPoolHelper(int maxStream, int streamType) {
        this.maxStream=maxStream;
        // The last argument is the sample-rate quality value passed to SoundPool.
        soundPool=new SoundPool(maxStream, streamType, 1);
        queue=new HashMap<>();
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    /**
     * Once maxStream load calls have been made, further loads are ignored silently. A duplicate
     * key replaces the stored sound id and still uses up one slot of the budget.
     */
    public SoundPoolHelper load(Context context,  @NonNull String key,@RawRes int resId){
        if(maxStream==0) return this;
        maxStream--;
        queue.put(key,soundPool.load(context,resId,1));
        return this;
    }

    public void play(@NonNull String key,boolean loop){
        if(queue.containsKey(key)) {
            // loop -1 repeats forever and 0 plays once. The stream id returned by play is stored,
            // so stop acts on the last stream started for this key.
            streams.put(key, soundPool.play(queue.get(key), 1f, 1f, 1, loop ? -1 : 0, 1f));
        }
    }
    public void release(){
        if(soundPool!=null)soundPool.release();
    }
    public void  stop( @NonNull String key){
        // A key that has not been played has no stream id and is ignored.
        Integer streamId=streams.get(key);
        if(streamId!=null) soundPool.stop(streamId);
    }

}
