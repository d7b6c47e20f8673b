/*
 * Writes formatted log lines from any thread to a daily file in app storage, and can zip and
 * upload the log directory. Callers run init() once and then start(). The static d/i/w/e methods
 * format a line and enqueue it, and a single LogWriterThread drains the queue into a shared
 * BufferedWriter. Every 30 seconds the worker recreates the file if it has vanished, or deletes
 * and restarts it once it passes 50 MB. An upload zips the base directory off the main thread and
 * hands the zip to the uploader.
 */
package com.zenberix.log;

import android.app.Application;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志输出写到文件中，并且可以上传到服务器
 */
public class ZenbeRixFileLogger {

    private final static String TAG = "ZenbeRixFileLogger";
    /**
     * SimpleDateFormat is not thread-safe, so produce() synchronizes on this shared instance when
     * formatting from any calling thread.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);
    /**
     * 50 MiB. The worker checks this only at its 30-second intervals, so a file can grow past it
     * between checks.
     */
    private final static long MAX_LOG_FILE_LEN = 50 * 1024 * 1024;
    private static final ZenbeRixPlayerErrorLogger playerErrorLogger;
    /**
     * Set by init(). LOG_BASE_DIR is zipped as a whole, and LOG_ZENBERIX_DIR, which holds the
     * daily files, is derived from it in start(). The zip is written beside the base directory, so
     * the archive is never inside what it compresses.
     */
    private static String LOG_BASE_DIR;
    private static String LOG_ZENBERIX_DIR;
    private static String ZIP_LOG_PATH;
    private static final ZenbeRixFileLogger ourInstance = new ZenbeRixFileLogger();
    /**
     * Guards start(), checkAndUpload() and uploadLogs(); it becomes true only at the end of
     * init().
     */
    private boolean isInit = false;
    /**
     * Volatile because produce() and the worker thread read these fields, while start() and stop()
     * write them on other threads.
     */
    private volatile boolean isRunning = false;
    private volatile BufferedWriter writer;
    private volatile LinkedBlockingQueue<String> msgQueue;
    /**
     * Today's log as chosen in start(); the worker checks file, and resetWriter() reopens
     * filePath.
     */
    private File file;
    private String filePath;
    private LogWriterThread logWriterThread;
    private ZenbeRixFileUploader uploader = ZenbeRixFileUploader.getInstance();

    static {
        playerErrorLogger = new ZenbeRixPlayerErrorLogger();
    }

    private ZenbeRixFileLogger() {
    }

    public static void d(String msgTag, String content) {
        ourInstance.produce("D", msgTag, content);
    }

    public static void e(String msgTag, String content) {
        ourInstance.produce("E", msgTag, content);
    }

    public static ZenbeRixFileLogger getInstance() {
        return ourInstance;
    }

    public static void i(String msgTag, String content) {
        ourInstance.produce("I", msgTag, content);
    }

    public static void w(String msgTag, String content) {
        ourInstance.produce("W", msgTag, content);
    }

    /**
     * Runs the compression on an AsyncTask. A failure is encoded as a string starting with
     * "error:", so onPostExecute, which runs on the main thread, can choose which callback to
     * call.
     */
    private static void zipLogFile(final OnZipCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    ZipUtils.compress(LOG_BASE_DIR, ZIP_LOG_PATH);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return "error:" + throwable.getMessage();
                }

