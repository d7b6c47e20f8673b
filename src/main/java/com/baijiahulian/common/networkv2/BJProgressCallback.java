/*
 * As a BJNetCallbackV2 it also receives the reply or the failure. onProgress runs on OkHttp's
 * thread while the body is sent.
 */
package com.baijiahulian.common.networkv2;

/**
 * The callback of an upload: the bytes of the request body sent so far, then the response or the
 * failure (BJNetCall.executeAsync).
 */
public abstract class BJProgressCallback extends BJNetCallbackV2 {

    public abstract void onProgress(long bytesWritten, long totalSize);
}
