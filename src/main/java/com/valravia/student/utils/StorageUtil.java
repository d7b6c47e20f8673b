/*
 * getSaveDirector and the size formatting go to the download core's StorageUtil, which has the
 * same simple name and so is written out in full. The other methods read the file system directly.
 */
package com.valravia.student.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where offline videos are saved (the same folder as the download core's), whether a volume has
 * room for a download, and how much the app's caches hold.
 */
public class StorageUtil {

    public static String getSaveDirector(Context context) {
        return com.valravia.android.zenberix_download.utils.StorageUtil.getSaveDirector(context);
    }

    /** True when the volume holding director has at least size bytes free. */
    public static boolean sufficiencyStorage(String director, long size) {
        try {
            // StatFs throws for a path it cannot read, and the catch below turns that into "no
            // room".
            return new StatFs(director).getAvailableBytes() >= size;
        } catch (Exception e) {
            return false;
        }
    }

    /** The size of the internal and (when mounted) external cache folders, e.g. "1.5M". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while the volume is mounted. getExternalCacheDir can
        // still return null, which getFolderSize counts as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return com.valravia.android.zenberix_download.utils.StorageUtil.formatFileSizeUnit(size);
    }

    /**
     * The method sums file lengths depth-first.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, and such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
