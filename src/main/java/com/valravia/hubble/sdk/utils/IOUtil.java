/*
 * Close helper that ignores null and swallows any close failure, suited to finally blocks.
 */
package com.valravia.hubble.sdk.utils;

import java.io.Closeable;

/**
 * Quiet closing of streams and readers.
 */
class IOUtil {

    static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
