/*
 * Lists the immediate children of a directory, sorted into folder names and file names under the
 * keys FILE_TYPE_FOLDER and FILE_TYPE_FILE, and logs each name. It returns null when the path does
 * not exist, but an empty map for an empty directory.
 */
package com.hk.zenvenix.offline.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {
    /**
     * Map keys. A key is present only when at least one entry of that kind was found, so callers
     * must expect either key to be missing.
     */
    public static final String FILE_TYPE_FOLDER = "folders";
    public static final String FILE_TYPE_FILE = "files";

    public static Map<String, ArrayList<String>> getFileName(String strPath) {
        Map<String, ArrayList<String>> map = new HashMap<>();
        ArrayList<String> folders = null;
        ArrayList<String> files = null;

        File f = new File(strPath);
        if (!f.exists()) {
            System.out.println(strPath + " not exists");
            return null;
        }

        File fa[] = f.listFiles();
        for (int i = 0; i < fa.length; i++) {
            File fs = fa[i];
            // Not recursive; anything that is not a directory is listed as a file.
            if (fs.isDirectory()) {
                if (folders == null) {
                    folders = new ArrayList<>();
                }
                folders.add(fs.getName());
                LogUtil.log(FileUtil.class, "s.getName()_____ml___" + fs.getName());
            } else {
                if (files == null) {
                    files = new ArrayList<>();
                }
                files.add(fs.getName());
                LogUtil.log(FileUtil.class, "s.getName()_____n___" + fs.getName());
            }
        }
        if (folders != null) {
            map.put(FILE_TYPE_FOLDER, folders);
        }
        if (files != null) {
            map.put(FILE_TYPE_FILE, files);
        }

        return map;
    }

}
