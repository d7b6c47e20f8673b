/*
 * Wraps an IDLTask as a Runnable for executors; a null task makes run do nothing.
 */
package com.valravia.android.zenberix_download.download;

public class DLIJKSyncRunnable implements Runnable {

    private IDLTask obj;

    public DLIJKSyncRunnable(IDLTask obj) {
        this.obj = obj;
    }

    @Override
    public void run() {
        if (null != obj) {
            obj.run();
        }
    }
}