                return ZIP_LOG_PATH;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result.startsWith("error:"))
                    callback.onZipFailed(result);
                else
                    callback.onZipSuccess(result);
            }
        }.execute();
    }

    /**
     * 上传日志前检测是否需要上传
     */
    public void checkAndUpload() {
        // Without init() the uploader holds no ids and the directory paths are unset.
        if (!isInit) {
            LogWrapper.e(TAG, "not init");
            return;
        }

        // Uploads only when the server reports state 1; if the request fails, the callback gets
        // false and nothing is uploaded.
        uploader.checkLogState(isAutoUpload -> {
            if (isAutoUpload) {
                uploadLogs();
            }
        });
    }

    public String getLogBaseDir() {
        return LOG_BASE_DIR;
    }

    public ZenbeRixPlayerErrorLogger getPlayerErrorLogger() {
        return playerErrorLogger;
    }

    /**
     * Must run before start() and before any upload. It stores the ids in the uploader, sets up
     * the player error logger, and fixes the base directory and zip path under the app's files
     * directory. A failed mkdirs is only logged, and init still completes.
     */
    public synchronized void init(Application application, String userNumber, String partnerId) {
        uploader.init(application, userNumber, partnerId);
        playerErrorLogger.init(application, userNumber);
        File baseDir = new File(application.getFilesDir().getAbsolutePath() + File.separator + "classroom_logs");
        LOG_BASE_DIR = baseDir.getAbsolutePath();
        ZIP_LOG_PATH = application.getFilesDir().getAbsolutePath() + File.separator + "classroom_logs.zip";
        if (!baseDir.exists()) {
            if (!baseDir.mkdirs()) {
                LogWrapper.e(TAG, "mkdir log files failed");
            }
        }
        isInit = true;
    }

    /**
     * 设置网络环境
     */
    public void setEnvironment(DeployType deployType) {
        uploader.setDeployType(deployType);
    }

    /**
     * 开始写日志到文本文件
     */
    public synchronized void start() {
        if (!isInit) {
            LogWrapper.e(TAG, "not init");
            return;
        }

        if (isRunning) {
            return;
        }
        // Marked as running before the directory and writer are prepared; produce() still drops
        // lines until msgQueue exists.
        isRunning = true;
        LOG_ZENBERIX_DIR = LOG_BASE_DIR + File.separator + "classroom";
        File logDir = new File(LOG_ZENBERIX_DIR);
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                LogWrapper.e(TAG, "mkdir log files failed");
            }
        }


        LogWrapper.d(TAG, "start");
        try {
            LogWrapper.i("BJFileLog", "start");
            // Files are named yyyyMMdd.log, so a lexical sort is chronological and index 0 is the
            // oldest. Only one file is removed per start, e.g. 15 files become 14.
            String[] logFiles = new File(LOG_ZENBERIX_DIR).list();
            Arrays.sort(logFiles);
            if (logFiles.length > Constants.MAX_LOG_FILE_COUNT) {
                boolean isDeleted = new File(LOG_ZENBERIX_DIR + File.separator + logFiles[0]).delete();
                LogWrapper.d(TAG, logFiles[0] + " isDeleted=" + isDeleted);
            }

            // Named after the current day, and opened in append mode below, so restarts on the
            // same day keep adding to the same file.
            filePath = LOG_ZENBERIX_DIR + File.separator + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
            LogWrapper.d(TAG, "set log filePath=" + filePath);
            file = new File(filePath);
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));
            // A fresh queue for each start, created before the worker begins so its first poll
            // finds it.
            msgQueue = new LinkedBlockingQueue<>();

            logWriterThread = new LogWriterThread();
            logWriterThread.start();
        } catch (Exception e) {
            LogWrapper.e(TAG, "init error - " + e.toString());
        }
    }

    /**
     * 停止写日志到文本
     */
    public synchronized void stop() {
        // Closes the writer, then discards queued lines that were not yet written, then signals
        // the worker. The worker notices the signal only after its current poll returns, which can
        // take up to 5 seconds.
        if (!isRunning) {
            return;
        }

        LogWrapper.d(TAG, "stop");
        isRunning = false;

        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (msgQueue != null) {
            msgQueue.clear();
        }

        if (logWriterThread != null) {
            logWriterThread.exit();
        }
    }

    /**
     * 格式化输出日志，输出到队列中
     *
     * @param level   日志等级，D,I,W,E等
     */
    private void produce(String level, String msgTag, String content) {
        String formatMsg = null;
        try {
            // Messages are dropped silently while the logger is not running or msgQueue is null,
            // that is before a successful start() or after stop().
            String time;
            synchronized (dateFormat) {
                time = dateFormat.format(new Date());
            }
            // Line layout is time, level/tag, content and a newline, e.g. level D, tag Net and
            // content ok give "<time> D/Net: ok".
            formatMsg = String.format(Locale.CHINA, "%s %s/%s: %s\n", time, level, msgTag, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // formatMsg stays null if formatting threw, and such a line is skipped.
        if (isRunning && msgQueue != null && formatMsg != null) {
            msgQueue.offer(formatMsg);
        }
    }

    /**
     * Closes any current writer and reopens filePath for appending; FileOutputStream creates the
     * file again if it was deleted. Only the worker thread calls this.
     */
    private void resetWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传日志文件
     */
    private void uploadLogs() {
        // Form without callbacks, used by checkAndUpload().
        uploadLogs(null, null);
    }

    /**
     * Zips the directory and then uploads it. Both callbacks are optional: the zip callback is
     * told the zip result first, and the upload starts only after a successful zip.
     */
    public void uploadLogs(OnZipCallback zipCallback, OnLogUploadCallback onLogUploadCallback) {
        if (!isInit) {
            return;
        }
        zipLogFile(new OnZipCallback() {
            @Override
            public void onZipFailed(String msg) {
                if (null != zipCallback) {
                    zipCallback.onZipFailed(msg);
                }
            }

            @Override
            public void onZipSuccess(String res) {
                if (null != zipCallback) {
                    zipCallback.onZipSuccess(res);
                }
                uploader.upload(res, onLogUploadCallback);
            }
        });
    }

    /**
     * 写日志到文件的工作线程
     */
    private static class LogWriterThread extends Thread {

        /**
         * Set by stop() on another thread, hence atomic.
         */
        private AtomicBoolean exitSignal = new AtomicBoolean(false);

        private void exit() {
            exitSignal.set(true);
        }

        @Override
        public void run() {
            // Start of the current 30-second maintenance window.
            long currentTimeMillis = System.currentTimeMillis();
            String content = null;

            while (!exitSignal.get()) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // Every 30 seconds, recreates the writer if today's file was removed, or deletes
                // the file and starts a new one when it exceeds MAX_LOG_FILE_LEN, which discards
                // its contents.
                if (currentTimeMillis2 - currentTimeMillis > 30 * 1000) {
                    if (ourInstance.file != null && !ourInstance.file.exists()) {
                        LogWrapper.i("BJFileLog", "found log file is not exists, will create it");
                        ourInstance.resetWriter();
                    } else if (ourInstance.file != null && ourInstance.file.exists() && ourInstance.file.length() > MAX_LOG_FILE_LEN) {
                        ourInstance.file.delete();
                        ourInstance.resetWriter();
                    }

                    currentTimeMillis = currentTimeMillis2;
                }

                try {
                    if (ourInstance.msgQueue != null) {
                        // Waits at most 5 seconds, so the loop still reaches the exit check and
                        // the periodic file check when no lines arrive.
                        content = ourInstance.msgQueue.poll(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (content != null) {
                    // Reopens the writer if none exists. Each line is flushed at once so it
                    // reaches the file without waiting for the buffer to fill.
                    if (ourInstance.writer == null) {
                        ourInstance.resetWriter();
                    }

                    try {
                        ourInstance.writer.write(content);
                        ourInstance.writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
