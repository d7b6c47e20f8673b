/*
 * Adapts a native media source to Android's MediaDataSource so the platform player can read from
 * it: the constructor opens the source, readAt seeks then reads, and close releases it. The native
 * library is loaded when the class initializes.
 */
package com.ixtavan.dov.data;

import android.media.MediaDataSource;

import androidx.annotation.RequiresApi;

import java.io.IOException;

/**
 * MediaDataSource backed by a native media source.
 */
@RequiresApi(api = 23)
public class MediaSource extends MediaDataSource {
    private static final String TAG = "mediasource";
    private long mNativeObject;

    /**
     * Opens the native media source.
     */
    MediaSource(long mediaSource, int freeSpace) {
        // Opens a native reader over the given source handle with the given free-space value.
        mNativeObject = _open(mediaSource, freeSpace);
    }


    private static native long _open(long nativeObject, int freeSpace);

    private static native long _getSize(long nativeObject);

    private static native int _read(long nativeObject, byte[] data, int offset, int size);

    @Override
    public long getSize() throws IOException {
        return _getSize(mNativeObject);
    }

    @Override
    public int readAt(long position, byte[] data, int offset, int size)
            throws IOException {
        // a negative seek result is returned as the error code
        long seekResult = _seek(mNativeObject, position);
        // With a non-negative seek result it returns what _read returns; position and size pass
        // straight through.
        return (int) (seekResult >= 0 ? _read(mNativeObject, data, offset, size) : seekResult);
    }

    private static native void _close(long nativeObject);

    @Override
    public void close() throws IOException {
        _close(mNativeObject);
        // Zeroed after closing, so getNativeObject then returns 0.
        mNativeObject = 0;
    }

    private static native long _seek(long nativeObject, long position);

    long getNativeObject() {
        return mNativeObject;
    }

    /**
     * Loads the native datasource library.
     */
    static {
        System.loadLibrary("datasource");
    }
}
