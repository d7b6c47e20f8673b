/*
 * Serves the in-room comment feature as a routed provider. initProvider builds a CommentInitHelper
 * for one lesson and stores the class number, lesson number, free flag and data callback.
 * showCommentView later hands all of these to the comment dialog. destroy clears that state, and
 * initProvider calls destroy first, so each init replaces the previous lesson's state completely.
 */
package com.hk.brivonix.study.open;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.ui.comment.helper.CommentInitHelper;
import com.hk.brivonix.study.ui.comment.view.CommentDialogFragment;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;
import com.hk.zenvenix.common.module.live.IOptionCallback;
import com.hk.zenvenix.common.module.live.IRoomCommentProvider;

import java.util.HashMap;

@Route(path = "/provider/comment/room")
public class CommentSeviceImpl implements IRoomCommentProvider {
    private ICommonDataCallback mCommonDataCallback;
    private CommentInitHelper mCommentInitHelper;
    private String clazzNumber;
    private String lessonNumber;
    private boolean isFree;


    @Override
    public void initProvider(Context context, String classNUmber, String lessonNumber, boolean isOnline, boolean isFree, ICommonDataCallback commonDataCallback) {
        // Resets earlier state before rebuilding, so re-initialising for another lesson carries
        // nothing over from the previous one.
        destroy();
        mCommentInitHelper = new CommentInitHelper(context, lessonNumber, isOnline);
        mCommentInitHelper.setCommonDataCallback(commonDataCallback);
        this.mCommonDataCallback = commonDataCallback;
        this.clazzNumber = classNUmber;
        this.lessonNumber = lessonNumber;
        this.isFree = isFree;
    }

    @Override
    public boolean shouldComment() {
        // Requires initProvider to have run since the last destroy, because the helper is read
        // here without a null check.
        return mCommentInitHelper.isComment();
    }

    @Override
    public void requestData(String comment) {
        if (mCommentInitHelper != null) {
            mCommentInitHelper.requestData(comment);
        }
    }

    @Override
    public String getLessonNumber() {
        // Answers with the lesson id the helper reports, not the stored lessonNumber field, and
        // null when there is no helper.
        return mCommentInitHelper != null ? mCommentInitHelper.getmLessonId() : null;
    }

    @Override
    public void destroy() {
        if (mCommentInitHelper != null) {
            mCommentInitHelper = null;
        }
        // Cleared to empty strings rather than null, so a dialog shown after destroy receives
        // empty numbers in setData.
        clazzNumber = "";
        lessonNumber = "";
        this.mCommonDataCallback = null;
        isFree = false;
    }

    @Override
    public void showCommentView(final FragmentActivity originActivity, String tutorId, String studyTeacherId, HashMap<String, String> statistics, IOptionCallback optionCallback) {
        if (originActivity == null) {
            return;
        }
        // Reuses a dialog already registered under the fixed tag. An existing one is dismissed and
        // the pending transactions flushed, so the removal completes before the dialog is re-shown
        // below and isAdded then reads false.
        CommentDialogFragment commentDialogFragment = (CommentDialogFragment) originActivity.getSupportFragmentManager().findFragmentByTag("RoomCommentDialogFragment");
        if (commentDialogFragment == null) {
            commentDialogFragment = CommentDialogFragment.newInstance();
        } else {
            commentDialogFragment.dismissAllowingStateLoss();
            originActivity.getSupportFragmentManager().executePendingTransactions();
        }

        CommentDialogFragment finalCommentDialogFragment = commentDialogFragment;
        commentDialogFragment.setCommonDataCallback(mCommonDataCallback);
        commentDialogFragment.setOptionCallback(optionCallback);
        // Labels are applied only when initProvider has run; without a helper they are not set
        // here.
        if (mCommentInitHelper != null) {
            commentDialogFragment.setLabels(mCommentInitHelper.getmLabelArray());
            commentDialogFragment.setLabelLoggerId(mCommentInitHelper.getmLabelLoggerId());
        }
        commentDialogFragment.setTutorStarEventId(tutorId);
        commentDialogFragment.setLecturerStarEventId(studyTeacherId);
        commentDialogFragment.createStatistics(statistics);
        // Keeps a fragment that is already added from being added again, which the fragment
        // manager refuses.
        if (!finalCommentDialogFragment.isAdded()) {
            commentDialogFragment.showAllowingStateLoss(originActivity.getSupportFragmentManager(), "RoomCommentDialogFragment", true);
            // setData binds the dialog's views, so the add is run now rather than on the next frame.
            originActivity.getSupportFragmentManager().executePendingTransactions();
            // Passes the inverse of isFree: a free lesson sends false, a paid one true.
            commentDialogFragment.setData(!isFree, clazzNumber, lessonNumber);
        }
    }

    @Override
    public void init(Context context) {

    }

    // On comment view dismiss
    @Override
    public void onDialogDismiss() {

    }
}
