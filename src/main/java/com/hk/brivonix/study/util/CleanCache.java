/*
 * Walks the internal and external cache directories recursively, sums the length of every file,
 * and formats the total with two decimals.
 */
package com.hk.brivonix.study.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部 cache 目录）的大小，设置页“清除缓存”清的就是这两个目录
 */
public class CleanCache {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    private static long getFolderSize(File file) {
        // getExternalCacheDir can return null when external storage is unavailable. A null,
        // missing or unlistable directory counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        // Under 1024 bytes shows "0K". For example, 1536 bytes gives "1.50K" and 5242880 bytes
        // gives "5.00M".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.2fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fM", mb);
        }
        return String.format(Locale.CHINA, "%.2fG", mb / 1024);
    }
}
