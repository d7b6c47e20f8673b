/*
 * Deletes a file or a whole directory tree, recursing depth first so children go before their
 * parent.
 */
package com.valravia.android.zenberix_download.utils;

import android.text.TextUtils;

import java.io.File;

public class FileOperationUtil {

    /**
     * 删除文件或整个目录，路径为空或不存在时不做任何事
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Returns only the top file's delete result. A child that fails to delete leaves the directory
     * non-empty, so the directory's own delete then returns false.
     */
    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
