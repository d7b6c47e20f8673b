/*
 * Saves a log message to a file, then logs either where it went or that saving failed.
 */
package com.valravia.android.bjlog;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileLog {

    private static final String FILE_PREFIX = "BJLog_";
    private static final String FILE_FORMAT = ".log";

    /**
     * Writes the head and the message into targetDirectory/fileName, replacing the file; without a
     * name the file is named by the time.
     */
    public static void printFile(String tag, File targetDirectory, String fileName, String headString, String msg) {
        // The default name is BJLog_ followed by currentTimeMillis and .log, so files written in
        // different milliseconds do not overwrite each other.
        fileName = (fileName == null) ? FILE_PREFIX + System.currentTimeMillis() + FILE_FORMAT : fileName;
        if (save(targetDirectory, fileName, msg)) {
            Log.d(tag, headString + " save log success ! location is >>>" + targetDirectory.getAbsolutePath() + "/" + fileName);
        } else {
            Log.e(tag, headString + "save log fails !");
        }
    }

    /**
     * mkdirs creates any missing parents, and its false result when the folder already exists is
     * ignored. Any failure, including a null folder, ends in the catch and gives false.
     */
    private static boolean save(File dic, String fileName, String msg) {
        File file = new File(dic, fileName);
        try {
            dic.mkdirs();
            // FileOutputStream truncates an existing file. try-with-resources closes the writer,
            // which flushes the UTF-8 bytes, even when write throws.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                writer.write(msg);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
