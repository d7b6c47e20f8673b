/*
 * Wraps a file download in a listener callback. It builds a DownloadModel for the URL and
 * destination, hands it to OkHttp.download, and turns the download callbacks into ApiListener
 * calls. A failure reports code -1 with the message, a success passes the saved path, and progress
 * updates are ignored.
 */
package com.valravia.jinyou.api;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.jinyou.model.DownloadModel;
import com.valravia.plugins.rxnetwork.reconsitution.OkHttp;
import com.valravia.plugins.rxnetwork.reconsitution.callback.DownloadCallBack;
import com.hk.zenvenix.common.network.ApiListener;

import java.io.File;

public class DownloadApi {

    public static void download(Context context, String url, File destination, final ApiListener listener) {

        final DownloadModel model = new DownloadModel(url, null, destination, false);
        OkHttp.download(model, new DownloadCallBack() {
            @Override
            public void onDownloadFailed(String errorMessage) {
               listener.onFailed(-1, errorMessage);
            }

            @Override
            public void onDownloadSuccess(String path) {
                // A null or empty path reaches the listener as null, not as an empty string.
                if (TextUtils.isEmpty(path)) {
                    listener.onSuccess(null, null, "");
                } else {
                    listener.onSuccess(null, path, "");
                }
            }

            @Override
            public void onDownloading(int progress) {

            }
        });
    }
}
