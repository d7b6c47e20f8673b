/*
 * Decides what happens when the user leaves a live room. When comments are enabled, the context is
 * a FragmentActivity and checkTime passes, a rating view is shown first, and dismissing it leads
 * into the exit confirmation dialog. Once confirmed, it clears the notify hook through
 * LPAppNotifyHelper, exits the room, runs the SDK exit callback and calls
 * BuglyTagUtil.setNativeBuglyTag. The statistics map passed to the comment view is null until
 * createStatistics stores one.
 */
package com.hk.brivonix.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.hk.brivonix.live_common.base.BaseExitListenerImpl;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.util.BuglyTagUtil;
import com.hk.brivonix.util.LPAppNotifyHelper;
import com.hk.zenvenix.common.module.live.IOptionCallback;
import com.hk.zenvenix.common.module.live.IRoomCommentProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LiveRoomExitListenerImpl extends BaseExitListenerImpl implements LiveSDKWithUI.LPRoomExitListener, IStatistics<HashMap<String, String>> {
    private String mBeginTime;
    private String mEndTime;
    /**
     * Captured at construction, so time in the room is measured from when this listener was
     * created.
     */
    private long mEnterTime;
    private HashMap<String, String> mStatisticsMap;

    public LiveRoomExitListenerImpl(Context mContext, String mRoomId, String mLessonId, String beginTime, String endTime, boolean showComment) {
        super(mContext, mRoomId, mLessonId, showComment, false);
        this.mBeginTime = beginTime;
        this.mEndTime = endTime;
        this.mEnterTime = System.currentTimeMillis();
    }

    // True once the time spent in the room exceeds 10% of the scheduled lesson length.
    private boolean checkTime() {
        // Both times must match this pattern. If either fails to parse, the method returns false
        // and the comment view is skipped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mStartTimeDate = dateFormat.parse(this.mBeginTime);
            Date mEndTimeDate = dateFormat.parse(this.mEndTime);
            // Example: in a 60-minute lesson, 7 minutes since entry gives 7/60 ≈ 0.117 > 0.1, so
            // true, while 5 minutes gives 0.083, so false. If begin equals end the divisor is
            // zero, and the float division yields infinity (or NaN with no elapsed time) rather
            // than throwing.
            return (System.currentTimeMillis() - this.mEnterTime) * 1.0f / (mEndTimeDate.getTime() - mStartTimeDate.getTime()) > 0.1;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showExitConfirmDialog(final Context context, final LiveSDKWithUI.LPRoomExitCallback exitCallback) {
        // The dialog is skipped only for an Activity that is already finishing; a non-Activity
        // context still gets it. In the finishing case the room is exited at once and exitCallback
        // is not invoked.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            MaterialDialog mDialog = new MaterialDialog.Builder(context).title(context.getString(R.string.live_exit_hint_title)).content(context.getString(R.string.live_exit_hint_content)).contentColor(ContextCompat.getColor(context, R.color.live_text_color_light)).positiveColor(ContextCompat.getColor(context, R.color.live_orange)).positiveText(context.getString(R.string.live_exit_hint_confirm)).negativeColor(ContextCompat.getColor(context, R.color.live_text_color)).negativeText(context.getString(R.string.live_cancel)).onPositive(new MaterialDialog.SingleButtonCallback() {
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    LPAppNotifyHelper.setLPAppNotify(null);
                    exitRoom();
                    if (exitCallback != null) {
                        exitCallback.exit();
                    }
                    BuglyTagUtil.setNativeBuglyTag();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).build();
            // If show() throws, the same exit steps run as on confirm, so a failed show still ends
            // in leaving the room.
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                LPAppNotifyHelper.setLPAppNotify(null);
                exitRoom();
                BuglyTagUtil.setNativeBuglyTag();
                if (exitCallback != null) {
                    exitCallback.exit();
                }
            }
        } else {
            LPAppNotifyHelper.setLPAppNotify(null);
            BuglyTagUtil.setNativeBuglyTag();
            exitRoom();
        }
    }

    public void notifyCommentStatus() {
        notifyCommentStatus(this.mContext, this.mShowComment);
    }

    /**
     * Synchronized on this listener, so overlapping calls enter one at a time. When the comment
     * view is shown, the confirmation dialog appears only after it is dismissed.
     */
    public synchronized void onRoomExit(final Context context, final LiveSDKWithUI.LPRoomExitCallback exitCallback) {
        if (this.mShowComment && (context instanceof FragmentActivity) && checkTime()) {
            showCommentDialogFragment(context, new OnDialogFragmentDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    LiveRoomExitListenerImpl.this.showExitConfirmDialog(context, exitCallback);
                }
            });
        } else {
            showExitConfirmDialog(context, exitCallback);
        }
    }

    /**
     * Does nothing for a context that is not a FragmentActivity, and then dismissListener is never
     * called. The comment provider is looked up through ARouter, and of its callbacks only
     * onDismiss is forwarded.
     */
    public void showCommentDialogFragment(Context mContext, final OnDialogFragmentDismissListener dismissListener) {
        if (mContext instanceof FragmentActivity) {
            ARouter.getInstance().navigation(IRoomCommentProvider.class).showCommentView((FragmentActivity) mContext, "56493119", "56493136", this.mStatisticsMap, new IOptionCallback() {
                public void onShow() {
                }

                public void onDismiss(DialogInterface di) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(di);
                    }
                }

                public void onCommitClick() {
                }

                public void onCloseBtnClick() {
                }

                public void onLecturerStarClick(int score) {
                }

                public void onTutorStarClick(int score) {
                }
            });
        }
    }

    /**
     * Stores the caller's map by reference and hands the same object to the comment view.
     */
    public void createStatistics(HashMap<String, String> mStatisticsMap) {
        this.mStatisticsMap = mStatisticsMap;
    }

    public HashMap<String, String> getStatistics() {
        return this.mStatisticsMap;
    }
}
