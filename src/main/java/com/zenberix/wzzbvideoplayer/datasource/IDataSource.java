/*
 * Interface for reading a video file's bytes at any position into a caller's buffer, and for
 * freeing the source afterwards.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import java.io.IOException;

/**
 * A source of the bytes of a video file, read by position.
 */
public interface IDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    void destroy();
}
