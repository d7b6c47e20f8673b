/*
 * Receives a download's read progress, then its open body stream and length, or else its failure.
 */
package com.common.lib.http;

import java.io.InputStream;

public interface HttpFileListener {
    void onResponse(long length, InputStream inputStream, RequestParams params);

    void onProgress(long Progress, long totalLength, boolean done);

    void onFailure(int errorCode, String message, RequestParams params);
}
