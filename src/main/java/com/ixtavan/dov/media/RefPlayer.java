/*
 * Declares the player operations that subclasses implement natively, plus one atomic counter that
 * packs two counts. createRef and destroyRef step the upper part by C_V, while ref and unRef step
 * the lower part by 1.
 */
package com.ixtavan.dov.media;

import android.view.Surface;

import java.util.concurrent.atomic.AtomicInteger;

abstract class RefPlayer {

    private AtomicInteger mRefCount = new AtomicInteger(0);
    /**
     * Equals 2^23. Example: createRef, then ref twice, returns 8388610; value >> 23 gives 1 and
     * the low 23 bits give 2, as long as plain refs stay below 2^23.
     */
    public static final int C_V = 1 << 23;

    abstract void start();
    abstract void pause();
    abstract void stop();
    abstract void prepare();
    abstract void release();
    abstract void flush();
    abstract void reset();
    abstract void close();
    abstract protected void destroyNative();
    abstract String getStringOption(int name);
    abstract void setUrlSource(URLSource source);
    abstract void setPath(String path);
    abstract int setIntOption(int name, int value);
    abstract int setStringOption(int name, String value);
    abstract long getLongOption(int name, long error);
    abstract void setSurface(Surface surface);
    abstract void notifyEvent(long sys, int what);
    abstract void setMediaInput(MediaInput input);
    abstract int invokeIntCommand(int what, int i64);
    abstract int invokeLongCommand(int what, long i64);

    /**
     * Each of these four returns the combined value after the change, not either count alone.
     */
    public int createRef() {
        return mRefCount.addAndGet(C_V);
    }

    public int destroyRef() {
        return mRefCount.addAndGet(-C_V);
    }

    public int ref() {
        return mRefCount.incrementAndGet();

    }

    public int unRef() {
        return mRefCount.decrementAndGet();
    }
}
