/*
 * Logs messages prefixed with the caller's class name to three places: OfflineManager's showLog,
 * Android logcat and an appended log.txt. The file location is static state set either by startLog
 * from FileManager.AppFilePath, which also deletes the previous log, or by setFilePath; one of
 * them must run before log.
 */
package com.hk.zenvenix.offline.util;

import android.util.Log;

import com.hk.zenvenix.offline.common.OfflineManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class LogUtil {

    static String logFilePath;
    static String logDirPath;


    public static void startLog() {
        // Depends on FileManager.init having set AppFilePath, which already ends with a separator.
        logDirPath = FileManager.AppFilePath;
        logFilePath = logDirPath + "log.txt";
        Log.i("yujianOffline", "文件path：" + logDirPath);
        File file = new File(logFilePath);
        if (file.exists()) {
            file.delete();
        }
    }



    public static void log(Class c, String log) {
        log = c.getName() + "__" + log;
        OfflineManager.getInstance().showLog(log);
        Log.i("yujianOffline", log);
        writeLogToFile(log);
    }

    public static void setFilePath(String filepath) {
        Log.i("yujianOffline", "path::" + filepath);
        logDirPath = filepath;
        // "log.txt" is appended directly, so filepath needs a trailing separator: "/a/b/" gives
        // "/a/b/log.txt", but "/a/b" gives "/a/blog.txt".
        logFilePath = logDirPath + "log.txt";
    }

    /**
     * 将LOG写入文件
     */
    private static void writeLogToFile(String log) {
        // Recreates the directory if needed and opens the file in append mode for each message.
        // Write errors are printed and swallowed, so logging never throws.
        File dirFile = new File(logDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        try {
            File f = new File(logFilePath);
            if (!f.exists()) {
                f.createNewFile();
            }

            BufferedWriter writer = new BufferedWriter(
                    new FileWriter(logFilePath, true));
            writer.write(log + "\r\n");
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface LogCallBack {
        void log(String logs);
    }
}
