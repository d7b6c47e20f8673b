package com.common.lib.utils;

import android.os.Environment;

import java.io.File;

/**
 * The external storage ("SD card"): whether it is mounted, and its root path.
 */
public class SdcardUtils {

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The root of the external storage, ending in a file separator. */
    public static String getSDCardPathWithFileSeparators() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
