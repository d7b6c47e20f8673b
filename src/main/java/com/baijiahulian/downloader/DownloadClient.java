/*
 * Keeps one static application context for the downloader.
 */
package com.baijiahulian.downloader;

import android.content.Context;

/**
 * The video downloader of the player SDK: holds the application context its parts use.
 */
public class DownloadClient {

    private static Context context;

    public static void init(Context context) {
        // Storing the application context instead of the one passed in avoids holding an activity
        // for the life of the process.
        DownloadClient.context = context.getApplicationContext();
    }
}
