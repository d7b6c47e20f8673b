/*
 * Downloads one URL into a file using a new OkHttpClient, optionally resuming from the bytes
 * already on disk, and reports progress and the outcome to a DownloadCallBack. The constructor
 * validates the item. download chooses the target file, adds a Range header when resuming,
 * enqueues the call and returns it so it can be cancelled. The response handler truncates the file
 * to the resume point, appends the streamed body and turns the bytes written into a percentage.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.DownloadItem;
import com.valravia.plugins.rxnetwork.reconsitution.callback.DownloadCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private DownloadItem item;
    private DownloadCallBack listener;

    /**
     * Requires a URL and at least one of path or File. The listener may be null, and every
     * callback site checks for that.
     */
    public DownloadRequest(DownloadItem item, DownloadCallBack listener) {
        if (item == null) {
            throw new IllegalArgumentException("DownloadItem is null");
        }
        if (TextUtils.isEmpty(item.getUrl())) {
            throw new IllegalArgumentException("Download URL is null");
        }
        if (TextUtils.isEmpty(item.getPath()) && item.getFile() == null) {
            throw new IllegalArgumentException("The save path is null");
        }
        this.item = item;
        this.listener = listener;
    }

    public Call download() {
        Request.Builder builder = new Request.Builder();
        File saveFile = null;
        long startPos = 0;
        // An explicit File takes priority; the path is used only when getFile returns null.
        if (item.getFile() == null) {
            saveFile = new File(item.getPath());
            if (saveFile.exists() && item.isBreakPointResume()) {
                startPos = saveFile.length();
                // Asks for everything after the bytes already saved: a 1000-byte partial file
                // sends "bytes=1000-".
                builder.addHeader("RANGE", "bytes=" + startPos + "-");
            }
        } else {
            saveFile = item.getFile();
            if (saveFile != null && saveFile.exists() && item.isBreakPointResume()) {
                startPos = saveFile.length();
                builder.addHeader("RANGE", "bytes=" + startPos + "-");
            }
        }
        final File finalFile = saveFile;
        final long finalStartPos = startPos;
        Request request = builder.url(item.getUrl()).build();
        // Each download uses its own client, not the shared one held by OkHttp.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[1024 * 2];
                int len = 0;
                InputStream is = null;
                RandomAccessFile raf = null;
                try {
                    // A non-2xx status reports "HTTP " plus the code, and the file is not touched.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (listener != null) {
                            listener.onDownloadFailed("HTTP " + response.code());
                        }
                        return;
                    }
                    // A server that ignores the range sends the whole file, so writing restarts at 0.
                    long resumePos = response.code() == 206 ? finalStartPos : 0;
                    is = response.body().byteStream();
                    raf = new RandomAccessFile(finalFile, "rwd");
                    // setLength cuts the file at the resume point, so a fresh download (resumePos
                    // 0) empties an existing file before writing.
                    raf.setLength(resumePos);
                    long total = response.body().contentLength();
                    // An empty body ends here as a success, reporting item.getPath() rather than
                    // the absolute path used at the end.
                    if (total == 0) {
                        if (listener != null) {
                            listener.onDownloadSuccess(item.getPath());
                        }
                        return;
                    }
                    long sum = 0 + resumePos;

                    raf.seek(resumePos);
                    while ((len = is.read(buf)) != -1) {
                        raf.write(buf, 0, len);
                        sum += len;
                        // Progress counts the whole file. With resumePos 1000 and total 3000
                        // remaining, after 1000 more bytes sum is 2000 and progress is
                        // 2000/4000*100 = 50, truncated to an int.
                        int progress = (int) (sum * 1.0f / (resumePos + total) * 100);
                        if (listener != null) {
                            listener.onDownloading(progress);
                        }
                    }
                    raf.close();
                    if (listener != null) {
                        listener.onDownloadSuccess(finalFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDownloadFailed(e.getMessage());
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (raf != null) {
                        try {
                            raf.close();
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
