/*
 * Declares the source that builds a task's download items from its Progress and reports failures
 * to the listener passed in. It is Serializable because Progress stores it as a blob.
 */
package com.valravia.android.zenberix_download.listener;

import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.model.TaskItem;

import java.io.Serializable;
import java.util.List;

/**
 * 下载数据源：为任务提供下载项，随任务一起存入数据库
 */
public interface IDLData extends Serializable {

    List<TaskItem> getDLData(Progress progress, boolean isFromImport, FetchDataListener dataListener);
}
