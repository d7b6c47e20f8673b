/*
 * Callback for the outcome of loading common data, with its scene and whether to comment, and for
 * the outcome of submitting.
 */
package com.hk.zenvenix.common.module.live;

public interface ICommonDataCallback {
    void onCommonDataSuccess(String scene, boolean shouldComment);

    void onCommonDataFailed(String string);

    void onSubmitSuccess();

    void onSubmitFailed();
}
