/*
 * Mutable task state on top of BaseTaskItem: target file and folder, CDN candidates, chunk paging
 * and byte progress.
 */
package com.valravia.android.zenberix_download.model;

import com.valravia.android.zenberix_download.base.BaseTaskItem;

import java.io.Serializable;

public class TaskItem extends BaseTaskItem  {
    //文件名称
    public String fileName;
    //sd卡上创建的文件夹
    public String folder;
    //是否被压缩
    public boolean isCompress;
    //是否跳过当前任务
    public boolean ignore;
    //cdn地址
    public CDNInfo[] cdnLists;
    //完整的绝对路径
    public String absolutePath;
    //分包页码
    public int[] dlPage;
    //拖动的时候，第一个下载的chunk
    public volatile int currentPage;
    public String extra;
    public String url;
    public String tag;
    public boolean isChunk;
    public boolean isComplete;
    public long chunkSize;
    public int totalPage;
    public long currentSize;
    public long totalSize;

    /**
     * One CDN candidate, with its URL, a size the comment calls cumulative, and a flag for the one
     * in use.
     */
    public static class CDNInfo implements Serializable {
        public String cdn;

        public String url;
        //累积大小
        public long size;
        //是否是当前播放地址
        public boolean isSelect;
    }
}
