/*
 * Reports whether the video's signal file is ready: both files on success, an error number and
 * message on failure.
 */
package com.zenberix.wzzbvideoplayer.listeners;

import java.io.File;

/**
 * Told whether the video's signal file is ready.
 */
public interface OnVideoSignalInitListener {
    void onVideoSignalInitSuccess(File videoSignalFile, File videoSignalPptFile);
    void onVideoSignalInitFailed(long errNo, String errMsg);
}
