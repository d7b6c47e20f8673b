/*
 * Callbacks for one log upload: progress as bytes sent, then success or failure.
 */
package com.zenberix.log;

public interface OnLogUploadCallback {

    void onSuccess();

    void onFailure();

    /**
     * @param progress bytes sent so far
     */
    void onProgress(long progress);
}
