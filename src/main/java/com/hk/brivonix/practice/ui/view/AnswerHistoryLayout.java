/*
 * Shows a learner's answer records for one question. The first record goes into a dedicated
 * AnswerView with a coloured label line, and the rest go into a RecyclerView. setLoggerId must be
 * called before setHistory, because setHistory reads mLoggerId for the first view and when it
 * creates the adapter. hideHistory and showHistory toggle the separator line and the list, and
 * isHistoryOpen reads the list's visibility.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.QuestionHistoryV1Adapter;
import com.hk.brivonix.practice.model.ShowOtherWorkModel;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

public class AnswerHistoryLayout extends FrameLayout {

    private ViewQuery viewQuery;

    private String mLoggerId;

    public AnswerHistoryLayout(Context context) {
        this(context, null);
    }

    public AnswerHistoryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerHistoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.practice_view_answer_history, this);
        viewQuery = ViewQuery.with(this);
    }

    public void setHistory(List<ShowOtherWorkModel.Answer> history) {
        // A null or empty list returns early, leaving whatever was shown before.
        if (history == null || history.size() == 0) {
            return;
        }
        // Works on a copy, so removing the first record does not change the caller's list.
        List<ShowOtherWorkModel.Answer> answerLists = new ArrayList<>();
        answerLists.addAll(history);
        // 第一次回答记录
        ShowOtherWorkModel.Answer firstRecord = answerLists.remove(0);
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setAnswerData(firstRecord.body);
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setIndex(0);
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setLoggerId(mLoggerId);
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setImageEventId("22627959");
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setAudioEventId("22627979");
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setEventId("4959865815918592");
        // Type 2 is treated as a teacher record: module "2", label "老师批改" and the FF5F00 colour
        // resource. Any other type gets module "1", "我的回答" and the 333333 resource.
        viewQuery.id(R.id.practice_view_answer_history_record_first).view(AnswerView.class).setModule(firstRecord.type == 2 ? "2" : "1");

        // The label joins the prefix, two spaces and publishTime, for example "我的回答  " followed by
        // the time text.
        viewQuery.id(R.id.practice_view_answer_history_record_first_time).text((firstRecord.type == 2 ? "老师批改" : "我的回答") + "  " + firstRecord.publishTime);
        if (firstRecord.type == 2) {
            viewQuery.id(R.id.practice_view_answer_history_record_first_time).textColor(getResources().getColor(R.color.resource_library_FF5F00));
        } else {
            viewQuery.id(R.id.practice_view_answer_history_record_first_time).textColor(getResources().getColor(R.color.resource_library_333333));
        }

        RecyclerView recyclerView = (RecyclerView) viewQuery.id(R.id.practice_view_answer_history_recycler).view();
        // The adapter is created and configured only once. Later calls reuse it and just swap the
        // data, so a logger id changed afterwards does not reach the adapter.
        QuestionHistoryV1Adapter adapter = (QuestionHistoryV1Adapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new QuestionHistoryV1Adapter(getContext());
            adapter.setLoggerId(mLoggerId);
            adapter.setImageEventId("22627959");
            adapter.setAudioEventId("22627979");
            adapter.setEventId("4959865815918592");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Turning off nested scrolling keeps the list from running its own nested scroll
            // inside its parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
        // Gets the remaining records: with 3 records, the first is in the dedicated view and 2 are
        // in the list.
        adapter.setData(answerLists);
    }

    public void setLoggerId(String loggerId) {
        this.mLoggerId = loggerId;
    }

    public void hideHistory() {
        // Only the separator and the list are hidden; the first record stays visible.
        viewQuery.id(R.id.practice_view_answer_history_record_first_line).gone();
        viewQuery.id(R.id.practice_view_answer_history_recycler).gone();
    }

    public void showHistory() {
        viewQuery.id(R.id.practice_view_answer_history_record_first_line).visible();
        viewQuery.id(R.id.practice_view_answer_history_recycler).visible();
    }

    public boolean isHistoryOpen() {
        return viewQuery.id(R.id.practice_view_answer_history_recycler).isVisibility();
    }
}
