package com.hk.zenvenix.common.network;

/**
 * Adds progress callbacks for bytes written out of the total size.
 */
public interface ProgressAsyncRSHttpHandler extends AsyncHttpResponseHandler{
    //Called when request is progress

    void onProgress(long bytesWritten, long totalSize);


}
