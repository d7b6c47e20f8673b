/*
 * A bottom card that lays out the questions as a grid through AnswerCardAdapterV1_1 and holds a
 * close button and a submit button. setQuestionData rebuilds the adapter and decides whether
 * submit is enabled. setOnClickCloseListener routes both buttons to one callback interface.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.AnswerCardAdapterV1_1;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class AnswerCardViewV1_1 extends ConstraintLayout {

    private ViewQuery viewQuery;

    private AnswerCardAdapterV1_1 adapter;

    public AnswerCardViewV1_1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardViewV1_1(Context context) {
        this(context, null);
    }

    public AnswerCardViewV1_1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.practice_answer_card_view, this);
        // inflate with this as root returns this view, so the rounded background goes on the card
        // itself.
        view.setBackground(context.getResources().getDrawable(R.drawable.practice_white_r20_r20_bg));
        viewQuery = ViewQuery.with(view);
    }

    public void setPracticeNumber(String practiceNumber) {
        // An empty or null number leaves the previous text in place.
        if (!TextUtils.isEmpty(practiceNumber)) {
            viewQuery.id(R.id.practice_answer_card_number).text(practiceNumber);
        }
    }

    public void setQuestionData(boolean submitFlag, List<IQuestion> questions, List<SubmitAnswerModel> answers,
                                List<Integer> limitedAnswers, OnItemClickListener clickListener) {
        // A new adapter is built on every call, replacing the old one.
        adapter = new AnswerCardAdapterV1_1(getContext(), questions, answers, limitedAnswers, clickListener);
        viewQuery.id(R.id.practice_answer_card).view(MyGridView.class).setAdapter(adapter);
        boolean enableSubmit = true;
        // Only the counts are compared: 10 questions and 9 answers disables submit, while 10 and
        // 10 enables it when submitFlag is false.
        if (ListUtils.isEmpty(questions) || ListUtils.isEmpty(answers) || questions.size() != answers.size()) {
            enableSubmit = false;
        }
        if (submitFlag || !enableSubmit) {
            viewQuery.id(R.id.practice_answer_card_submit_button).view().setEnabled(false);
        } else {
            viewQuery.id(R.id.practice_answer_card_submit_button).view().setEnabled(true);
        }
    }

    public void setOnClickCloseListener(OnClickListener clickListener) {
        // clickListener must be non-null, because each tap calls it from inside the lambda.
        viewQuery.id(R.id.practice_answer_card_close).view().setOnClickListener(v -> clickListener.onClickClose());
        viewQuery.id(R.id.practice_answer_card_submit_button).view().setOnClickListener(v -> clickListener.onClickSubmit());
    }

    public interface OnClickListener {

        void onClickClose();

        void onClickSubmit();
    }
}
