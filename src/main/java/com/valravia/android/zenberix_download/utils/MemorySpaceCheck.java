/*
 * Reports the free bytes that StatFs sees on the primary external storage volume.
 */
package com.valravia.android.zenberix_download.utils;

import android.os.Environment;
import android.os.StatFs;

public class MemorySpaceCheck {

    /**
     * 外部存储的可用字节数
     */
    public static long getSDAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
