/*
 * Asynchronous file logger. The static i, d, w and e calls format a line and offer it to an
 * unbounded queue. A single ConsumerThread polls that queue and appends each line to the log file
 * through a shared BufferedWriter, flushing after every line. start must run first: before it, and
 * after stop, canWrite is false and lines are dropped. uploadLogFile posts the file as a multipart
 * form through OkHttp and reports the outcome to an OnLogFileUploadListener.
 */
package com.baijiahulian.player;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BJFileLog {

    private final static String TAG = "BJFileLog";
    /**
     * Prefix of each line: month-day and time with milliseconds, with no year.
     */
    private final static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss.S");
    private final static String UPLOAD_URL = "http://log-upload.example/upload.php";

    private static BJFileLog sInstance = null;
    private static String filePath = null;
    private static File file = null;
    /**
     * These volatile fields are shared between logging callers and ConsumerThread. stop sets them
     * to null and the consumer checks for null before use.
     */
    private static volatile LinkedBlockingQueue<String> msgQueue = null;
    private static volatile BufferedWriter writer = null;
    private static volatile ConsumerThread consumerThread = null;
    /**
     * canWrite turns true only after start has opened the writer and started the thread. isRunning
     * is set before that work, so after a failed start a second start returns at once.
     */
    private static volatile boolean canWrite = false;
    private static volatile boolean isRunning = false;

    /**
     * 获得文件日志实例
     * @return txt格式日志实例
     */
    public static BJFileLog getInstance() {
        // sInstance is never assigned in this class, so every call builds a new BJFileLog. All
        // logger state is static, so the instances share it.
        if (null == sInstance)
            return new BJFileLog();
        return sInstance;
    }

    private BJFileLog() {

    }

    /**
     * 设置记录日志的文件路径，建议在app启动时重写设置该参数
     * @param filePath: 文件全局路径，如：/sdcard/log.txt
     */
    public static void setLogFilePath(String filePath) {
        // start and resetWriter both read this path. Changing it while running sends output to the
        // new path the next time the writer is reopened.
        BJFileLog.filePath = filePath;
    }

    /**
     * 获取日志文件路径
     * @return 当前日志文件路径
     */
    public static String getLogFilePath() {
        return filePath;
    }

    /**
     * 开启日志文件处理功能
     */
    synchronized public static void start() {
        if (isRunning) return;
        Log.i(TAG, "start");
        isRunning = true;
        try {
            if (TextUtils.isEmpty(filePath)) {
                Log.i(TAG, "filePath is empty string, will use default path");
                // The default path is a file at the root of external storage.
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bj_player.log";
            }
            Log.i(TAG, "set filePath=" + filePath);
            file = new File(filePath);
            // Deleting the old file means every start begins an empty log. The append-mode stream
            // below then creates the file again.
            if (file.exists() && file.isFile()) {
                Log.i(TAG, "delete old file:" + filePath);
                file.delete();
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));
            msgQueue = new LinkedBlockingQueue<String>();
            consumerThread = new ConsumerThread();
            consumerThread.start();
            canWrite = true;
        } catch (Exception e) {
            Log.e(TAG, "init error - " + e.toString());
        }
    }

    /**
     * 停止日志文件处理
     */
    synchronized public static void stop() {
        if (!isRunning) return;
        Log.i(TAG, "stop");
        isRunning = false;
        // canWrite is cleared before the queue is set to null, so produce stops adding lines
        // before the queue goes away.
        canWrite = false;
        file = null;
        try {
            if (writer != null)
                writer.close();
        } catch (IOException ignore) { }
        writer = null;
        if (msgQueue != null) {
            msgQueue.clear();
            msgQueue = null;
        }
        if (consumerThread != null) {
            // The thread leaves its loop once exitSignal is set or consumerThread no longer points
            // to it. If it is waiting in poll, that can take up to 5 s.
            consumerThread.signalExit();
            consumerThread = null;
        }
    }

    /**
     * 日志是否正在运行
     * @return 运行状态
     */
    public static boolean isRunning() { return isRunning; }

    /**
     * Closes the current writer and reopens filePath in append mode, which recreates a deleted
     * file. It returns false if reopening fails, and then writer still refers to the closed old
     * writer.
     */
    private static boolean resetWriter() {
        try {
            if (writer != null)
                writer.close();
        } catch (IOException ignore) { }
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));
        } catch (Exception e) {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException ignore) { }
            return false;
        }
        return true;
    }

    private static void produce(String levelChar, Class c, String tag, String msg) {
        // Lines logged before start, after stop or after a failed start are discarded.
        if (canWrite && msgQueue != null) {
            try {
                // Line layout: timestamp, then "pid-tid/package", then "level/tag: msg" and a
                // newline. The package comes from class c and is empty when c is null or has no
                // package.
                String content = String.format(Locale.CHINA,"%s %d-%d/%s %s/%s: %s\n",
                        df.format(new Date()),
                        android.os.Process.myPid(), android.os.Process.myTid(),
                        c == null ? "" : (c.getPackage() == null ? "" : c.getPackage().getName()),
                        levelChar,
                        tag,
                        msg
                );
                // offer on an unbounded LinkedBlockingQueue does not block, so the caller never
                // waits on file I/O.
                msgQueue.offer(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入I（information）级别日志
     * @param c: 当前类名
     * @param tag: 标签
     * @param msg: 日志内容
     */
    public static void i(Class c, String tag, String msg) {
        produce("I", c, tag, msg);
    }

    /**
     * 写入D（debug）级别日志
     * @param c: 当前类名
     * @param tag: 标签
     * @param msg: 日志内容
     */
    public static void d(Class c, String tag, String msg) {
        produce("D", c, tag, msg);
    }

    /**
     * 写入W（warn）级别日志
     * @param c: 当前类名
     * @param tag: 标签
     * @param msg: 日志内容
     */
    public static void w(Class c, String tag, String msg) {
        produce("W", c, tag, msg);
    }

    /**
     * 写入E（error）级别日志
     * @param c: 当前类名
     * @param tag: 标签
     * @param msg: 日志内容
     */
    public static void e(Class c, String tag, String msg) {
        produce("E", c, tag, msg);
    }

    /**
     * 日志上传监听接口
     */
    public interface OnLogFileUploadListener {
        /**
         * 上传成功
         */
        void onLogFileUploadSuccess();

        /**
         * 上传失败
         * @param msg: 错误消息
         */
        void onLogFileUploadFailed(String msg);
    }

    /**
     * 上传日志（异步），结果通过回调返回
     * @param channel: 渠道名
     * @param version: 日志对应app版本号
     * @param listener: 上传结果回调
     */
    public void uploadLogFile(String channel, String version, OnLogFileUploadListener listener) {
        // If no path is set, this uses the same default file that start falls back to, and posts
        // to the fixed UPLOAD_URL.
        uploadLogFile(channel, version, UPLOAD_URL, new File(TextUtils.isEmpty(filePath) ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bj_player.log" : filePath), listener);
    }

    private void uploadLogFile(String channel, String version, String url, File logFile, final OnLogFileUploadListener listener) {
        if (logFile == null) {
            Log.e(TAG, "log file not found");
            return;
        }
        // One timestamp is used for the ts field, the input of the token hash and the uploaded
        // file name, which ties the three together.
        String timestamp = String.valueOf(System.currentTimeMillis());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), logFile);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ts", timestamp)
                .addFormDataPart("token", getMD5("LOG_UPLOAD_SALT-" + timestamp))
                .addFormDataPart("file", "bj-videoplayer-log-android-" + channel + "-" + version + "-" + timestamp + ".log", fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = (new OkHttpClient.Builder())
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // OkHttp runs these callbacks on its own background threads, so listeners must not touch
        // UI directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null)
                    listener.onLogFileUploadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                int code = response.code();
                // The response body is never read; only the success flag and status code are kept
                // before closing.
                response.close();
                if (listener != null) {
                    if (ok)
                        listener.onLogFileUploadSuccess();
                    else
                        listener.onLogFileUploadFailed("upload failed, code=" + code);
                }
            }
        });
    }

    /**
     * Returns MD5 as lowercase hex. BigInteger drops leading zeros, so the text can be shorter
     * than 32 characters. It returns "" if hashing throws.
     */
    private String getMD5(String key) {
        String hashText = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            hashText = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashText;
    }

    private static class ConsumerThread extends Thread {
        /**
         * Set from another thread through signalExit when stop runs.
         */
        private boolean exitSignal = false;

        public void signalExit() {
            this.exitSignal = true;
        }

        @Override
        public void run() {
            long current = System.currentTimeMillis();
            // Checking consumerThread also stops an old thread after a later start has replaced
            // it.
            while (!exitSignal && this == consumerThread) {
                try {
                    long now = System.currentTimeMillis();
                    // About every 10 s the thread checks whether the log file was deleted outside
                    // this class. If so, it reopens the writer so logging goes on into a recreated
                    // file.
                    if (now - current > 1000 * 10) {
                        if ((BJFileLog.file != null) && (!BJFileLog.file.exists())) {
                            Log.i(TAG, "found log file is not exists, will create it");
                            BJFileLog.resetWriter();
                        }
                        current = now;
                    }

                    String msg = null;
                    try {
                        // The 5 s timeout lets the loop recheck its exit condition and the file
                        // check even when no lines arrive.
                        msg = msgQueue != null ? msgQueue.poll(5 , TimeUnit.SECONDS) : null;
                    } catch (InterruptedException ignore) { }
                    if (msg != null && canWrite) {
                        if (writer == null) BJFileLog.resetWriter();
                        try {
                            writer.write(msg);
                            // Flushing after each line keeps the file current if the process dies.
                            writer.flush();
                        } catch (Exception e) {
                            // If a write fails, the writer is reopened and that line is lost.
                            BJFileLog.resetWriter();
                        }
                    }
                } catch (Exception ignore) { }
            }
            Log.i(TAG, "ConsumerThread exit, exitSignal=" + exitSignal + ", thread is valid=" + (this == consumerThread));
        }
    }
}
