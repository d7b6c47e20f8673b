/*
 * Logs to Android logcat and appends the same lines, except verbose ones, to a file. Each entry is
 * queued in memory, and a write is scheduled on a dedicated handler thread five seconds later.
 * Each new entry restarts that timer, so the file is written only after five quiet seconds or on
 * flush(). A file over the size limit is deleted once at construction and not checked again.
 */
package com.ixtavan.lib.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class FileLogger implements Logger {
    private static final int WRITE_LOG = 101;
    private static final int DELAY = 5000;
    private static final int MAX_FILE_SIZE = 10000000;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
    private Queue<String> logCache = new LinkedList<>();
    private Handler handler;
    private File logFile;
    private final HandlerThread handlerThread;

    public FileLogger(File file) {
        logFile = file;
        if (logFile.exists() && logFile.length() > MAX_FILE_SIZE) {
            logFile.delete();
            Log.d("FileLogger", "FileLogger: delete");
        }
        handlerThread = new HandlerThread("FileLogger");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WRITE_LOG) {
                    writeLog();
                }
            }
        };
    }

    private synchronized void addToCache(String log) {
        logCache.add(log);
        // Dropping the queued write before posting a new one pushes it back; entries at 0 s and 3
        // s are written together at 8 s.
        handler.removeMessages(WRITE_LOG);
        handler.sendEmptyMessageDelayed(WRITE_LOG, DELAY);
    }

    /**
     * Runs on the handler thread, and holding the monitor stops addToCache changing the queue
     * mid-loop. The file is reopened in append mode for each batch. The queue is cleared only
     * after every line is written, so after an I/O error the lines stay queued.
     */
    private synchronized void writeLog() {
        OutputStreamWriter fileWriter = null;
        try {
            fileWriter = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
            for (String log : logCache) {
                fileWriter.write(log + "\n");
            }
            logCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.flush();
                    fileWriter.close();
                }
            } catch (Exception ignore) {
            }

        }
    }

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
        addToCache(format("D", tag, message));
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
        addToCache(format("E", tag, message));
    }

    /**
     * Writes at once on the caller's thread and cancels the now redundant scheduled write.
     */
    public synchronized void flush() {
        handler.removeMessages(WRITE_LOG);
        writeLog();
    }

    public String format(String level, String tag, String message) {
        String time;
        synchronized (simpleDateFormat) {
            time = simpleDateFormat.format(new Date());
        }
        return time + " " + level + "/" + tag + ": " + message;
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
        addToCache(format("I", tag, message));
    }

    @Override
    public void v(String tag, String message) {
        // Verbose entries go to logcat only.
        Log.v(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
        addToCache(format("W", tag, message));
    }
}
