/*
 * Package-private Runnable adapter for an IDLTask; run skips a null task.
 */
package com.valravia.android.zenberix_download.download;

class DLRunnable implements Runnable {

    private IDLTask obj;

    DLRunnable(IDLTask obj) {
        this.obj = obj;
    }

    @Override
    public void run() {
        if (null != obj) {
            obj.run();
        }
    }
}
