/*
 * Returns a path string rather than a File.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;

import java.io.File;

/**
 * Where the homework screens keep their own files.
 */
public class StorageUtil {
    /**
     * The app's cache folder on external storage, or the internal one when there is none.
     */
    public static String getCacheDirector(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Both folders are app-specific; the path has no trailing separator, so callers add one
        // before a file name.
        return dir.getAbsolutePath();
    }
}
