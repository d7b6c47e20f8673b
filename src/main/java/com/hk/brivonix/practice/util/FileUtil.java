/*
 * Static helpers for answer files: a streamed MD5 turned into lowercase hex, a file created under
 * a subfolder of app-specific storage, and a quiet delete. Each helper reports failure by
 * returning null or doing nothing, never by throwing.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Files of homework answers: their MD5 (to tell answers' files apart), where recorded videos go,
 * and removing them.
 */
public class FileUtil {

    /**
     * Hex MD5 of the file's bytes, or null when it can't be read.
     */
    public static String getFileHashMD5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // try-with-resources closes the stream on every path; a missing file, a read error or an
        // unavailable MD5 all fall to the catch and give null.
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks so a large video is never held in memory whole; only len bytes
            // of the last chunk are hashed.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two hex digits per byte, so the 16-byte digest becomes 32 characters; %02x keeps
                // the leading zero, e.g. 0x0a gives "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new empty file named fileName in dir under the app's files folder; null if it can't be made.
     */
    public static File createFile(Context context, String dir, String fileName) {
        // getExternalFilesDir is null when shared storage is unavailable, so the internal files
        // folder is used instead.
        File folder = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        try {
            // A file that already exists is returned unchanged, with its old content.
            return file.exists() || file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // The result of delete is not checked.
            new File(filePath).delete();
        }
    }
}
