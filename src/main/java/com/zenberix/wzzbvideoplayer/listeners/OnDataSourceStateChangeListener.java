/*
 * Callbacks for a data source: loaded, made ready, or failed with retry advice and message.
 */
package com.zenberix.wzzbvideoplayer.listeners;

public interface OnDataSourceStateChangeListener {
    void onDataLoadSuccess();

    void onDataSourceMakeReady();

    void onDataSourceMakeFailed(boolean shouldRetry, long retryDelayMills, String errorMsg);
}
