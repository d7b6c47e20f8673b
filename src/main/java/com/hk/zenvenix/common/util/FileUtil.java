/*
 * Small file helpers: checking a name among the app's assets, reading a stream fully into text,
 * and deleting a file tree.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static boolean isAssetFileExists(Context context, String fileName) {
        try {
            // Only the top level of the assets is listed, so a name inside a subfolder never
            // matches. A listing error also yields false.
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    if (name.equals(fileName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the whole stream as UTF-8 text, trimmed, and closes it.
     */
    public static String inputStreamString(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            e.printStackTrace();
            // Null marks a read error; the finally block closes the stream on both paths.
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a directory that still holds
        // entries. listFiles gives null on an I/O error, and then only the delete below is tried.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result of delete is ignored, so a failure passes without notice.
        file.delete();
    }
}
