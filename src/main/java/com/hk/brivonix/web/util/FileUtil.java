/*
 * Writes byte arrays to files and copies streams, closing resources without letting close failures
 * escape. writeToFileWithPath wraps the data in a stream, passes it to writeToStream, then closes
 * both streams through closeSilently. Errors are printed and result in a null return.
 */
package com.hk.brivonix.web.util;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * A null resource is skipped; an IOException from close is printed and swallowed.
     */
    public static void closeSilently(Closeable resource) {
        if(resource == null) {
            return;
        }

        try {
            resource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储文件
     *
     * @param fileName 文件名称
     * @param data     文件数据
     * @return 文件存储完整名称
     */
    public static String writeToFileWithPath(String fileName, byte[] data) {
        FileOutputStream fileOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        String completefileName = null;
        try {
            File file = new File(fileName);
            // An existing file is deleted first. The FileOutputStream below creates it again
            // empty, so no old content is kept.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }
            byteArrayInputStream = new ByteArrayInputStream(data);
            fileOutputStream = new FileOutputStream(file);
            writeToStream(fileOutputStream, byteArrayInputStream);
            file.setLastModified(System.currentTimeMillis());
            completefileName = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeSilently(fileOutputStream);
            closeSilently(byteArrayInputStream);
        }
        // Returns the absolute path on success, or null if any step threw.
        return completefileName;

    }

    /**
     * 存储文件流
     */
    public static void writeToStream(OutputStream os, InputStream is) throws IOException {
        byte[] b = new byte[1024];
        int k;
        // Stops when read returns zero or -1. A 2500-byte input is copied as 1024, 1024 and 452
        // bytes, each chunk flushed.
        while ((k = is.read(b)) > 0) {
            os.write(b, 0, k);
            os.flush();
        }

        os.flush();
    }

}
