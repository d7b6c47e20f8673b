/*
 * Reads media bytes from a FileDescriptor through an NIO FileChannel, optionally starting at a
 * byte offset. open builds the stream and channel and resolves the size, read pulls bytes and
 * tracks mOffset, seek moves the channel, and close releases both. open must run first, and read
 * and seek return -1 until it has.
 */
package com.ixtavan.dov.media;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileDescriptorInput extends MediaInput {
    private FileDescriptor mFd;
    private long mSize;
    private long mOffset;
    private FileChannel mChannel;
    private FileInputStream mFileInputStream;

    /**
     * Without offset and size, reading starts at byte 0, and a size of -1 tells open to ask the
     * channel for it.
     */
    public FileDescriptorInput(FileDescriptor fd) {
        mFd = fd;
        mOffset = 0;
        mSize = -1;
    }

    public FileDescriptorInput(FileDescriptor fd, long offset, long size) {
        mFd = fd;
        mOffset = offset;
        mSize = size;
    }

    @Override
    public void close() {
        if (mChannel != null) {
            try {
                mChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void shutdown() {

    }

    @Override
    public int open() {
        mFileInputStream = new FileInputStream(mFd);
        mChannel = mFileInputStream.getChannel();
        // Offset 0 skips positioning; if positioning fails, the stream is closed and open reports
        // -1.
        if (mOffset != 0) {
            try {
                mChannel = mChannel.position(mOffset);
            } catch (IOException e) {
                e.printStackTrace();
                close();
                return -1;
            }
        }
        // A negative size is replaced by the channel's size, which is the whole file's length, not
        // the length after the offset. If that query fails, the size stays negative but open still
        // returns 0.
        if (mSize < 0) {
            try {
                mSize = mChannel.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public int read(ByteBuffer byteBuffer) {
        if (mChannel == null)
            return -1;
        try {
            byteBuffer.position();
            int readed = mChannel.read(byteBuffer);
            if (readed > 0) {
                mOffset += (long)readed;
            }
            return readed;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public long seek(long offset, int whence) {
        try {
            // Example: with the channel at 100, SEEK_CUR and offset 20 go to 120; SEEK_END and
            // offset -10 with mSize 500 go to 490; any other whence, including SEEK_SET, treats
            // offset as absolute.
            if (whence == SEEK_CUR) {
                offset += mChannel.position();
            } else if ((whence == SEEK_END)) {
                offset += mSize;
            }
            mOffset = offset;
            mChannel = mChannel.position(offset);
            return offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    long size() {
        return mSize;
    }
}
