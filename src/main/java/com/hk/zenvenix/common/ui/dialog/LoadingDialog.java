/*
 * Non-cancelable loading dialog whose background dim is removed unless requested, with a mask view
 * tinted in the reading-mode color while that mode is on. showLoading shows the dialog only for a
 * live Activity context and updates the mask on every call. dismissLoading skips dismissing only
 * when the Activity is finishing or destroyed.
 */
package com.hk.zenvenix.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.ui.view.RoundImageView;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.ColorUtil;
import com.hk.zenvenix.common.util.ViewUtil;

public class LoadingDialog extends Dialog {
    private RoundImageView mMakeView;
    private boolean mShowBackground;
    private boolean isColor;
    private Context mContext;

    public LoadingDialog(Context context) {
        this(context, R.style.MyTheme_Dialog);
    }

    public LoadingDialog(Context context, boolean showBackground) {
        this(context);
        // Read in onCreate, which runs on first show, so setting it after the delegating
        // constructor still takes effect.
        mShowBackground = showBackground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog_fragment_loading_view);
        this.setCancelable(false);
        if (!mShowBackground) {
            this.getWindow().getAttributes().dimAmount = 0.0f;
        }
        mMakeView = findViewById(R.id.student_dialog_fragment_loading_view_mask);
    }

    public void showLoading() {
        if (!this.isShowing() && mContext != null) {
            // A non-Activity context never shows the dialog, and errors from show are only
            // printed.
            if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                try {
                    show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (AppCacheHolder.getAppCacheHolder().isOpenReadingMode()) {
            // The color drawable is set once; later calls only toggle visibility.
            if (!isColor) {
                isColor = true;
                if (mMakeView != null) {
                    mMakeView.setImageDrawable(new ColorDrawable(ColorUtil.getReadingModeColor()));
                }
            }
            ViewUtil.setVisibility(mMakeView, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(mMakeView, View.GONE);
        }
    }

    public void dismissLoading() {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    LoadingDialog.this.dismiss();
                }
            } else {
                LoadingDialog.this.dismiss();
            }
        } else {
            LoadingDialog.this.dismiss();
        }

    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Keeps the caller's context itself, because the Activity checks need it rather than the
        // themed wrapper a Dialog builds.
        mContext = context;
    }
}
