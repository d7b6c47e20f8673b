/*
 * Receives download progress as a percentage, the saved path, or a failure message.
 */
package com.valravia.plugins.rxnetwork.reconsitution.callback;

public interface DownloadCallBack {

    void onDownloading(int progress);

    void onDownloadSuccess(String path);

    void onDownloadFailed(String e);
}
