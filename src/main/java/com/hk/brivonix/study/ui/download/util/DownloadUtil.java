/*
 * Downloads a URL into a local file with OkHttp and resumes from the bytes already on disk. It
 * reports progress, success and failure through OnDownloadListener. The request is enqueued, so
 * the listener is called from OkHttp's callback thread, not the caller's. The returned Call lets
 * the caller cancel the transfer.
 */
package com.hk.brivonix.study.ui.download.util;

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

/**
 * @describe:okhttp文件下载
 */
public class DownloadUtil {
    /**
     * 此方法可以完成下载并且可以知道下载进度
     *
     * @param url      下载地址
     * @param fileName 保存的文件路径
     */

    public static Call download(String url, final String fileName, @NonNull final OnDownloadListener listener) {
        boolean isExists = false;
        Request.Builder builder = new Request.Builder();
        File file = new File(fileName);
        long downloadloongth = 0;
        // An existing file's length becomes the resume offset, e.g. 5000 bytes on disk sends
        // "bytes=5000-".
        if (file.exists()) {
            isExists = true;
            downloadloongth = file.length();
            builder.addHeader("RANGE", "bytes=" + downloadloongth + "-");
        }
        // Final copies so the anonymous callback can capture them.
        final boolean finalIsExists = isExists;
        final long finalDownloadloongth = downloadloongth;
        Request request = builder.url(url).build();
        //下载的页面对象，拿到文件流，可以获取到下载的进度，当前下载的文件长度
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures go to Bugly and to the listener.
                CrashReport.postCatchedException(e);
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //读写文件
                InputStream inputStream = null;
                RandomAccessFile randomFile = null;
                byte[] buffer = new byte[2048];
                int len = 0;
                //用于计算下载进度
                long sum = 0;
                try {
                    inputStream = response.body().byteStream();
                    // A non-2xx status reports the code and returns; the finally block still
                    // closes the body stream.
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed("HTTP " + response.code());
                        return;
                    }
                    File filePath = new File(fileName);
                    // "rwd" mode writes the file content to storage on each write.
                    randomFile = new RandomAccessFile(filePath, "rwd");
                    long downloaded = finalDownloadloongth;
                    // Any code other than 206 means the server ignored the range, so the file is
                    // truncated and writing restarts at 0.
                    if (finalIsExists && response.code() != 206) {
                        downloaded = 0;
                        randomFile.setLength(0);
                    }
                    // The length of this response body only, not the whole file; OkHttp gives -1
                    // when it is unknown.
                    long loongth = response.body().contentLength();
                    // An empty body for a file that already exists is taken to mean the file is
                    // already complete.
                    if (loongth == 0 && finalIsExists) {
                        listener.onDownloadSuccess(filePath.getAbsolutePath());
                        return;
                    } else if (!finalIsExists && loongth == 1024) {
                        listener.onDownloadFailed("文件有误");
                    }
                    sum = downloaded;
                    randomFile.seek(downloaded);
                    while ((len = inputStream.read(buffer)) != -1) {
                        randomFile.write(buffer, 0, len);
                        sum += len;
                        // Percent of the whole file, counting the resumed bytes, e.g. offset 5000
                        // and body 5000: after the first 2048-byte read, sum is 7048, and
                        // 7048/10000*100 truncates to 70.
                        int progress = (int) (sum * 1.0f / (downloaded + loongth) * 100);
                        listener.onDownloading(progress);
                    }
                    // Closed before success is reported; closing it again in finally has no
                    // effect.
                    randomFile.close();
                    listener.onDownloadSuccess(filePath.getAbsolutePath());
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    listener.onDownloadFailed(e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (randomFile != null) {
                        try {
                            randomFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });


        return call;


    }

    /**
     * Callbacks for one download; progress is an int percentage.
     */
    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed(String message);
    }
}
