/*
 * A CallBack that also receives byte progress against a total; the upload path uses it.
 */
package com.valravia.plugins.rxnetwork.reconsitution.callback;

public interface ProgressCallBack extends CallBack {

    void onProgress(long progress, long total);

}
