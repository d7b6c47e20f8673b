/*
 * Extracts a zip archive into the directory that holds it, and reports the result through an
 * optional callback instead of throwing. Entries are read in order from one ZipInputStream. Each
 * file is copied through a shared 8 KiB buffer into its own output stream, which copy closes.
 */
package com.valravia.android.zenberix_download.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public interface UnZipCallBack {
        void onUnZipSuccess(String folder);

        void onUnZipFailed(Exception e);
    }

    /**
     * 把压缩包解压到它所在的目录
     */
    public static void unZip(String zipPath, UnZipCallBack callBack) {
        File zipFile = new File(zipPath);
        File folder = zipFile.getParentFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            // The trailing separator makes the prefix test match only paths inside the folder, not
            // a sibling folder such as folder2.
            String base = folder.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // An entry whose canonical path resolves outside the folder, such as ../x, stops
                // extraction with an IOException; files already written stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created here because an archive need not list a directory entry
                // before the files inside it.
                target.getParentFile().mkdirs();
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // each copy writes exactly one entry and leaves the zip stream open for the next
                // getNextEntry.
                copy(in, new FileOutputStream(target), buffer);
            }
            // Success is reported only after every entry has been written; any IOException goes to
            // onUnZipFailed instead.
            if (callBack != null) {
                callBack.onUnZipSuccess(folder.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onUnZipFailed(e);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
