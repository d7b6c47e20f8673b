/*
 * Upload callback base with an empty onFailure, so subclasses need only handle the other
 * callbacks.
 */
package com.hk.zenvenix.common.util.log;

import com.callaria.gtlog.UploadParams;

public abstract class LogCallBack implements  UploadParams.UploadCallback{
    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }
}
