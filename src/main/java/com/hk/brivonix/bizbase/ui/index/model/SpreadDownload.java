/*
 * Wraps one banner's image download in a DownloadUtil call and keeps the okhttp Call so the
 * download can be cancelled. A failed download deletes the partial file at the banner's path.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import com.hk.brivonix.bizbase.manager.DownloadUtil;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads the image of one spread (splash) ad to its banner's path.
 */
public class SpreadDownload {

    private final BannerModel.Banner mBanner;
    /**
     * Null until start runs; each start replaces it, so cancel only reaches the latest call.
     */
    private Call mCall;

    public SpreadDownload(BannerModel.Banner banner) {
        mBanner = banner;
    }

    public void start() {
        mCall = DownloadUtil.download(mBanner.image, mBanner.path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(String msg) {
                // A broken file would be taken for a finished one on the next start.
                new File(mBanner.path).delete();
            }
        });
    }

    /**
     * Works before start, since mCall is then null, and after a finished or cancelled call;
     * cancelling twice does nothing.
     */
    public void cancel() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
