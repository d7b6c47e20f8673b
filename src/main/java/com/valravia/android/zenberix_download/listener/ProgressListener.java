/*
 * Declares the callbacks a task sends as it moves through the status codes Progress lists, one per
 * state, plus per-item finish and fetch results.
 */
package com.valravia.android.zenberix_download.listener;

import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.model.SessionInfo;

import java.util.List;

/**
 * 下载任务的状态回调
 */
public interface ProgressListener {

    void onInfo(int status, String info);

    void onDLStart(Progress progress);

    void onDLWaiting(Progress progress);

    void onDLProgress(Progress progress);

    void onDLError(Progress progress);

    void onDLFinish(Progress progress);

    void onDLPause(Progress progress);

    void onDLDelete(Progress progress);

    /**
     * Item-level events carry the course and item tags instead of a Progress.
     */
    void onDLItemFinish(String courseTag, String itemTag);

    void onFetchDataSuccess(List<SessionInfo> list, String courseTag, String itemTag);

    void onFetchDataFailed(String tag);
}
