/*
 * Wraps the path string in a File and hands it to the shared library's deleteFile helper.
 */
package com.valravia.jinyou.util;

import java.io.File;

/**
 * File helpers of the student app.
 */
public class FileUtil {

    /**
     * Deletes the folder at path with everything in it.
     */
    public static void deleteFolder(String path) {
        com.hk.zenvenix.common.util.FileUtil.deleteFile(new File(path));
    }
}
