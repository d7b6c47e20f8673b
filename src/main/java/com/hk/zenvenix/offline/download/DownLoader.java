/*
 * Downloads one URL into a local file through OkHttp asynchronously, resuming from an existing
 * file's length with a Range header. Each DownLoader builds its own client with 60-second timeouts
 * and HTTP/1.1 only. download returns the Call at once; progress, success and failure then reach
 * the OnDownloadListener on OkHttp's callback thread, tagged with the caller's key rather than the
 * url.
 */
package com.hk.zenvenix.offline.download;

import com.hk.zenvenix.offline.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoader {
    private OkHttpClient okHttpClient = null;

    public DownLoader() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
    }

    /**
     *  下载方法，本地文件已存在时从已有长度处断点续传
     * */
    public Call download(final String key, final String url, final String fullFilePath, OnDownloadListener listener) {
        // If the target file exists, its length becomes the resume offset, requested as
        // bytes=prevSize- to the end.
        Request.Builder builder = new Request.Builder();
        boolean isDoll = false;
        long prevSize = 0;
        File prevFile = new File(fullFilePath);
        if (prevFile.exists()) {
            prevSize = prevFile.length();
            builder.addHeader("RANGE", "bytes=" + prevSize + "-");
            isDoll = true;
        }
        final boolean finalIsDoll = isDoll;
        final Request request = builder.url(url)
                .addHeader("Accept-Encoding", "identity")
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .addHeader("Connection", "keep-alive")
                .build();
        Call call = okHttpClient.newCall(request);
        final long finalPrevSize = prevSize;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures report only the exception message; the existing file is
                // left as it was.
                listener.onDownloadFailed(key, e.getMessage());
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                RandomAccessFile file = null;
                LogUtil.log(DownLoader.this.getClass(),"contentlength长度————————"+response.body().contentLength());
                InputStream inputStream = null;
                int len = 0;
                byte[] buf = new byte[2 * 1024];//分片长度
                try {
                    inputStream = response.body().byteStream();
                    // Any non-2xx reply, including one refusing the requested range, is reported
                    // as a failure before the file is opened.
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed(key, "HTTP " + response.code());
                        return;
                    }

                    File tempFile = new File(fullFilePath);
                    file = new RandomAccessFile(tempFile, "rwd");
                    long contentlength = response.body().contentLength();//分片长度
                    // A resumed request with an empty body means the file already holds
                    // everything, so it is reported as complete.
                    if (contentlength == 0 && finalIsDoll) {//断点下载且无剩余内容，视为已下载完成
                        listener.onDownloadSuccess(key, tempFile.getAbsolutePath());
                        return;
                    }
                    // A fresh download whose body is exactly 1024 bytes is rejected as a bad file.
                    if (!finalIsDoll && contentlength == 1024) {//不是断点下载,并且分片长度是1024,代表文件有误
                        listener.onDownloadFailed(key, "文件有误");
                        return;
                    }
                    // 206 means the server honoured the range, so bytes are appended at prevSize;
                    // any other success code carries the whole body, so the file is truncated and
                    // rewritten from 0.
                    long start = response.code() == 206 ? finalPrevSize : 0;
                    if (start == 0) {
                        file.setLength(0);
                    }
                    long total = start;
                    file.seek(total);
                    while ((len = inputStream.read(buf)) != -1) {
                        file.write(buf, 0, len);
                        total += len;
                        // Progress counts bytes already on disk. Example: start 5000 and
                        // contentlength 3000, after 1500 new bytes total is 6500, giving
                        // 6500/8000*100 = 81.
                        int progress = (int) (total * 1f / (start + contentlength)
                                * 100);

                        listener.onDownloading(key, progress);
                    }

                    // Closed before reporting success so the listener sees a finished file; the
                    // second close in finally then has no effect.
                    file.close();
                    listener.onDownloadSuccess(key, tempFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Partial bytes stay in the file, so the next call resumes from them.
                    listener.onDownloadFailed(key, e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (file != null) {
                        try {
                            file.close();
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
     * Every method receives the key given to download, not necessarily the request url.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String key, String absolutePath);

        void onDownloading(String key, int i);

        void onDownloadFailed(String key, String msg);
    }
}
