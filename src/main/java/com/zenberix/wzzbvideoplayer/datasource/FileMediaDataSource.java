/*
 * Serves a local file to ijkplayer through IMediaDataSource, undoing a position-based XOR scramble
 * as bytes are read. The constructors open the file read-only and cache its length. readAt seeks
 * and reads into the buffer from index 0, then XORs the bytes lying in scrambled blocks with the
 * mask from setMask. If the name has no suffix and a decode listener is set, only the read at
 * position 0 goes to the listener instead. Read errors propagate, and close releases the file.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import android.text.TextUtils;

import com.zenberix.wzzbvideoplayer.bean.BlockInfo;
import com.zenberix.wzzbvideoplayer.listeners.OnDecodeListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private File file;
    private RandomAccessFile mFile;
    private long mFileSize;

    private char[] mask;
    private OnDecodeListener decodeListener;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
        this.file = file;
    }

    public FileMediaDataSource(String file) throws IOException {
        File javaFile = new File(file);
        mFile = new RandomAccessFile(javaFile, "r");
        mFileSize = mFile.length();
        this.file = javaFile;
    }

    private String getFileSuffix(File file) {
        String samplePath = file.getName();
        int index = samplePath.lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        return samplePath.substring(index + 1);
    }

    // Each 512-byte cell holds a 67-byte scrambled block starting at offset (cell % 67).
    private BlockInfo getNextScrambleBlock(long start) {
        // Each 512-byte cell n has a 67-byte block starting at n*512 + n%67. Example: start 560 in
        // cell 1 is 47 bytes into block 513, giving (560, 20).
        long cell = start / 512;
        long block = cell * 512 + cell % 67;
        long len = 67;
        if (start > block) {
            if (start - block < len) {
                len = len - (start - block);
                block = start;
            } else {
                cell = cell + 1;
                block = cell * 512 + cell % 67;
            }
        }
        return new BlockInfo(block, (int) len);
    }

    private int scramble(byte[] data, int offset, int length, int seed, int len) {
        int pos = 0;
        while (pos < length && pos < len) {
            data[offset + pos] = (byte) (data[offset + pos] ^ mask[seed + pos]);
            pos++;
        }
        return pos;
    }

    @Override
    public void close() throws IOException {
        // Zeroes the cached size and drops the handle, so getSize reports 0 afterwards.
        mFileSize = 0;
        mFile.close();
        mFile = null;
    }

    public void destroy() {
        // Only drops the listener; the file stays open until close.
        decodeListener = null;
    }

    @Override
    public long getSize() throws IOException {
        return mFileSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (mFile.getFilePointer() != position) {
            mFile.seek(position);
        }
        if (size == 0) {
            return 0;
        }
        int nRead = mFile.read(buffer, 0, size);
        // A name like "clip.mp4" has a suffix, so it is descrambled even with a listener set.
        if (!TextUtils.isEmpty(getFileSuffix(this.file)) || decodeListener == null) {
            int size_ = size;
            long pos = position;
            int buffer_pos = 0;
            while (size_ > 0) {
                BlockInfo info = getNextScrambleBlock(pos);

                int pre = (int) (info.start - pos);
                buffer_pos += pre;
                size_ -= pre;
                pos += pre;

                // 67 - info.len is how far into the block pos lies, which is the index the mask
                // starts from.
                int part = scramble(buffer, buffer_pos, size_, 67 - info.len, info.len);
                buffer_pos += part;
                size_ -= part;
                pos += part;
            }
        } else {
            if (position == 0) {
                decodeListener.onDecode(buffer);
            }
        }
        return nRead;
    }

    public void setMask(char[] ps) {
        mask = ps;
    }

    public void setOnDecodeListener(OnDecodeListener decodeListener) {
        this.decodeListener = decodeListener;
    }

}
