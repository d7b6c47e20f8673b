/*
 * Reads, writes and deletes whole strings as files in the app's private internal storage,
 * addressed by file name.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class AiSpokenStorageUtil {

    /**
     * A null context makes this a no-op; the path is built under getFilesDir, the same directory
     * that openFileInput and openFileOutput use.
     */
    public static void delete(Context context, String filename) {
        if (context != null) {
            String dir = context.getFilesDir().getAbsolutePath();
            String path = dir + "/" + filename;

            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Lines are joined without their line breaks, so a file holding "a", a newline and "b" loads
     * as "ab". A missing file returns null, and other read errors propagate after the reader is
     * closed.
     */
    public static String loadStringFromFile(Context context, String filename) throws IOException {
        String string = null;
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = context.openFileInput(filename);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            string = stringBuilder.toString();
        } catch (FileNotFoundException ex) {
            return null;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        return string;
    }

    /**
     * MODE_PRIVATE replaces any existing content. Errors while opening or writing are caught and
     * dropped, so only a failing close reaches the caller as an IOException.
     */
    public static void saveStringToFile(Context context, String filename, String string) throws IOException {
        Writer writer = null;
        try {
            FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // The writer, like the reader in loadStringFromFile, uses the platform default
            // charset.
            writer = new OutputStreamWriter(outputStream);
            writer.write(string);
        } catch (Exception ex) {
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
