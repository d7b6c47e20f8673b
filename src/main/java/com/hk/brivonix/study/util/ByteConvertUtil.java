/*
 * Formats a byte count as a readable size. It picks the largest 1024-based unit (GB, MB, KB) whose
 * value is at least 1 and prints it with two decimals, or prints plain bytes below 1024.
 */
package com.hk.brivonix.study.util;

import java.text.DecimalFormat;

public class ByteConvertUtil {
    /**
     * 将大小转化
     *
     * @param size file length bytes
     * @return '0.00 MB' '0.00 KB'
     */
    public static String getSize(long size) {

        String sizeString;
        final DecimalFormat format = new DecimalFormat("0.00");

        // Units are checked from largest to smallest and the first one reaching 1 wins: 1536 gives
        // "1.50 KB", 1048576 gives "1.00 MB" and 1023 gives "1023 B".
        double gb = size / 1024.0 / 1024 / 1024;
        if (gb >= 1) {
            sizeString = format.format(gb) + " GB";
            return sizeString;
        }

        double mb = size / 1024.0 / 1024;
        if (mb >= 1) {
            sizeString = format.format(mb) + " MB";
            return sizeString;
        }

        double kb = size / 1024.0;
        if (kb >= 1) {
            sizeString = format.format(kb) + " KB";
            return sizeString;
        }

        // Zero and negative sizes also end here as raw bytes.
        sizeString = size + " B";
        return sizeString;
    }
}
