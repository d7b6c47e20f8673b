/*
 * Downloads a URL into a local file and resumes from the current file length when the file already
 * exists. download builds the request, adds a Range header when resuming, enqueues it and returns
 * the Call so the caller can cancel it. The callback writes the body into the file at the right
 * offset through RandomAccessFile and reports progress, success or failure to the listener. The
 * listener is called from OkHttp's callback thread, not the main thread.
 */
package com.hk.brivonix.bizbase.manager;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {


    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(String msg);
    }

    public static Call download(final String url, final String path, @NonNull final OnDownloadListener listener) {
        Request.Builder builder = new Request.Builder();
        // Single-element arrays let the anonymous callback read and change these values after
        // download has returned.
        final boolean[] isRecover = {false};
        final long[] downloadLength = {0};
        File file = new File(path);
        if (file.exists()) {
            downloadLength[0] = file.length();
            //断点续传
            builder.addHeader("RANGE", "bytes=" + downloadLength[0] + "-");
            isRecover[0] = true;
        }
        Request request = builder.url(url).build();
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                CrashReport.postCatchedException(e);
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                final byte[] buffer = new byte[2048];
                int length;
                long sum = 0;
                long tempSum;
                InputStream is = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed("HTTP " + response.code());
                        return;
                    }
                    final File file = new File(path);
                    // Mode rwd writes each change of file content to the storage device
                    // synchronously.
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                    // A resume answered with anything but 206 Partial Content carries the whole
                    // file, so the partial file is truncated and writing restarts at offset 0.
                    if (isRecover[0] && response.code() != 206) {
                        downloadLength[0] = 0;
                        randomAccessFile.setLength(0);
                    }
                    long buffers = response.body().contentLength();
                    // A resume with an empty body is taken as an already complete file.
                    if (buffers == 0 && isRecover[0]) {
                        listener.onDownloadSuccess(file.getAbsolutePath());
                        return;
                    }
                    if (!isRecover[0] && buffers == 1024) {
                        listener.onDownloadFailed("文件有误");
                    }
                    // Progress counts the bytes already on disk plus the bytes received, divided
                    // by the full size. With 1000 bytes on disk and a 3000-byte body, after 1500
                    // new bytes tempSum is 2500 and progress is 2500 / 4000 * 100 = 62.
                    tempSum = sum + downloadLength[0];
                    randomAccessFile.seek(downloadLength[0]);
                    while ((length = is.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, length);
                        tempSum += length;
                        int progress = (int) (tempSum * 1.0f / (downloadLength[0] + buffers) * 100);
                        listener.onDownloading(progress);
                    }
                    // The file is closed before success is reported, so the written data is
                    // complete when the listener reads it.
                    randomAccessFile.close();
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    listener.onDownloadFailed(e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return call;
    }
}
