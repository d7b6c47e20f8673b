/*
 * Streams a file as an OkHttp request body. It copies the file into the sink in chunks of at most
 * 2048 bytes and flushes after each chunk, so the optional listener can be told the running total
 * of bytes sent. The media type is whatever the caller passes in.
 */
package com.valravia.android.zenberix_network.model.body;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadingFileRequestBody extends RequestBody {
    //私有变量
    private final File file;
    private final ProgressListener listener;
    private final MediaType mediaType;

    private static final int SEGMENT_SIZE = 2048;

    /**
     * 上传进度监听
     */
    public interface ProgressListener {
        void transferred(long num);
    }

    public UploadingFileRequestBody(File file, MediaType mediaType, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
        this.mediaType = mediaType;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;
            // read returns -1 at end of file. For a 5000-byte file the listener sees 2048, then
            // 4096, then 5000.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total = total + read;
                sink.flush();
                if (null != listener) {
                    listener.transferred(total);
                }
            }
        } finally {
            Util.closeQuietly(source);
        }
    }
}
