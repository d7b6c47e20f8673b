/*
 * Shows a centered dialog that downloads one file and reports its percentage. The caller fills a
 * Builder and passes it to newStance, which stores it as the serializable "type" argument.
 * bindViews reads it back, and initData starts the download through DownloadUtil when the url is
 * non-empty. The progress, success and failure callbacks post text updates to the main thread
 * through mHandler, and success also hands path, name and type to the registered
 * OnDownloadListener. Dismissal cancels the network call and clears the handler, so later
 * callbacks find it null and stop posting.
 */
package com.hk.brivonix.study.ui.download.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.download.model.DownloadModel;
import com.hk.brivonix.study.ui.download.util.DownloadUtil;
import com.hk.brivonix.study.util.StudyUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;

import okhttp3.Call;

public class DownloadProgressDialog extends StudentBaseDialogFragment {
    private OnDownloadListener onDownloadListener;
    /**
     * Main-looper handler that moves download callbacks onto the UI thread; it is set to null on
     * dismissal, and the callbacks check for that before posting.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView progressTV;
    private Builder builder;
    private IRequest request;
    /**
     * OkHttp call returned by DownloadUtil.download, kept so that dismissal can cancel the
     * transfer.
     */
    private Call call;


    /**
     * Calls the superclass first, then cancels the request and the call and drops pending posts.
     * removeCallbacksAndMessages(null) clears every queued runnable, so a queued "%" update cannot
     * reach the view after dismissal, and nulling mHandler makes a second cleanup, such as
     * onDismiss, skip this step.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (request != null) {
            request.cancel();
        }
        if (call != null) {
            call.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Builder must be Serializable because it travels in the fragment arguments, so a recreated
     * dialog gets the same settings.
     */
    public static DownloadProgressDialog newStance(Builder builder) {
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_download_progress;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        Bundle bundle = getArguments();
        // Reads back the Builder that newStance stored under the same "type" key.
        builder = (Builder) bundle.getSerializable("type");
        if (builder == null) {

        }
    }

    @Override
    protected void initData() {
        // With a null or empty url nothing is downloaded and only the cancel button is wired.
        if (!TextUtils.isEmpty(builder.url)) {
            DownloadModel downloadModel = new DownloadModel();
            downloadModel.url = builder.url;
            downloadModel.path = builder.path;
            downloadModel.isBreakPointResume = builder.isBreakPointResume;
            call = DownloadUtil.download(downloadModel.url, downloadModel.path, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    // The "100%" text is posted rather than set directly, while the listener call
                    // below runs on the callback's own thread.
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (viewQuery != null) {
                                    viewQuery.id(R.id.student_dialog_fragment_download_progress_progress)
                                            .text("100%");
                                }
                            }
                        });
                    }
                    // Passes the builder's path, name and type, not the path argument of this
                    // callback.
                    if (onDownloadListener != null)
                        onDownloadListener.onComplete(DownloadProgressDialog.this, builder.path, builder.name, builder.type);
                }

                @Override
                public void onDownloading(final int progress) {
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (viewQuery != null) {
                                viewQuery.id(R.id.student_dialog_fragment_download_progress_progress)
                                        .text(progress + "%");
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed(String errorInfo) {
                    // Failure only replaces the progress text with a fixed message and leaves the
                    // dialog open.
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (viewQuery != null) {
                                viewQuery.id(R.id.student_dialog_fragment_download_progress_progress)
                                        .text("缓存失败");
                            }
                        }
                    });
                }
            });
        }

        // Cancel calls dismissAllowingStateLoss, which also cancels the download call and clears
        // the handler.
        viewQuery.id(R.id.student_dialog_fragment_download_progress_cancel)
                .view(TextView.class)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (request != null) {
                            request.cancel();
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * Repeats the cleanup of dismissAllowingStateLoss, so dismissal by back press or outside touch
     * also stops the download; the null checks make it harmless when both run.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (request != null) {
            request.cancel();
        }
        if (call != null) {
            call.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLandscapeMargin() {
        // Centers 280dp of content, for example a 1920px screen at density 3 gives 840px of
        // content and (1920 - 840) / 2 = 540px per side.
        int screenWidth = StudyUtil.getScreenWidthPixels(getContext());
        int contentWidth = DpPx.dip2px(getContext(), 280.0F);
        return (screenWidth - contentWidth) / 2;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }


    /**
     * url and path drive the download; name and type are only handed back through onComplete, and
     * isBreakPointResume defaults to false.
     */
    public static class Builder implements Serializable {
        public String url;
        public String path;
        public String name;
        public int type;
        public boolean isBreakPointResume = false;

    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Receives the dialog itself so the caller can dismiss it after the download completes.
     */
    public interface OnDownloadListener {
        void onComplete(DialogFragment dialog, String path, String name, int type);
    }
}
