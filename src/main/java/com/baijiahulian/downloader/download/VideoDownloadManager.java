/*
 * Holds the manager singleton in a public static field.
 */
package com.baijiahulian.downloader.download;

/**
 * The download manager singleton; BJVideoPlayerSDK clears it to release the download client.
 */
public class VideoDownloadManager {

    /**
     * Public and mutable, so other classes can clear or replace it directly.
     */
    public static VideoDownloadManager mInstance;
}
