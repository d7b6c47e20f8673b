/*
 * Copies one file's full contents into another with a single FileChannel.transferFrom call,
 * closing both channels in finally even when the copy throws.
 */
package com.ixtavan.dov.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static void copy(File src,  File desc) throws IOException {
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(src).getChannel();
            // FileOutputStream creates or truncates desc, so any existing content is replaced.
            dstChannel = new FileOutputStream(desc).getChannel();
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
        } finally {
            if (srcChannel != null) {
                srcChannel.close();
            }

            if (dstChannel != null) {
                dstChannel.close();
            }
        }
    }
}
