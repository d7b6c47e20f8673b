/*
 * Declares the single callback through which a data source reports a failed fetch.
 */
package com.valravia.android.zenberix_download.listener;

/**
 * 获取下载信息失败时的回调
 */
public interface FetchDataListener {

    void fetchDataFailed(String message);
}
