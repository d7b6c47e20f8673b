/*
 * Feeds a local file to the player as a random-access source, XOR-descrambling the bytes that fall
 * inside a fixed block of every 512-byte cell. The file is opened read-only once and its length is
 * cached for getSize. Each readAt seeks and reads. It then either XORs the data with the mask from
 * setMask or, for a suffix-less name with a decode listener set, hands the read at position 0 to
 * the listener.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import android.text.TextUtils;

import com.ixtavan.dov.media.MediaDataSource;
import com.zenberix.wzzbvideoplayer.bean.BlockInfo;
import com.zenberix.wzzbvideoplayer.listeners.OnDecodeListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class DovFileMediaDataSource extends MediaDataSource {
    private File file;
    private RandomAccessFile mFile;
    private long mFileSize;

    private char[] mask;
    private OnDecodeListener decodeListener;

    public DovFileMediaDataSource(File file) throws IOException {
        create(file);
    }

    public DovFileMediaDataSource(String file) throws IOException {
        File javaFile = new File(file);
        create(javaFile);
    }

    private void create(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
        this.file = file;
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
        // Returns the first scrambled position at or after start and the bytes left in its block.
        // Example: 520 lies inside cell 1's block 513..579, giving (520, 60); 1000 lies past that
        // block, giving cell 2's block (1026, 67).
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
        // seed is the block offset of the first byte, so the mask needs 67 entries; a length below
        // 1 returns 0 and leaves the data untouched.
        int pos = 0;
        while (pos < length && pos < len) {
            data[offset + pos] = (byte) (data[offset + pos] ^ mask[seed + pos]);
            pos++;
        }
        return pos;
    }

    @Override
    public boolean nio() {
        return false;
    }

    @Override
    public int readAt(long position, ByteBuffer byteBuffer) {
        return 0;
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        int nRead = 0;
        try {
            if (mFile.getFilePointer() != position) {
                mFile.seek(position);
            }
            if (size == 0) {
                return 0;
            }
            nRead = mFile.read(buffer, 0, size);
        } catch (IOException e) {
            // Errors are only logged; nRead then stays 0 and is what gets returned.
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(getFileSuffix(this.file)) || decodeListener == null) {
            int size_ = size;
            long pos = position;
            int buffer_pos = 0;
            // Walks the requested size, not nRead: each round skips pre clear bytes, then XORs the
            // rest of the block. When the next block lies past the request, size_ goes negative
            // and the loop stops.
            while (size_ > 0) {
                BlockInfo info = getNextScrambleBlock(pos);

                int pre = (int) (info.start - pos);
                buffer_pos += pre;
                size_ -= pre;
                pos += pre;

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
