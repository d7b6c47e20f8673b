/*
 * Ensures a directory exists at a path.
 */
package com.baijiahulian.pay.sdk.utils;

import java.io.File;

public class FileUtils {

    /**
     * The directory at path, made if it is missing; null when it can't be made.
     */
    public static File createDirIfNotExists(String path) {
        File dir = new File(path);
        // A plain file at the path fails both tests, so it gives null.
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }
}
