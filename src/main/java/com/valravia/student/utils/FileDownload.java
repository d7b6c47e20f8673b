/*
 * Downloads one URL into a local file over HttpURLConnection and resumes from the bytes already in
 * the file. Progress, stop, completion or a typed failure go to FileDownloadListener, or to the
 * log when no listener is set. syncDownload does the whole job on the calling thread, and
 * asyncDownload runs it on a new thread. stopDownload and isActive share the isStop and isActive
 * flags with that thread. Set the path, listener and confusion flag before starting, because
 * syncDownload reads them as it runs.
 */
package com.valravia.student.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.valravia.player.sdk.utils.Aes;
import com.valravia.student.application.AppContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.Arrays;

public class FileDownload {

    /**
     * Failure categories handed to onFailed; each carries a fixed numeric code from 1 to 9 that
     * getValue returns.
     */
    public enum FailedType {
        NotNetwork(1),      //无网络
        IOException(2),   //IO异常
        NetworkException(3), //网络链接异常
        InsufficientStorage(4),   //存储空间不足
        InvalidUrl(5),     //下载Url无效
        InvalidPath(6),     //存储路径无效
        InvalidFileSize(7), //文件大小无效(文件过小或无效文件)
        FetchAddress(8),     //与上次地址不符
        CreateFileError(9); //创建文件失败

        int value;

        private FailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Callbacks run on the thread executing syncDownload. A run that gets past the size check
     * calls onStart once, then onProgress after each written chunk, then onStop or onComplete.
     * Validation failures and caught exceptions call onFailed instead. onConfusion receives null
     * as its original bytes.
     */
    public interface FileDownloadListener {
        void onStart(String id, long startPos, long endPos);

        void onProgress(String id, long length, long count);

        void onComplete(String id);

        void onStop(String id);

        void onConfusion(String id, byte[] original, byte[] confusion);

        void onFailed(FailedType type, String id, String message);
    }

    FileDownloadListener mListener;
    String mSavePath;
    String mDownloadUrl;
    /**
     * Bytes already in the file plus the bytes written during this run; reported to onProgress as
     * the length.
     */
    long mDownloadSize;
    /**
     * Content length taken from a separate request; it is passed as the end position to onStart
     * and onProgress.
     */
    long mFileSize;
    String mId;
    /**
     * Set by stopDownload and checked before every read. Nothing clears it, so once it is set, any
     * later run on this object writes no data and reports onStop.
     */
    boolean isStop;
    boolean isConfusion;
    /**
     * True from the start of syncDownload until it returns, on every exit path.
     */
    boolean isActive;

    /**
     * Lets asyncDownload run syncDownload on its own thread.
     */
    private Runnable mDownloadRunnable = new Runnable() {

        @Override
        public void run() {
            syncDownload();
        }
    };

    public FileDownload(String savePath, String url, String id) {
        mDownloadUrl = url;
        mSavePath = savePath;
        mDownloadSize = 0;
        mId = id;
    }

    public void setSavePath(String path) {
        mSavePath = path;
    }

    public void setListener(FileDownloadListener listener) {
        mListener = listener;
    }

    public void setConfusion(boolean confusion) {
        isConfusion = confusion;
    }

    public String getSavePath() {
        return mSavePath;
    }

    /**
     * Returns at once. Each call starts a new thread running syncDownload, and results arrive only
     * through the listener or the log.
     */
    public void asyncDownload() {
        new Thread(mDownloadRunnable).start();
    }

