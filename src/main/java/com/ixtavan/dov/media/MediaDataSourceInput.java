/*
 * Adapts a MediaDataSource to MediaInput by keeping its own read position. open reads the size
 * and, for sources whose nio() is false, allocates a 1 KB copy buffer. read then uses the
 * byte-array or ByteBuffer readAt to match and advances the position by what it got. seek only
 * changes the stored position.
 */
package com.ixtavan.dov.media;

import java.nio.ByteBuffer;

public class MediaDataSourceInput extends MediaInput {

    private static final int BLOCK_SIZE = 1024;
    private MediaDataSource mDataSource;
    private long mPosition;
    private long mSize;
    private byte mBytes[];

    public MediaDataSourceInput(MediaDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public void close() {

    }

    @Override
    public int open() {
        if (mDataSource != null) {
            mSize = mDataSource.getSize();
            if (!mDataSource.nio()) {
                mBytes = new byte[BLOCK_SIZE];
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int read(ByteBuffer byteBuffer) {
        try {
            if (mDataSource != null) {
                int readed = 0;
                if (mBytes != null) {
                    int remains = byteBuffer.remaining();
                    // Example: with 5000 bytes free and a source returning full blocks, need is
                    // 1024, one block is copied, readed becomes 1024 and the loop stops. Each call
                    // copies at most one block.
                    while (remains > 0 && readed == 0) {
                        int need = remains > BLOCK_SIZE ? BLOCK_SIZE : remains;
                        int read = mDataSource.readAt(mPosition, mBytes, 0, need);
                        if (read > 0) {
                            byteBuffer.put(mBytes,0, read);
                            readed += read;
                            remains -= read;
                            continue;
                        }
                        // nothing read yet: pass the source's result (e.g. end of data) through
                        readed = read;
                        break;
                    }
                } else {
                    readed = mDataSource.readAt(mPosition, byteBuffer);
                }

                // Zero or negative results leave the position unchanged; a null source or any
                // caught exception returns -1.
                if (readed > 0)
                    mPosition += (long)readed;
                return readed;
            }

        } catch (Exception e) {

        }
        return -1;
    }

    @Override
    public long seek(long offset, int whence) {
        // There is no bounds check: with mSize 5000, SEEK_END and offset -100 give 4900. An
        // unknown whence leaves the position as it is.
        if (whence == SEEK_CUR) {
            mPosition += offset;
        } else if ((whence == SEEK_END)) {
            mPosition = offset + mSize;
        } else if (whence == SEEK_SET) {
            mPosition = offset;
        }
        return mPosition;
    }

    @Override
    public void shutdown() {

    }

    @Override
    long size() {
        return mSize;
    }
}
