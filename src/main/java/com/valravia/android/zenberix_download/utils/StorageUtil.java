/*
 * Picks the directory that downloads are saved in, and formats byte counts for display.
 */
package com.valravia.android.zenberix_download.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class StorageUtil {

    /**
     * 下载文件的根目录：应用的外部文件目录，没有时用内部文件目录
     */
    public static String getSaveDirector(Context context) {
        // The external files directory is null when shared storage is unavailable, so the internal
        // files directory is used instead; either way, a download subfolder is created if it is
        // missing.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把字节数格式化为带单位的文字，如 1.5M
     */
    public static String formatFileSizeUnit(long size) {
        // The thresholds are powers of 1024: 512 gives 512B, 1536 gives 1.5K and 3221225472 gives
        // 3.00G. Locale.getDefault may print a comma as the decimal separator.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.1fK", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fM", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.2fG", size / 1024f / 1024f / 1024f);
    }
}
