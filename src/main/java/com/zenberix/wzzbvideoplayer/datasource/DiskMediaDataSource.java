/*
 * Reads cached pages of 262144 bytes from files named "media" plus the page number under rootDisk.
 * It keeps one page file open and switches only when a read lands on another page, and answers 0
 * for a page whose file is missing or not yet at its full expected length.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 从本地磁盘上读取已经缓存好的一部分数据
 */
public class DiskMediaDataSource implements IDataSource {
    private long preExceptPage = 0;         //前一个期望页
    private RandomAccessFile chunkFile;     //文件读取句柄
    private File sourceFile;
    private String rootDisk;                //本地缓存的根目录
    private long totalSize;                 //整个文件大小

    DiskMediaDataSource(String rootDisk, long totalSize){
        this.rootDisk = rootDisk;
        this.totalSize = totalSize;
    }

    @Override
    public int readAt(long readPosition, byte[] buffer, int offset, int size) throws IOException {
        // Since 0 is also preExceptPage's unset value, reads on page 0 reopen its file every time.
        long expectPage = getPageForPosition(readPosition);

        //初始化要读的文件
        if (preExceptPage == 0 || preExceptPage != expectPage) {
            sourceFile = new File(rootDisk + File.separator
                    + "media" + expectPage);

            // A missing or unreadable page returns 0 before the old handle is closed, so the
            // earlier page stays open.
            if (!sourceFile.exists() || !sourceFile.canRead()) {
                return 0;
            }

            if (chunkFile != null) {
                chunkFile.close();
            }
            chunkFile = new RandomAccessFile(sourceFile, "rwd");

            preExceptPage = expectPage;
        }

        long startPos = readPosition % 262144L;
        // startPos is the offset inside the page; the page file must hold its full expected
        // length, so partly written pages answer 0.
        if (chunkFile.length() < startPos || chunkFile.length() < getExpectFileLength(expectPage)) {
            return 0;
        }

        if (chunkFile.getFilePointer() != startPos) {
            chunkFile.seek(startPos);
        }

        if (chunkFile.length() == 0) {
            return 0;
        }

        return chunkFile.read(buffer, 0, size);
    }

    @Override
    public void destroy() {
        if (chunkFile != null) {
            try {
                chunkFile.close();
            } catch (IOException ignored) {
            }
            chunkFile = null;
        }
    }

    /**
     * 获取要读取页中的期望文件长度
     *
     * @param pageNum 期望页页码
     */
    private long getExpectFileLength(long pageNum) {
        //判断此请求是否属于 总size页数 之内
        if (pageNum < (totalSize / 262144L)) {
            // With totalSize 600000, pages 0 and 1 expect 262144 bytes and page 2 expects 600000 -
            // 524288 = 75712.
            return 262144L;
        } else {
            //最后一页的大小是 除掉前面所有页的剩下部分长度
            return totalSize - pageNum * 262144L;
        }
    }

    private long getPageForPosition(long readPosition) {
        return readPosition / 262144L;
    }
}
