/*
 * Callback invoked when a sync finishes, reporting whether it succeeded.
 */
package com.ixtavan.rock;

/**
 * 同步完成回调
 */
public interface SyncListener {
    void onSyncFinished(boolean success);
}
