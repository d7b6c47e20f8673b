/*
 * Shows a question's solution records, which are teacher comments or student answers. Up to two
 * records go into dedicated AnswerViews with labelled time lines, and the rest go into a
 * RecyclerView. A record is shown only when its owner type is teacher with usable comment data or
 * student with usable content data. Teacher records show the comment, and student records show the
 * content. setLoggerId must come before setHistory, since the first two views and a newly created
 * adapter read mLoggerId. The show and hide methods toggle the bottom line and the list.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.QuestionHistoryV1AdapterV1_1;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

public class AnswerHistoryLayoutV1_1 extends FrameLayout {

    private ViewQuery viewQuery;

    private String mLoggerId;

    public AnswerHistoryLayoutV1_1(Context context) {
        this(context, null);
    }

    public AnswerHistoryLayoutV1_1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerHistoryLayoutV1_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.practice_view_answer_history_v1_1, this);
        viewQuery = ViewQuery.with(this);
    }

    public void setHistory(List<QuestionDetailModelV1_1.SolutionV1_1> history) {
        // A null or empty list returns early, leaving the previous state.
        if (history == null || history.size() == 0) {
            return;
        }
        // A copy, so the removals below do not touch the caller's list.
        List<QuestionDetailModelV1_1.SolutionV1_1> solutionLists = new ArrayList<>();
        solutionLists.addAll(history);
        // 第一次回答记录
        QuestionDetailModelV1_1.SolutionV1_1 firstSolution = solutionLists.remove(0);
        // A null record or a blank owner type runs no branch, so the first-record views keep
        // whatever visibility and data they had.
        if (firstSolution == null || TextUtils.isEmpty(firstSolution.solutionOwnerType)) {//数据非法
        } else if (("SOLUTION_OWNER_TYPE_TEACHER".equals(firstSolution.solutionOwnerType)
                && firstSolution.comment != null
                && firstSolution.comment.enableData())
                || ("SOLUTION_OWNER_TYPE_STUDENT".equals(firstSolution.solutionOwnerType)
                && firstSolution.content != null
                && firstSolution.content.enableData())) {
            // Made visible explicitly because an earlier call may have hidden it through the final
            // else.
            viewQuery.id(R.id.practice_view_answer_history_record_first).visible();
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setAnswerData(
                    "SOLUTION_OWNER_TYPE_TEACHER".equals(firstSolution.solutionOwnerType) ? firstSolution.comment : firstSolution.content
            );
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setIndex(0);
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setLoggerId(mLoggerId);
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setImageEventId("22627959");
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setAudioEventId("22627979");
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setEventId("4959865815918592");
            // Teacher records use module "2" and student records "1". This mirrors the "老师批改" or
            // "我的回答" label and the colour choice below.
            viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setModule("SOLUTION_OWNER_TYPE_TEACHER".equals(firstSolution.solutionOwnerType) ? "2" : "1");
            viewQuery.id(R.id.practice_view_answer_history_record_first_time).visible();
            // For example, a teacher record produces "老师批改  " followed by createTime.
            viewQuery.id(R.id.practice_view_answer_history_record_first_time).text(("SOLUTION_OWNER_TYPE_TEACHER".equals(firstSolution.solutionOwnerType) ? "老师批改" : "我的回答") + "  " + firstSolution.createTime);
            if ("SOLUTION_OWNER_TYPE_TEACHER".equals(firstSolution.solutionOwnerType)) {
                viewQuery.id(R.id.practice_view_answer_history_record_first_time).textColor(getResources().getColor(R.color.resource_library_FF5F00));
            } else {
                viewQuery.id(R.id.practice_view_answer_history_record_first_time).textColor(getResources().getColor(R.color.resource_library_333333));
            }
        } else {
            // A known owner type whose matching comment or content is missing or unusable hides
            // both first-record views. An unknown owner type does the same.
            viewQuery.id(R.id.practice_view_answer_history_record_first_time).gone();
            viewQuery.id(R.id.practice_view_answer_history_record_first).gone();
        }
        // 第二次回答记录
        // Hidden unless a valid second record shows it.
        viewQuery.id(R.id.practice_view_answer_history_record_top_line).gone();
        viewQuery.id(R.id.practice_view_answer_history_record_second_time).gone();
        viewQuery.id(R.id.practice_view_answer_history_record_second).gone();
        if (solutionLists.size() > 0) {
            // The second record is taken off the list even when it is invalid, so it is skipped
            // rather than passed to the list.
            QuestionDetailModelV1_1.SolutionV1_1 secondSolution = solutionLists.remove(0);
            if (secondSolution == null || TextUtils.isEmpty(secondSolution.solutionOwnerType)) {//数据非法
            } else if (("SOLUTION_OWNER_TYPE_TEACHER".equals(secondSolution.solutionOwnerType)
                    && secondSolution.comment != null
                    && secondSolution.comment.enableData())
                    || ("SOLUTION_OWNER_TYPE_STUDENT".equals(secondSolution.solutionOwnerType)
                    && secondSolution.content != null
                    && secondSolution.content.enableData())) {
                // The top line separates the two records only when the first one is showing.
                // Otherwise the second label's top margin is set to 0 so it sits flush at the top.
                // This cast requires the label's parent to be a LinearLayout.
                if (viewQuery.id(R.id.practice_view_answer_history_record_first).isVisibility()) {
                    viewQuery.id(R.id.practice_view_answer_history_record_top_line).visibility(VISIBLE);
                } else {
                    viewQuery.id(R.id.practice_view_answer_history_record_top_line).visibility(GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewQuery.id(R.id.practice_view_answer_history_record_second_time).view(TextView.class).getLayoutParams();
                    layoutParams.topMargin = 0;
                    viewQuery.id(R.id.practice_view_answer_history_record_second_time).view(TextView.class).setLayoutParams(layoutParams);
                }
                viewQuery.id(R.id.practice_view_answer_history_record_second_time).visibility(VISIBLE);
                viewQuery.id(R.id.practice_view_answer_history_record_second).visibility(VISIBLE);
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setAnswerData(
                        "SOLUTION_OWNER_TYPE_TEACHER".equals(secondSolution.solutionOwnerType) ? secondSolution.comment : secondSolution.content
                );
                // Index 1 marks this as the second record, where the first view uses 0.
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setIndex(1);
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setLoggerId(mLoggerId);
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setImageEventId("22627959");
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setAudioEventId("22627979");
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setEventId("4959865815918592");
                viewQuery.id(R.id.practice_view_answer_history_record_second).view(AnswerView.class).setModule("SOLUTION_OWNER_TYPE_TEACHER".equals(secondSolution.solutionOwnerType) ? "2" : "1");
                viewQuery.id(R.id.practice_view_answer_history_record_second_time).text(
                        ("SOLUTION_OWNER_TYPE_TEACHER".equals(secondSolution.solutionOwnerType) ? "老师批改" : "我的回答") + "  " + secondSolution.createTime);
                if ("SOLUTION_OWNER_TYPE_TEACHER".equals(secondSolution.solutionOwnerType)) {
                    viewQuery.id(R.id.practice_view_answer_history_record_second_time).textColor(getResources().getColor(R.color.resource_library_FF5F00));
                } else {
                    viewQuery.id(R.id.practice_view_answer_history_record_second_time).textColor(getResources().getColor(R.color.resource_library_333333));
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) viewQuery.id(R.id.practice_view_answer_history_recycler).view();
        // Reused across calls and configured only when first created, so the logger id is taken
        // from the first setHistory call.
        QuestionHistoryV1AdapterV1_1 adapter = (QuestionHistoryV1AdapterV1_1) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new QuestionHistoryV1AdapterV1_1(getContext());
            adapter.setLoggerId(mLoggerId);
            adapter.setImageEventId("22627959");
            adapter.setAudioEventId("22627979");
            adapter.setEventId("4959865815918592");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
        // Holds the records from the third onward: with 4 records, two are in the dedicated views
        // and two are in the list.
        adapter.setData(solutionLists);
    }

    public void setLoggerId(String loggerId) {
        this.mLoggerId = loggerId;
    }

    public void hideHistory() {
        // Toggles the bottom line with the list; the first two records stay visible.
        viewQuery.id(R.id.practice_view_answer_history_record_bottom_line).gone();
        viewQuery.id(R.id.practice_view_answer_history_recycler).gone();
    }

    public void showHistory() {
        viewQuery.id(R.id.practice_view_answer_history_record_bottom_line).visible();
        viewQuery.id(R.id.practice_view_answer_history_recycler).visible();
    }

    public boolean isHistoryOpen() {
        // Open means the list is visible, whatever state the dedicated record views are in.
        return viewQuery.id(R.id.practice_view_answer_history_recycler).isVisibility();
    }
}
