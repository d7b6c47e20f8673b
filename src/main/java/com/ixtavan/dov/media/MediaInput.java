/*
 * Abstract byte source with open, read, seek, size, shutdown and close operations. Static
 * factories choose an implementation by input type: file descriptor, asset file descriptor or
 * MediaDataSource.
 */
package com.ixtavan.dov.media;

import android.content.res.AssetFileDescriptor;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

public abstract class MediaInput {

    /**
     * Implementations compare whence against these constants, so callers must pass them rather
     * than any other numbering.
     */
    static final int SEEK_SET = 1;
    static final int SEEK_CUR = 0;
    static final int SEEK_END = 2;

    abstract void close();
    abstract void shutdown();
    abstract int open();
    abstract int read(ByteBuffer byteBuffer);
    abstract long seek(long offset, int whence);
    abstract long size();

    static MediaInput create(FileDescriptor fd, long offset, long size) {
        return new FileDescriptorInput(fd, offset, size);
    }

    static MediaInput create(AssetFileDescriptor afd) {
        return new AssetFileDescriptorInput(afd);
    }

    static MediaInput create(MediaDataSource source) {
        return new MediaDataSourceInput(source);
    }
}
