/*
 * Serves playback bytes as a MediaDataSource: readAt fetches through a MediaDataSourceDispatcher
 * built from the disk root, group, session and total size, then, when a mask is set, XORs each
 * scrambled run that getNextScrambleBlock locates. Only the byte-array path serves data; nio
 * reports false and the ByteBuffer readAt returns 0.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import com.ixtavan.dov.media.MediaDataSource;
import com.zenberix.wzzbvideoplayer.bean.BlockInfo;
import com.zenberix.wzzbvideoplayer.log.BJFileLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class DovCacheMediaDataSource extends MediaDataSource {
    private static final String TAG = "DovCacheMediaDataSource";

    private char[] mask = null;                     //去加密的掩码数组
    private long totalSize;
    private IDataSource mediaSourceDispatcher = null;

    public DovCacheMediaDataSource(String rootDisk, String groupId, String sessionId, long totalSize, char[] mask) {
        this.totalSize = totalSize;
        this.mask = mask;

        mediaSourceDispatcher = new MediaDataSourceDispatcher(rootDisk, groupId, sessionId, totalSize);
        BJFileLog.d(DovCacheMediaDataSource.class, "root disk：" + rootDisk);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        if (size == 0) {
            return 0;
        }

        // A dispatcher IOException is printed and readAt goes on with length 0, still descrambling
        // the buffer.
        int length = 0;
        try {
            length = mediaSourceDispatcher.readAt(position, buffer, offset, size);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //去掉混淆
        if(this.mask != null){
            // Kept as long so positions of 2 GiB and above keep the block arithmetic right.
            long currPosition = position;
            int remainingCount = size;
            int bufferOffset = 0;
            while (remainingCount > 0) {
                BlockInfo blockInfo = getNextScrambleBlock(currPosition);
                // Bytes before the run are skipped by the step; a run beyond the request makes
                // scramble a no-op and the step ends the loop.
                int nScrambleStart = (int)(blockInfo.start - currPosition);
                int nScrambleLen = blockInfo.len;

                // The mask offset skips the bytes of the 67-byte run already behind currPosition,
                // so mask must have at least 67 entries.
                int step = nScrambleStart + scramble(buffer, bufferOffset + nScrambleStart, remainingCount - nScrambleStart,67 - nScrambleLen, nScrambleLen);
                currPosition += step;
                bufferOffset += step;
                remainingCount -= step;
            }
        }
        return length;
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
        return totalSize;
    }

    private BlockInfo getNextScrambleBlock(long readPosition)
    {
        BlockInfo blockInfo;

        long nLowerBlock = readPosition / 512;
        long nScrambleNextStart = nLowerBlock * 512 + nLowerBlock % 67;
        int nScrambleNextLen = 67;

        // A position inside a run starts there with the rest of it: position 530 is in block 1,
        // whose run starts at 513, giving start 530 and length 67 - 17 = 50; a position past the
        // run moves to the next block's run.
        if(readPosition > nScrambleNextStart){
            if(readPosition - nScrambleNextStart < 67){
                nScrambleNextLen = 67 - (int)(readPosition - nScrambleNextStart);
                nScrambleNextStart = readPosition;
            }
            else {
                long nHigherBlock = nLowerBlock + 1;
                nScrambleNextStart = nHigherBlock * 512 + nHigherBlock % 67;
            }
        }

        blockInfo = new BlockInfo(nScrambleNextStart, nScrambleNextLen);

        return blockInfo;
    }

    private int scramble(byte[] buffer, int offset, int size, int maskOffset, int maskLen)
    {
        int nScrambleSize = 0;
        // Stops at the end of the run or of the requested bytes, whichever comes first, and
        // returns how many bytes were XORed.
        while(nScrambleSize < size && nScrambleSize < maskLen){
            buffer[offset + nScrambleSize] ^= mask[maskOffset + nScrambleSize];
            nScrambleSize++;
        }

        return nScrambleSize;
    }
}
