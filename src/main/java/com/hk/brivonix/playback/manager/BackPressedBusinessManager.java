/*
 * Turns a back press during playback into an exit confirmation dialog, and forwards the dialog's
 * show, dismiss and button events to listeners the caller registers. The dialog is built lazily by
 * showExitDialog, kept while it is open, and rebuilt on the next call once it has been dismissed.
 * Every listener is held in a field and read only when its event fires, so setters may be called
 * before or after the dialog exists. checkTime is a separate ratio test with no link to the
 * dialog.
 */
package com.hk.brivonix.playback.manager;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baijiahulian.live.ui.R;

public class BackPressedBusinessManager {
    private OnShowExceptionCallback mOnShowExceptionCallback;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;
    private MaterialDialog.SingleButtonCallback mOnNegativeBtnClickListener;
    private MaterialDialog.SingleButtonCallback mOnPositiveBtnClickListener;
    /**
     * Holds the one dialog between its creation and its dismissal. The dismiss wrapper resets it
     * to null, so a call after a dismissal builds a new dialog with that call's Activity, while a
     * call made while it is still set re-shows the same instance.
     */
    private MaterialDialog mQuitDialog;

    public interface OnShowExceptionCallback {
        void onShowException(Exception e);
    }

    /**
     * 判断时间
     */
    public boolean checkTime(int time, int duration) {
        // The result is true only when time is more than a fifth of a positive duration, with both
        // in the same unit. For example, 30 of 100 gives 0.3 and returns true, and exactly 20 of
        // 100 gives 0.2 and returns false. A zero or negative duration returns false, which also
        // avoids dividing by zero.
        if (duration > 0) {
            if ((time * 1.0 / duration) > 0.2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Drops every listener and the dialog reference, so events from a dialog still on screen find
     * null fields and do nothing. It does not dismiss the dialog.
     */
    public void destroy() {
        mOnDismissListener = null;
        mOnShowListener = null;
        mOnNegativeBtnClickListener = null;
        mOnPositiveBtnClickListener = null;
        mOnShowExceptionCallback = null;
        mQuitDialog = null;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public void setOnNegativeBtnClickListener(MaterialDialog.SingleButtonCallback onNegativeBtnClickListener) {
        this.mOnNegativeBtnClickListener = onNegativeBtnClickListener;
    }

    public void setOnPositiveBtnClickListener(MaterialDialog.SingleButtonCallback onPositiveBtnClickListener) {
        this.mOnPositiveBtnClickListener = onPositiveBtnClickListener;
    }

    public void setOnShowExceptionCallback(OnShowExceptionCallback onShowExceptionCallback) {
        this.mOnShowExceptionCallback = onShowExceptionCallback;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }

    /**
     * 展示对话框
     */
    public void showExitDialog(Activity activity) {
        //弹出对话框
        if (mQuitDialog == null) {
            // The wrappers below do not capture the listeners. They read the fields when each
            // event fires, so later setter calls or destroy take effect on a dialog that already
            // exists.
            mQuitDialog = new MaterialDialog.Builder(activity)
                    .showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            if (mOnShowListener != null) {
                                mOnShowListener.onShow(dialog);
                            }
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mOnDismissListener != null) {
                                mOnDismissListener.onDismiss(dialog);
                            }
                            // Clearing the field here is what makes the next showExitDialog build
                            // a fresh dialog instead of reusing a dismissed one.
                            mQuitDialog = null;
                        }
                    })
                    .title(activity.getString(R.string.live_exit_hint_title))
                    .content("确定要退出教室吗？")
                    .contentColor(ContextCompat.getColor(activity, com.hk.brivonix.live.R.color.liveback_chat_student_name))
                    .positiveColor(ContextCompat.getColor(activity, com.hk.brivonix.live.R.color.liveback_orange_200))
                    .positiveText(activity.getString(R.string.live_exit_hint_confirm))
                    .negativeColor(ContextCompat.getColor(activity, com.hk.brivonix.live.R.color.liveback_text_color))
                    .negativeText(activity.getString(R.string.live_cancel))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The field may already be null here, for example after destroy ran
                            // while the dialog was open. The dialog is dismissed before the
                            // caller's click listener runs.
                            if (mQuitDialog != null) {
                                mQuitDialog.dismiss();
                            }
                            if (mOnPositiveBtnClickListener != null) {
                                mOnPositiveBtnClickListener.onClick(dialog, which);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (mQuitDialog != null) {
                                mQuitDialog.dismiss();
                            }
                            if (mOnNegativeBtnClickListener != null) {
                                mOnNegativeBtnClickListener.onClick(dialog, which);
                            }
                        }
                    })
                    .build();
        }

        //展示
        try {
            // Showing can throw, for instance when the Activity's window can no longer host a
            // dialog. The exception goes to the callback if one is set, and is dropped silently
            // otherwise.
            mQuitDialog.show();
        } catch (Exception e) {
            if (mOnShowExceptionCallback != null) {
                mOnShowExceptionCallback.onShowException(e);
            }
        }
    }
}
