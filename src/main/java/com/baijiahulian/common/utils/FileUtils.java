/*
 * Picks a writable cache directory, preferring external storage.
 */
package com.baijiahulian.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The app's cache folder on external storage when it is mounted and writable, else the
     * internal cache folder.
     */
    public static String tryGetGoodDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Checks run left to right: no external dir, a dir that is missing and cannot be created,
        // or one that is not writable each fall back to the internal cache dir.
        if (dir == null || (!dir.exists() && !dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
