/*
 * Thin Java handle over a native player object. The static initializer loads the libraries once.
 * The constructor stores the listener and keeps the pointer returned by _create, and every public
 * method forwards that pointer plus its arguments to a native method. Nothing on the Java side
 * checks the pointer or the call order between construction and release. onPlayInfo relays events
 * to the listener.
 */
package com.ixtavan.dov.media;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

class FFNPlayer {
    private static String TAG = "dovplayer";
    private long   mNatvieObject;//c++ 指针

    private OnPlayInfoListener mOnPlayInfoListener;//播放信息回调接口

    /**
     * 加载dovplayer动态库
     */
    static {
        // Runs when the class is first initialized, so the libraries are loaded before any
        // instance can call a native method.
        load();
    }

    public static final void load() {
        LibraryLoader.load(TAG);

        // On API 24 (VERSION_CODES.N) and above the extra "_plugin24" library is loaded after the
        // main one, and older releases load only the main library. LibraryLoader swallows load
        // failures, so a missing library shows up later as an error from the first native call.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            LibraryLoader.load(TAG + "_plugin24");
        }
    }

    /**
     * 获取c++player实例
     */
    public FFNPlayer(Context context, OnPlayInfoListener l) {
        mOnPlayInfoListener = l;
        // The handle from _create is kept for the object's lifetime and passed as the first
        // argument of every later native call.
        mNatvieObject = _create(context);
    }

    /**
     * 释放资源
     */
    public void release() {
        _release(mNatvieObject);
    }

    public void prepare() {
        _prepare(mNatvieObject);
    }

    public void prepareAsync() {
        _prepare(mNatvieObject);
    }

    public void reset() {
        _reset(mNatvieObject);
    }

    public void start() {
        _start(mNatvieObject);
    }

    public void stop() {
        _stop(mNatvieObject);
    }

    public void suspend() {
        _suspend(mNatvieObject);
    }
    public void resume() {
        _resume(mNatvieObject);
    }

    public void pause() {
        _pause(mNatvieObject);
    }

    public void seekTo(long msec, int seek_flags) {
        _seekTo(mNatvieObject, msec, seek_flags);
    }

    public void setSurface(Surface surface) {
        _setSurface(mNatvieObject, surface);
    }

    public void setDataSource(URLSource urlSource) {
        _setDataSource(mNatvieObject, urlSource);
    }

    public void setDataSource(String path) {
        _setDataSource(mNatvieObject, path);
    }

    public void setDataSource(MediaInput mediaInput) {
        _setDataSource(mNatvieObject, mediaInput);
    }

    /**
     * The Java type of value picks the overload: an int argument goes to the int variant, while
     * passing a long such as 5L selects the long native variant.
     */
    public int setOption(int what, int value) {
        return _setOption(mNatvieObject, what, value);
    }

    public int setOption(int what, long value) {
        return _setOption(mNatvieObject, what, value);
    }

    public int setOption(int what, String value) {
        return _setOption(mNatvieObject, what, value);
    }

    /**
     * The type of defaultValue likewise chooses the long or int getter; the String variant takes
     * no default.
     */
    public long getOption(int what, long defaultValue) {
        return _getOption(mNatvieObject, what, defaultValue);
    }

    public int getOption(int what, int defaultValue) {
        return _getOption(mNatvieObject, what, defaultValue);
    }

    public String getOption(int what) {
        return _getOption(mNatvieObject, what);
    }

    /**
     * A null listener silently drops the event; no Java method in this class calls this one.
     */
    private void onPlayInfo(int what, int ext, long latency, String url) {
        if (null != mOnPlayInfoListener) {
            mOnPlayInfoListener.onPlayInfo(what, ext, latency, url);
        }
    }

    private native long _create(Context context);

    private native void _release(long obj);

    private native void _suspend(long obj);

    private native void _resume(long obj);

    private native void _prepare(long obj);

    private native void _reset(long obj);

    private native void _start(long obj);

    private native void _stop(long obj);

    private native void _pause(long obj);

    private native void _seekTo(long obj, long msec, int seek_flags);

    private native void _setSurface(long obj, Surface surface);

    private native void _setDataSource(long obj, URLSource urlSource);

    private native void _setDataSource(long obj, String path);

    private native void _setDataSource(long obj, MediaInput mediaInput);

    private native  int _setOption(long obj, int category, int value);

    private native int _setOption(long obj, int category, long value);

    private native int _setOption(long obj, int category, String value);

    private native  long _getOption(long obj, int category, long defaultValue);

    private native int _getOption(long obj, int category, int defaultValue);

    private native String _getOption(long obj, int category);
}
