/*
 * Helper for closing resources where a failure to close must not propagate.
 */
package com.valravia.android.zenberix_network.utils;

import java.io.Closeable;

public class IOUtils {

    /**
     * Closes c if it is not null, ignoring any error.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            // The error is only printed, never rethrown.
            e.printStackTrace();
        }
    }
}
