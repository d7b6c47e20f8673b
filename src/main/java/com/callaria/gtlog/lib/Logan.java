/*
 * Puts log entries, flushes and uploads onto a queue as tasks so that none of them overlap. init
 * checks the config and creates both folders before queueing cleanup. w records the caller's
 * thread details before posting. The worker stores each entry as JSON, encrypts it and appends it
 * to the cache, which a flush appends to the current day's file. A send flushes first, so the
 * uploaded file holds everything written before the send. Every public call is dropped while no
 * valid config has been set.
 */
package com.callaria.gtlog.lib;

import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local log writer. Entries are encrypted one a line (AES/CBC, Base64) into a cache file under the
 * cache path; a flush moves them into the day's file under the path, named by
 * LogFileUtil.getDayStr. Writes, flushes and sends run in order on one worker thread.
 */
public class Logan {

    private static final String TAG = "Logan";
    private static final String CACHE_FILE = "logan.cache";
    /**
     * The cache is moved into the day's file once it grows past this size.
     */
    private static final long MAX_CACHE = 64 * 1024;

    /**
     * Only controls printing of stack traces and debug logs; failures are silent otherwise.
     */
    static boolean sDebug = false;

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Null until a valid init; post drops every action while it is null.
     */
    private static volatile LoganConfig sConfig;

    public static void init(LoganConfig config) {
        // An invalid config leaves sConfig null, so later w, f and s calls do nothing.
        if (config == null || !config.isValid()) {
            Log.e(TAG, "LoganConfig is invalid, logs are not written");
            return;
        }
        new File(config.mCachePath).mkdirs();
        new File(config.mPath).mkdirs();
        sConfig = config;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Entries cached before the last exit go to today's file.
                flushCache();
                deleteExpiredFiles();
            }
        });
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void w(String log, int type) {
        WriteAction writeAction = new WriteAction();
        writeAction.log = log;
        writeAction.flag = type;
        // These are captured on the calling thread, because on the worker they would describe the
        // worker.
        writeAction.localTime = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        writeAction.threadName = thread.getName();
        writeAction.threadId = thread.getId();
        writeAction.isMainThread = Looper.getMainLooper() == Looper.myLooper();
        LoganModel model = new LoganModel();
        model.action = LoganModel.Action.WRITE;
        model.writeAction = writeAction;
        post(model);
    }

    public static void f() {
        LoganModel model = new LoganModel();
        model.action = LoganModel.Action.FLUSH;
        post(model);
    }

    /**
     * Sends the file of each day in dates through runnable, one after another; days without a
     * file are skipped.
     */
    public static void s(String[] dates, SendLogDefaultRunnable runnable) {
        // Each date becomes its own task and they all share one runnable. That works because a
        // file is set just before each run and tasks never overlap.
        for (String date : dates) {
            SendAction sendAction = new SendAction();
            sendAction.date = date;
            sendAction.sendLogRunnable = runnable;
            LoganModel model = new LoganModel();
            model.action = LoganModel.Action.SEND;
            model.sendAction = sendAction;
            post(model);
        }
    }

    /**
     * @return the size of each day's log file by day, or null before init
     */
    public static Map<String, Long> getAllFilesInfo() {
        LoganConfig config = sConfig;
        if (config == null) {
            return null;
        }
        // listFiles returns null when the folder is missing or unreadable.
        File[] files = new File(config.mPath).listFiles();
        if (files == null) {
            return null;
        }
        Map<String, Long> info = new HashMap<>();
        for (File file : files) {
            String day = LogFileUtil.getFileDay(file);
            // Files whose names getFileDay does not turn into a day are left out.
            if (file.isFile() && day != null) {
                info.put(day, file.length());
            }
        }
        return info;
    }

    private static void post(final LoganModel model) {
        // Actions fail silently before init or when the model's isValid is false.
        if (sConfig == null || !model.isValid()) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A failure ends only this task, and it is reported only when sDebug is set.
                try {
                    switch (model.action) {
                        case WRITE:
                            write(model.writeAction);
                            break;
                        case FLUSH:
                            flushCache();
                            break;
                        case SEND:
                            // Flushing first moves entries still in the cache into today's file
                            // before that file is uploaded.
                            flushCache();
                            send(model.sendAction);
                            break;
                    }
                } catch (Exception e) {
                    if (sDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static void write(WriteAction action) throws Exception {
        File cache = new File(sConfig.mCachePath, CACHE_FILE);
        File dayFile = new File(sConfig.mPath, LogFileUtil.getCurrentDayStr());
        // Cache bytes count too, because a flush adds them to today's file. Example: mMaxFile 10
        // MB, day file 9.99 MB and cache 20 KB, so the entry is dropped.
        if (dayFile.length() + cache.length() >= sConfig.mMaxFile) {
            // The day's file is full.
            return;
        }
        JSONObject json = new JSONObject();
        json.put("c", action.log);
        json.put("f", action.flag);
        json.put("l", action.localTime);
        json.put("n", action.threadName);
        json.put("i", action.threadId);
        json.put("m", action.isMainThread);
        // A fresh cipher is used per entry, so every line restarts CBC from the iv and can be
        // decrypted on its own.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sConfig.mEncryptKey16, "AES"),
                new IvParameterSpec(sConfig.mEncryptIv16));
        byte[] encrypted = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps each entry's Base64 on one line, so the newline separates entries.
        String line = Base64.encodeToString(encrypted, Base64.NO_WRAP) + "\n";
        try (OutputStream out = new FileOutputStream(cache, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        }
        // Example: once an append brings the cache to 65536 bytes or more, it is moved into the
        // day's file at once.
        if (cache.length() >= MAX_CACHE) {
            flushCache();
        }
    }

    private static void flushCache() {
        File cache = new File(sConfig.mCachePath, CACHE_FILE);
        // length() is also 0 when the cache file does not exist.
        if (cache.length() == 0) {
            return;
        }
        // The day used is the day of the flush, not the day of the write.
        File dayFile = new File(sConfig.mPath, LogFileUtil.getCurrentDayStr());
        try (InputStream in = new FileInputStream(cache);
             OutputStream out = new FileOutputStream(dayFile, true)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            if (sDebug) {
                e.printStackTrace();
            }
            return;
        }
        // The cache is deleted only after the whole copy succeeded; after an IOException it stays
        // for the next flush.
        cache.delete();
    }

    private static void send(SendAction action) {
        // The date string is used directly as a file name, so it must be in the same form as the
        // day file names.
        File file = new File(sConfig.mPath, action.date);
        if (!file.isFile()) {
            if (sDebug) {
                Log.d(TAG, "no log file of " + action.date);
            }
            return;
        }
        action.sendLogRunnable.setUploadLogFile(file);
        // The runnable runs on the worker thread, and the queue waits until it returns.
        action.sendLogRunnable.run();
    }

    /**
     * Keeps the files of the last mDay days, today included.
     */
    private static void deleteExpiredFiles() {
        File[] files = new File(sConfig.mPath).listFiles();
        if (files == null) {
            return;
        }
        // Example: with mDay 7 the cutoff lies six days before getCurrentDayTimeMS. A day whose
        // getDayTimeMS is below the cutoff is deleted, and one equal to it is kept.
        long oldestKept = LogFileUtil.getCurrentDayTimeMS() - (sConfig.mDay - 1) * LogFileUtil.ONE_DAY_MILLS;
        for (File file : files) {
            String day = LogFileUtil.getFileDay(file);
            if (file.isFile() && day != null && LogFileUtil.getDayTimeMS(day) < oldestKept) {
                file.delete();
            }
        }
    }
}
