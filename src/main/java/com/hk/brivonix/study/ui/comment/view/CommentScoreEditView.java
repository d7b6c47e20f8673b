/*
 * Wraps a score row and a label area in one FrameLayout: picking a score relayouts the labels for
 * that score, tells the listener and reports the choice to the statistics SDK. It holds the chosen
 * score, which is 0 until the user picks one, and forwards label data, label event id and logger
 * id to its CommentLabelHelper.
 */
package com.hk.brivonix.study.ui.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.ui.comment.helper.CommentLabelHelper;
import com.hk.brivonix.study.view.AutoChangeRowLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class CommentScoreEditView extends FrameLayout {
    private int mScore;
    private String mScoreEventId;

    private CommentLabelHelper mLabelHelper;
    private ViewQuery viewQuery;

    private CommentScoreEditListener mCommentScoreEditListener;

    public CommentScoreEditView(@NonNull Context context) {
        this(context, null);
    }

    public CommentScoreEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentScoreEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_view_comment_score_edit, this);
        viewQuery = ViewQuery.with(this);
        AutoChangeRowLayout labelLayout = (AutoChangeRowLayout) viewQuery.id(R.id.student_view_comment_score_edit_label_layout).view();
        labelLayout.setDividerCol(DpPx.dip2px(getContext(), 10));
        labelLayout.setDividerRow(DpPx.dip2px(getContext(), 14));

        // The helper places the label chips in the row layout, spaced 10dp between columns and
        // 14dp between rows.
        mLabelHelper = new CommentLabelHelper(getContext(), labelLayout, true, false);

        CommentScoreView commentScoreView = viewQuery.id(R.id.student_view_comment_score_edit_score_view).view(CommentScoreView.class);
        commentScoreView.setCommentScoreListener(score -> {
            // Labels are relaid out and the listener is called only when the score actually
            // changes; picking the same score again does neither.
            if (mScore != score) {
                mScore = score;
                mLabelHelper.changeLabelsLayout(mScore);

                if (mCommentScoreEditListener != null) {
                    mCommentScoreEditListener.onScoreChange(mScore);
                }
            }

            // The event is reported on every pick, even an unchanged one, but only when an event
            // id has been set.
            if (!TextUtils.isEmpty(mScoreEventId)) {
                HubbleStatisticsSDK.onEventV2(getContext(), "2", mScoreEventId, null, String.valueOf(score));
            }
        });
    }

    public void setCommentScoreEditListener(CommentScoreEditListener listener) {
        mCommentScoreEditListener = listener;
    }

    public int getScore() {
        return mScore;
    }

    /**
     * Takes a 1-based score and passes it as a 0-based index, so a score of 3 selects index 2.
     */
    public void setScore(int score) {
        viewQuery.id(R.id.student_view_comment_score_edit_score_view).view(CommentScoreView.class)
                .setScoreByIndex(score - 1);
    }

    public void setScoreEventId(String scoreEventId) {
        mScoreEventId = scoreEventId;
    }

    public void setLabelEventId(String labelEventId) {
        if (mLabelHelper != null) {
            mLabelHelper.setLabelEventId(labelEventId);
        }
    }

    public void setLabelLoggerId(String labelLoggerId) {
        if (mLabelHelper != null) {
            mLabelHelper.setLabelLoggerId(labelLoggerId);
        }
    }

    public void bindLabels(SparseArray<List<SectionCommentLabelModel>> labels) {
        if (mLabelHelper != null) {
            mLabelHelper.bindLabels(labels);
        }
    }

    public interface CommentScoreEditListener {
        void onScoreChange(int score);
    }
}
