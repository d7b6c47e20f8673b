/*
 * readFile sizes a buffer from File.length and reads until the buffer is full or the stream ends.
 * coverContent opens the file read-write, seeks, and writes in place without truncating. Both
 * methods print and swallow any IOException, reporting failure only through their return value.
 */
package com.valravia.player.sdk.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File access of the player SDK: whole-file reads and in-place overwrites.
 */
public class FileUtil {

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            // One read may return fewer bytes than asked for, so the loop continues until the
            // buffer is full.
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    // If the stream ends early, the remaining bytes stay zero and the array keeps
                    // the length taken at the start.
                    break;
                }
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes content over the file from offset on; returns false when that fails. */
    public static boolean coverContent(String path, byte[] content, long offset) {
        if (content == null) {
            return false;
        }
        RandomAccessFile file = null;
        try {
            // Mode "rw" creates the file if it does not exist.
            file = new RandomAccessFile(path, "rw");
            // For example, writing 4 bytes at offset 2 of a 10-byte file replaces bytes 2 to 5 and
            // leaves the length at 10. An offset past the end makes the file longer.
            file.seek(offset);
            file.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
