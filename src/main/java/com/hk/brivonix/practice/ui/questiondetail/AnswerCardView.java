/*
 * Hosts an answer card. It inflates its layout into itself, wires the close and submit buttons to
 * one callback, shows a practice number and fills a grid through AnswerCardAdapter.
 * setQuestionData builds a new adapter on each call and also decides whether submit is enabled, so
 * it should be called again after any change to the questions.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.ui.view.MyGridView;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class AnswerCardView extends ConstraintLayout {

    public interface OnClickListener {
        void onClickClose();
        void onClickSubmit();
    }

    /**
     * Wraps the inflated view; every lookup goes through it, so init must run before any setter.
     */
    private ViewQuery query;

    private AnswerCardAdapter adapter;

    public AnswerCardView(Context context) {
        this(context, null);
    }

    public AnswerCardView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnswerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.practice_answer_card_view,this);
        view.setBackground(context.getResources().getDrawable(R.drawable.practice_white_r20_r20_bg));
        query = ViewQuery.with(view);
    }

    /**
     * Both buttons share one listener, which must be non-null; calling this again replaces the
     * previous handlers.
     */
    public void setOnClickCloseListener(final OnClickListener listener){
        query.id(R.id.practice_answer_card_close).view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickClose();
            }
        });
        query.id(R.id.practice_answer_card_submit_button).view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickSubmit();
            }
        });

    }

    /**
     * An empty or null number leaves the previous text in place.
     */
    public void setPracticeNumber(String number){
        if (!TextUtils.isEmpty(number)){
            query.id(R.id.practice_answer_card_number).text(number);
        }
    }

    public void setQuestionData(boolean answerAfterGiveUp,boolean giveUpPractice, List<IQuestion> mQuestion, List<Integer> uploadFailIndex,OnItemClickListener listener){
        // Both lists must be non-null: the adapter copies them and the loop below reads mQuestion
        // directly.
        adapter = new AnswerCardAdapter(getContext(),mQuestion,uploadFailIndex,listener);
        query.id(R.id.practice_answer_card).view(MyGridView.class).setAdapter(adapter);
        // counts the leading questions that are already answered
        int answeredCount =0;
        for (int i = 0;i<mQuestion.size();i++){
            if (mQuestion.get(i).getStatus() != 0){
                answeredCount++;
            }else {
                break;
            }
        }
        // Submit is enabled when answering after giving up is allowed and the practice was not
        // given up, or when the leading answered run covers every question. Example: statuses [1,
        // 0, 1] give a count of 1, not 3, so submit stays disabled unless the first condition
        // holds. An empty list gives 0 == 0 and enables it.
        if ((answerAfterGiveUp && !giveUpPractice) || answeredCount ==mQuestion.size()){
            query.id(R.id.practice_answer_card_submit_button).view().setEnabled(true);
        }else {
            query.id(R.id.practice_answer_card_submit_button).view().setEnabled(false);
        }
    }
}
