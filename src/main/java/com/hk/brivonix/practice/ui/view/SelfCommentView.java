/*
 * Presents four self-assessment options as a mutually exclusive image group with a commit button,
 * all inflated from one layout into this ConstraintLayout. Tapping an option marks only that image
 * as selected and records its mark string. Tapping commit passes the recorded mark to the listener
 * set through submitListener, but only once both a listener and a choice exist.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.ViewQuery;

public class SelfCommentView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Mark strings handed to the listener; which one is sent depends only on the last option image
     * tapped.
     */
    public static final String FIRST = "SOLUTION_SELF_CORRECT_FALSE_COMPLETE";
    public static final String SECOND = "SOLUTION_SELF_CORRECT_FALSE_LITTLE";
    public static final String THIRD = "SOLUTION_SELF_CORRECT_TRUE_LITTLE";
    public static final String FOURTH = "SOLUTION_SELF_CORRECT_TRUE_COMPLETE";

    /**
     * Bound to the inflated root so children can be looked up by id to set click, enabled and
     * selected state.
     */
    private ViewQuery viewQuery;
    /**
     * Null until the first option tap, then always one of the four constants, since nothing clears
     * it.
     */
    private String selectedMark;
    private OnSubmitClickListener listener;

    public SelfCommentView(@NonNull Context context) {
        this(context, null);
    }

    public SelfCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as parent attaches the layout's views directly under this view.
        viewQuery = ViewQuery.with(View.inflate(context, R.layout.practice_view_self_comment, this));
        viewQuery.id(R.id.practice_view_self_comment_first_img).clicked(this);
        viewQuery.id(R.id.practice_view_self_comment_second_img).clicked(this);
        viewQuery.id(R.id.practice_view_self_comment_third_img).clicked(this);
        viewQuery.id(R.id.practice_view_self_comment_fourth_img).clicked(this);
        // Options and commit share this view as click handler, so onClick branches on the view id.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_self_correct_commit).clicked(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs before the id check, so any registered tap, commit included, leaves the commit
        // button enabled.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_self_correct_commit).enable(true);
        if (id == R.id.practice_view_self_comment_first_img) {
            // Each branch sets all four selected flags so exactly one image shows as selected;
            // tapping the third after the first clears the first.
            selectedMark = FIRST;
            viewQuery.id(R.id.practice_view_self_comment_first_img).selected(true);
            viewQuery.id(R.id.practice_view_self_comment_second_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_third_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_fourth_img).selected(false);
        } else if (id == R.id.practice_view_self_comment_second_img) {
            selectedMark = SECOND;
            viewQuery.id(R.id.practice_view_self_comment_first_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_second_img).selected(true);
            viewQuery.id(R.id.practice_view_self_comment_third_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_fourth_img).selected(false);
        } else if (id == R.id.practice_view_self_comment_third_img) {
            selectedMark = THIRD;
            viewQuery.id(R.id.practice_view_self_comment_first_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_second_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_third_img).selected(true);
            viewQuery.id(R.id.practice_view_self_comment_fourth_img).selected(false);
        } else if (id == R.id.practice_view_self_comment_fourth_img) {
            selectedMark = FOURTH;
            viewQuery.id(R.id.practice_view_self_comment_first_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_second_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_third_img).selected(false);
            viewQuery.id(R.id.practice_view_self_comment_fourth_img).selected(true);
        } else if (id == R.id.practice_fragment_normal_question_detail_self_correct_commit) {
            // A tap before any option is chosen, or before submitListener is called, does nothing.
            if (listener != null && !TextUtils.isEmpty(selectedMark)) {
                listener.onSubmitClick(selectedMark);
            }
        }
    }

    public void submitListener(OnSubmitClickListener listener) {
        // Replaces any earlier listener; passing null makes commit a no-op.
        this.listener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(String markStatus);
    }
}
