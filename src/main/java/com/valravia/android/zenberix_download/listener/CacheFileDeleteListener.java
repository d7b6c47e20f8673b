/*
 * Declares the callbacks for clearing cached files: one for success and one that carries the
 * failure.
 */
package com.valravia.android.zenberix_download.listener;

/**
 * 清除缓存的结果回调
 */
public interface CacheFileDeleteListener {

    void deleteSuccess();

    void deleteFailed(Throwable e);
}
