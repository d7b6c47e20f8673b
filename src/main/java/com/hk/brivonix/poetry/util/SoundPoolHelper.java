/*
 * Wraps one Android SoundPool so sounds can be loaded, played and stopped by string key. load
 * stores the sound id SoundPool assigns to each key; play looks that id up and stores the stream
 * id it gets back; stop uses the last stored stream id for the key. Calls go load, then play, then
 * stop, and release frees the pool when done.
 */
package com.hk.brivonix.poetry.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放音频的小封装
 */
public class SoundPoolHelper {

    private SoundPool soundPool;                 //播放音效辅助
    private Map<String, Integer> queue;                //音乐队列
    private Map<String, Integer> streams = new HashMap<>();
    /**
     * Sets the pool's limit on simultaneous streams in the constructor; load then reuses it as a
     * countdown of how many more sounds may be loaded.
     */
    private int maxStream = 12;

    public SoundPoolHelper() {
        this(12);
    }

    public SoundPoolHelper(int maxStream) {
        this(maxStream, AudioManager.STREAM_MUSIC);
    }

    public SoundPoolHelper(int maxStream, int streamTypeMusic) {
        this.maxStream = maxStream;
        soundPool = new SoundPool(maxStream, streamTypeMusic, 1);
        queue = new HashMap<>();
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    /**
     * Once the countdown reaches zero, further loads are ignored without error; with the default
     * of 12, the thirteenth load does nothing. Returns this so loads can be chained. Loading a key
     * twice replaces its id and uses up another slot.
     */
    public SoundPoolHelper load(Context context, @NonNull String key, int resId) {
        if (maxStream == 0) {
            return this;
        }
        maxStream -= 1;
        queue.put(key, soundPool.load(context, resId, 1));
        return this;
    }

    /**
     * Keys that were never loaded are ignored. Playing a key again overwrites its stored stream
     * id, so stop reaches only the latest stream for that key.
     */
    public void play(@NonNull String source, boolean isLoop) {
        if (queue.containsKey(source)) {
            streams.put(source, soundPool.play(queue.get(source),
                    1,          //左声道音量
                    1,          //右声道音量
                    1,          //优先级，0最低
                    isLoop ? -1 : 0, //循环播放次数，-1为无限循环，０为不循环,其他为要设置的次数
                    1));        //回放速度，该值在0.5-2.0之间，1为正常速度

        }
    }

    public void release() {
        if (null != soundPool) {
            soundPool.release();
        }
    }

    public void stop(@NonNull String source) {
        if (streams.containsKey(source)) {
            // SoundPool.stop expects the stream id returned by play.
            soundPool.stop(streams.get(source));
        }
    }
}
