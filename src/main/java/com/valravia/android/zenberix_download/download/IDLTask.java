/*
 * Declares a download task that is set up through chained setters, each returning the task. The
 * task is then driven by start, pause and reconnect, while a registered ProgressListener receives
 * its callbacks. Its state is held in the Progress returned by getProgress, the same type
 * DownloadManager stores.
 */
package com.valravia.android.zenberix_download.download;

import com.valravia.android.zenberix_download.listener.IDLData;
import com.valravia.android.zenberix_download.listener.ProgressListener;
import com.valravia.android.zenberix_download.model.TaskItem;

import java.io.Serializable;

/**
 * 一个下载任务；run 在下载线程中执行
 */
public interface IDLTask extends Runnable {

    IDLTask defSession(String defSession);

    long getCurrentSize();

    Serializable getExtra();

    IDLTask extra(String extra);

    IDLTask filePath(String filePath);

    int getCurrentItemPage(TaskItem taskItem);

    Progress getProgress();

    ProgressListener getProgressListener();

    String getTag();

    long getTotalSize();

    void ijkSeekPage(String tag, int page);

    IDLTask isCache(boolean isCacheTask);

    void pause();

    IDLTask playerErrorMsg(String errorMsg);

    void reconnect();

    IDLTask register(ProgressListener progressListener);

    IDLTask setDataSource(IDLData dlData);

    void start();

    IDLTask title(String title);

    IDLTask userId(String userId);
}
