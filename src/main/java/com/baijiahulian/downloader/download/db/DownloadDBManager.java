/*
 * Holds the database singleton in a public static field.
 */
package com.baijiahulian.downloader.download.db;

/**
 * The download database singleton; BJVideoPlayerSDK clears it on release.
 */
public class DownloadDBManager {

    /**
     * Public and mutable; other code clears it directly.
     */
    public static DownloadDBManager INSTANCE;
}
