/*
 * A download listener: onProgress after each chunk written to the file, then onDownloadFinish with
 * the reply and the file, or onFailure instead.
 */
package com.baijiahulian.common.networkv2;

import java.io.File;

/**
 * Outcome of a download call, on OkHttp's thread.
 */
public abstract class BJDownloadCallback {

    public abstract void onProgress(long bytesWritten, long totalSize);

    public abstract void onDownloadFinish(BJResponse response, File file);

    public abstract void onFailure(HttpException error);
}
