/*
 * Wraps another RequestBody so that each chunk written during upload is counted and reported to a
 * ProgressCallBack as bytes written so far against the total length. writeTo places a CountingSink
 * between OkHttp's sink and the wrapped body. That sink updates the bytesWritten and contentLength
 * fields of the enclosing object. The content type and length come from the wrapped body.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import com.valravia.plugins.rxnetwork.NetException;
import com.valravia.plugins.rxnetwork.NetExceptionEngine;
import com.valravia.plugins.rxnetwork.reconsitution.callback.ProgressCallBack;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class UploadBody extends RequestBody {
    protected CountingSink countingSink;
    protected RequestBody requestBody;
    protected ProgressCallBack progressCallBack;
    /**
     * Running total across all chunks written by this instance; writeTo does not reset it.
     */
    private long bytesWritten = 0;
    private long contentLength = 0;

    public UploadBody(RequestBody requestBody, ProgressCallBack progressCallBack) {
        this.requestBody = requestBody;
        this.progressCallBack = progressCallBack;
    }

    /**
     * Asks the wrapped body for its length. On an IOException, the error is converted to a
     * NetException, reported through onError, and -1 is returned as the unknown length.
     */
    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            if (progressCallBack != null) {
                NetException netException = NetExceptionEngine.handleException(e);
                progressCallBack.onError(netException.getErrorCode(), netException.getMsg(), null, e);
            }
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A write error fails the call, which reports it to the callback once.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // A failed chunk throws before it is counted.
            super.write(source, byteCount);
            // The length is fetched lazily on the first chunk, and fetched again on each later
            // chunk while it stays at zero or -1. For example, a 10000 byte body sent as chunks of
            // 8192 and 1808 bytes reports 8192 of 10000, then 10000 of 10000.
            if (contentLength <= 0) {
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            if (progressCallBack != null) {
                progressCallBack.onProgress(bytesWritten, contentLength);
            }
        }
    }
}
