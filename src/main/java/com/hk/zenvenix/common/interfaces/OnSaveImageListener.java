/*
 * Reports the result of saving an image: a file path on success or an error message on failure.
 */
package com.hk.zenvenix.common.interfaces;

public interface OnSaveImageListener {
    void onSuccess(String filePath);

    void onFailed(String error);
}
