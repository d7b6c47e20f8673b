/*
 * Holds the service's manager in a public static field.
 */
package com.baijiahulian.downloader.download;

/**
 * Holds the manager the download service runs with; BJVideoPlayerSDK clears it on release.
 */
public class VideoDownloadService {

    /**
     * Public and mutable; other code sets and clears it directly.
     */
    public static VideoDownloadManager DOWNLOAD_MANAGER;
}
