/*
 * Package-private callback that reports whether the logs should be uploaded automatically.
 */
package com.zenberix.log;

interface OnLogCheckCallback {

    /**
     * @param isAutoUpload true when the server asks for the logs
     */
    void onAutoUploadLogCheck(boolean isAutoUpload);
}
