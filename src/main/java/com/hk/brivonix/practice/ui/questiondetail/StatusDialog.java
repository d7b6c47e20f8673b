/*
 * An undimmed, zero-margin dialog that switches by visibility between a status panel (spinner or
 * result image plus text) and a text-only loading panel. Views are looked up in initView, and the
 * view-changing methods check them for null, so calls made earlier do nothing. reset hides both
 * panels and readies the spinner state. showStatusResult swaps the spinner for the image with a
 * fixed success message, and dismissAllowingStateLoss dismisses only a dialog that is showing.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hk.brivonix.dialog.BaseDialogFragment;
import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.ui.view.ConstraintShadowLayout;

public class StatusDialog extends BaseDialogFragment {

    private ConstraintShadowLayout statusLayout;
    private ProgressBar statusProgressBar;
    private ImageView statusImageView;
    private TextView statusTextView;

    private TextView loadingTextView;
    private ConstraintShadowLayout loadingTextLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_status_dialog;
    }

    @Override
    protected void initView(View view) {
        statusLayout = (ConstraintShadowLayout) view.findViewById(R.id.status_dialog_loading_view_layout);
        statusProgressBar = (ProgressBar) view.findViewById(R.id.status_dialog_loading_view_progress_bar);
        statusImageView = (ImageView) view.findViewById(R.id.status_dialog_loading_view_status_img);
        statusTextView = (TextView) view.findViewById(R.id.status_dialog_loading_view_status_text);

        loadingTextView = (TextView) view.findViewById(R.id.status_dialog_status_only_text);
        loadingTextLayout = (ConstraintShadowLayout) view.findViewById(R.id.status_dialog_status_only_text_layout);
    }

    /**
     * Hides both panels and the image but leaves the spinner and text visible, so a following
     * showStatusLoading shows the spinner with its text.
     */
    public void reset() {
        if (statusLayout != null) {
            statusLayout.setVisibility(View.GONE);
        }
        if (statusImageView != null) {
            statusImageView.setVisibility(View.GONE);
        }
        if (loadingTextLayout != null) {
            loadingTextLayout.setVisibility(View.GONE);
        }
        if (statusProgressBar != null) {
            statusProgressBar.setVisibility(View.VISIBLE);
        }
        if (statusTextView != null) {
            statusTextView.setVisibility(View.VISIBLE);
        }
    }

    public void showStatusLoading() {
        if (statusLayout == null) return;
        statusLayout.setVisibility(View.VISIBLE);
    }

    public void showTextLoading(String text) {
        if (loadingTextView == null || loadingTextLayout == null) {
            return;
        }
        loadingTextLayout.setVisibility(View.VISIBLE);
        loadingTextView.setText(text);
    }

    public void showStatusResult() {
        if (statusProgressBar != null) {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout.
            statusProgressBar.setVisibility(View.INVISIBLE);
        }
        if (loadingTextLayout != null) {
            loadingTextLayout.setVisibility(View.GONE);
        }
        if (statusTextView != null) {
            // The fixed success text replaces any text set by setLoadingText.
            statusTextView.setText("提交成功");
        }
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        if (statusImageView != null) {
            statusImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingText(String desc) {
        // Like the other methods, this does nothing before initView has run.
        if (statusTextView == null) return;
        statusTextView.setText(desc);
    }

    /**
     * Takes effect only once the dialog exists; before that the call is ignored.
     */
    public void setTouchOutsideCancel(boolean isCancel) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(isCancel);
        }
    }

    public void ignoreClickBack() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back key events are consumed so the back button can't close the dialog,
                    // while other keys get normal handling. Setting this listener replaces any
                    // earlier key listener.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Override
    protected int getHorizontalMargin() {
        return 0;
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }

    @Override
    protected boolean isFloatDialog() {
        return false;
    }

    @Override
    protected float getDimAmount() {
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        return 0;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Returns early when there is no dialog or it isn't showing, so repeated calls, or calls
        // before show, do nothing.
        if (getDialog() == null) {
            return;
        }
        if (!getDialog().isShowing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

}