    /**
     * Blocks until the download ends. It checks the path and URL, creates the parent directories
     * and an empty file if needed, and queries the total size. It then requests the remaining byte
     * range and appends chunks until the stream ends or isStop is set.
     */
    public void syncDownload() {
        isActive = true;
        if (TextUtils.isEmpty(mSavePath)) {
            if (mListener != null) {
                mListener.onFailed(FailedType.InvalidPath, mId, "Save path is null!");
            } else {
                Log.e("s_tag", "Save path is null!");
            }
            isActive = false;
            return;
        }
        if (TextUtils.isEmpty(mDownloadUrl)) {
            if (mListener != null) {
                mListener.onFailed(FailedType.InvalidUrl, mId, "Download url is null!");
            } else {
                Log.e("s_tag", "Download url is null!");
            }
            isActive = false;
            return;
        }
        File file = new File(mSavePath);
        if (file == null) {
            if (mListener != null) {
                mListener.onFailed(FailedType.InvalidPath, mId, "Invalid save path!");
            } else {
                Log.e("s_tag", "Invalid save path!");
            }
            isActive = false;
            return;
        }

        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        HttpURLConnection http = null;

        try {
            if (!file.exists()) {
                // 然后创建文件
                File tmpFile = file.getParentFile();

                // A path with no parent directory, or one whose directories cannot be made, counts
                // as a creation failure.
                boolean isSuccess = tmpFile != null && (tmpFile.exists() || tmpFile.mkdirs());
                if (!isSuccess) {
                    if (mListener != null) {
                        mListener.onFailed(FailedType.CreateFileError, mId, "Create file failed( " + (tmpFile != null ? tmpFile.getPath() : file.getPath()) + ")");
                    } else {
                        Log.e("s_tag", "Create file failed( " + (tmpFile != null ? tmpFile.getPath() : file.getPath()) + ")");
                    }
                    isActive = false;
                    return;
                }
                if (!file.createNewFile()) {
                    if (mListener != null) {
                        mListener.onFailed(FailedType.CreateFileError, mId, "Create file failed( " + file.getPath() + ")");
                    } else {
                        Log.e("s_tag", "Create file failed( " + file.getPath() + ")");
                    }
                    isActive = false;
                    return;
                }
                Log.e("s_tag", "url=" + file.getPath());
            }

            //获取执行文件的大小
            mFileSize = getFileSize();
            // Anything under 10240 bytes is rejected. This also covers -1 when the length is
            // unknown and 0 when the size query fails.
            if (mFileSize < 1024 * 10) {//异常的数据
                if (mListener != null) {
                    mListener.onFailed(FailedType.InvalidFileSize, mId, "Invalid file size! File size : " + mFileSize);
                } else {
                    Log.e("s_tag", "Invalid file size!");
                }
                isActive = false;
                return;
            }

            long startPos = 0;
            // Example: with 20480 bytes expected and 4096 on disk, startPos becomes 4096. A file
            // that already holds at least fileSize - 1 bytes is deleted and fetched again from 0,
            // and the rw open below recreates it.
            if (file.length() > 0) {
                mDownloadSize = (int) file.length();
                if (mDownloadSize + 1 >= mFileSize) {
                    file.delete();
                    mDownloadSize = 0;
                    Log.e("s_tag", "File has been downloaded to complete, Delete file.");
                } else
                    startPos = mDownloadSize;
            }

            //请求数据
            URL url = new URL(mDownloadUrl);
            http = (HttpURLConnection) url.openConnection();
            // Asks the server for the bytes from startPos to the end; the file is then seeked to
            // the same offset so writing continues at its old end.
            http.setRequestProperty("Range", "bytes=" + startPos + "-");
            http.connect();
            //获取写入字节流
            byte[] buffers = new byte[1024 * 1];//1K
            //从响应httpurlconnection对象获取响应字节流
            bis = new BufferedInputStream(http.getInputStream());
            //构建随机存储数据
            raf = new RandomAccessFile(file, "rw");
            //设置文件写入位置
            if (startPos > 0)
                raf.seek(mDownloadSize);

            {
                if (mListener != null)
                    mListener.onStart(mId, startPos, mFileSize);
                else
                    Log.e("s_tag", "start : startPos=" + startPos + " / endPos=" + mFileSize);

                // Each read returns up to 1024 bytes, and -1 marks the end of the stream.
                int count = 0;
                //数据读写 计算抓取的字节数
                //停止标志
                while (!isStop) {
                    count = bis.read(buffers);
                    if (count == -1)
                        break;

                    // mDownloadSize is still 0 only for the first chunk of a download that began
                    // with an empty file, so resumed downloads skip this step.
                    if (isConfusion && mDownloadSize == 0) {
                        confusion(buffers);
                    }
                    mDownloadSize += count;

                    raf.write(buffers, 0, count);
                    //设置下载进度
                    if (mListener != null)
                        mListener.onProgress(mId, mDownloadSize, mFileSize);
                    else
                        Log.e("s_tag", "downloadSize=" + mDownloadSize);
                }
            }
            // isStop separates a requested stop from the stream reaching its end.
            if (isStop) {
                if (mListener != null)
                    mListener.onStop(mId);
                else
                    Log.e("s_tag", "Stop download : fileSize=" + file.length());
            } else {
                if (mListener != null)
                    mListener.onComplete(mId);
                else
                    Log.e("s_tag", "complete : downloadSize : fileSize=" + file.length());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mListener != null)
                mListener.onFailed(FailedType.InvalidUrl, mId, e.getClass() + " : " + e.getMessage());
            else
                Log.e("s_tag", e.getClass() + " : " + e.getMessage());
        } catch (SocketException e) {
            // Socket errors are classed by checking the active network: NetworkException when one
            // is available, NotNetwork otherwise. Without a listener, only the message is logged.
            if (mListener != null) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppContext.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    mListener.onFailed(FailedType.NetworkException, mId, e.getClass() + " : " + e.getMessage());
                } else {
                    mListener.onFailed(FailedType.NotNetwork, mId, e.getClass() + " : " + e.getMessage());
                }
            } else
                Log.e("s_tag", e.getClass() + " : " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            if (mListener != null)
                mListener.onFailed(FailedType.IOException, mId, e.getClass() + " : " + e.getMessage());
            else
                Log.e("s_tag", e.getClass() + " : " + e.getMessage());
        } finally {
            // Runs after success, after a stop and after every caught exception. It clears
            // isActive and releases the stream, file and connection; the early returns above clear
            // isActive themselves.
            isActive = false;
            try {
                if (bis != null)
                    bis.close();
                if (raf != null)
                    raf.close();
                if (http != null)
                    http.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Takes effect at the next loop check, so a chunk already being read is still written before
     * onStop.
     */
    public void stopDownload() {
        isStop = true;
    }

    /**
     * Opens a separate connection only to read the Content-Length. That value is -1 when the
     * server gives none, and any exception leaves 0; both then fail the size check.
     */
    private int getFileSize() {
        int size = 0;
        try {
            URL url = new URL(mDownloadUrl);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            size = http.getContentLength();
            http.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * Takes the first 48 bytes of the buffer and encrypts them with Aes.encode. The result
     * overwrites as many leading bytes of the buffer as it holds, before the chunk is written, and
     * onConfusion receives the encrypted bytes.
     */
    private void confusion(byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            byte[] tmp = Arrays.copyOf(buffer, 48);
            byte[] encode = Aes.encode(tmp);
            System.arraycopy(encode, 0, buffer, 0, encode.length);
            if (mListener != null)
                mListener.onConfusion(mId, null, encode);
            else
                Log.e("s_tag", "confusion........");
        }
    }
}
