package com.common.lib.utils;

import java.io.File;

/**
 * File helpers of the older program: delete a file or folder with all it holds, make a folder.
 */
public class FileUtils {

    /** Deletes the file, or the folder and everything in it; a missing path does nothing. */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Makes the folder and its parents when they are missing. */
    public static void prepareDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
