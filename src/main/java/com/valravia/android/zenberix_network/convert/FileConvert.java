/*
 * Streams an OkHttp response body into a fixed target file and wraps that file in a BaseResponse.
 * convert creates any missing parent directories and the file, then copies the body source through
 * an Okio buffered sink. The sink is closed whether or not the copy succeeds.
 */
package com.valravia.android.zenberix_network.convert;

import com.valravia.android.zenberix_network.model.BaseResponse;
import com.valravia.android.zenberix_network.response.Response;

import java.io.File;
import java.io.InterruptedIOException;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileConvert implements IConvert<File> {

    private File targetFile;

    public FileConvert(File file) {
        this.targetFile = file;
    }

    @Override
    public BaseResponse<File> convert(Response<File> response) throws Throwable {
        BufferedSink bufferedSink = null;
        try {
            // Requires targetFile to include a directory part, since getParentFile returns null
            // for a bare file name.
            if (!targetFile.getParentFile().exists()) targetFile.getParentFile().mkdirs();
            if (!targetFile.exists()) targetFile.createNewFile();

            // Okio.sink opens the file without append, so any earlier content is replaced.
            bufferedSink = Okio.buffer(Okio.sink(targetFile));
            Source source = response.getRealResponse().body().source();
            bufferedSink.writeAll(source);
        } catch (InterruptedIOException e) {
            //下载停止后的异常
            e.printStackTrace();
            // The stack trace is printed and the exception rethrown; the finally block still
            // closes the sink before it propagates.
            throw e;
        } finally {
            if (bufferedSink != null) {
                Util.closeQuietly(bufferedSink);
            }
        }
        // Only data is filled in; code and msg are left unset.
        BaseResponse<File> baseResponse = new BaseResponse();
        baseResponse.data = targetFile;
        return baseResponse;
    }

    @Override
    public Class<File> getClazz() {
        return null;
    }
}
