/*
 * Supplies bytes to the ijk player through a MediaDataSourceDispatcher built from the disk root,
 * group, session and total size. With a mask set, readAt then walks the range run by run:
 * getNextScrambleBlock locates each scrambled run and scramble XORs it with the mask.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import com.zenberix.wzzbvideoplayer.bean.BlockInfo;
import com.zenberix.wzzbvideoplayer.log.BJFileLog;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class CacheMediaDataSource implements IMediaDataSource {
    private static final String TAG = "CacheMediaDataSource";

    private char[] mask = null;                     //去加密的掩码数组
    private long totalSize;
    private IDataSource mediaSourceDispatcher = null;

    public CacheMediaDataSource(String rootDisk, String groupId, String sessionId, long totalSize, char[] mask) {
        this.totalSize = totalSize;
        this.mask = mask;

        mediaSourceDispatcher = new MediaDataSourceDispatcher(rootDisk, groupId, sessionId, totalSize);
        BJFileLog.d(CacheMediaDataSource.class, "root disk：" + rootDisk);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (size == 0) {
            return 0;
        }

        int length;
        length = mediaSourceDispatcher.readAt(position, buffer, offset, size);

        //去掉混淆
        if(this.mask != null){
            // Kept as long so the descrambling block layout stays right for positions of 2 GiB and
            // above.
            long currPosition = position;
            int remainingCount = size;
            int bufferOffset = 0;
            while (remainingCount > 0) {
                BlockInfo blockInfo = getNextScrambleBlock(currPosition);
                // nScrambleStart is the gap to the next run; when the run lies past the requested
                // range, scramble gets a non-positive size and changes nothing, and the step
                // pushes remainingCount to zero or below, ending the loop.
                int nScrambleStart = (int)(blockInfo.start - currPosition);
                int nScrambleLen = blockInfo.len;

                // The mask offset 67 - nScrambleLen skips the part of the run already passed, so
                // mask must hold at least 67 entries: a read 17 bytes into a run gets length 50
                // and starts at mask[17].
                int step = nScrambleStart + scramble(buffer, bufferOffset + nScrambleStart, remainingCount - nScrambleStart,67 - nScrambleLen, nScrambleLen);
                currPosition += step;
                bufferOffset += step;
                remainingCount -= step;
            }
        }
        return length;
    }

    @Override
    public long getSize() throws IOException {
        return totalSize;
    }

    @Override
    public void close() throws IOException {

    }

    public void setMask(char[] mask) {
        this.mask = mask;
    }

    private BlockInfo getNextScrambleBlock(long readPosition)
    {
        BlockInfo blockInfo;

        // Each 512-byte block has one 67-byte run, offset by block number mod 67: position 1000
        // lies in block 1, whose run covers 513 to 579, so the next run is block 2's, starting at
        // 1026 with length 67.
        long nLowerBlock = readPosition / 512;
        long nScrambleNextStart = nLowerBlock * 512 + nLowerBlock % 67;
        int nScrambleNextLen = 67;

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
        while(nScrambleSize < size && nScrambleSize < maskLen){
            buffer[offset + nScrambleSize] ^= mask[maskOffset + nScrambleSize];
            nScrambleSize++;
        }

        return nScrambleSize;
    }
}
