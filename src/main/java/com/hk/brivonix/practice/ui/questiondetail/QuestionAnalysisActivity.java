/*
 * Shows a question's analysis and its correct answer as rich text, hiding each section when its
 * list is null or empty. setupContent sets up the title bar and reads both lists from the
 * launching intent's extras. initData then binds them to two RichTextLayout views, giving each the
 * shared custom-view factory and a click handler tagged with that section's event ids. Pausing
 * stops audio, and destruction cancels the analysis layout's task.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/practice/questionAnalysis")
public class QuestionAnalysisActivity extends StudentBaseActivity {

    /**
     * Filled from the "model" extra; stays null when that extra is absent.
     */
    private List<RichTextLayout.IRichTextItem> analysis;
    /**
     * Filled from the "data" extra; stays null when that extra is absent.
     */
    private List<RichTextLayout.IRichTextItem> trueAnswer;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_question_answer;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(Color.parseColor("#F8F8F8"));
        setTitleString(getResources().getString(R.string.question_answer_resolve));
        setRightText(getResources().getString(R.string.practice_cancel));
        // The right title button, labelled with the cancel string, just closes the screen.
        setTitleRightClickListener(new TitleRightClickListener() {
            @Override
            public void onClickListener(View view) {
                finish();
            }
        });
        // The launching intent must carry an extras bundle, since getExtras() returns null
        // otherwise. Each extra must be an ArrayList of rich-text items for the cast to succeed.
        if (getIntent().getExtras().containsKey("model")){
            analysis = (ArrayList<RichTextLayout.IRichTextItem>) getIntent().getSerializableExtra("model");
        }
        if (getIntent().getExtras().containsKey("data")){
            trueAnswer = (ArrayList<RichTextLayout.IRichTextItem>) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same logger id tags the events of both sections.
        String loggerId = getIntent().getStringExtra("logger_id");
        //解析信息
        if (analysis != null && analysis.size() > 0) {
            viewQuery.id(R.id.question_answer_resolve_txt).visible();
            // Arguments are the logger id, then the image event id, then the audio event id,
            // matching the constructor's parameter order.
            AnalysisEvent event = new AnalysisEvent(loggerId,"22628468","22628452");
            viewQuery.id(R.id.question_answer_resolve).view(RichTextLayout.class).setData(analysis);
            viewQuery.id(R.id.question_answer_resolve).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
            viewQuery.id(R.id.question_answer_resolve).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(event));
        }else {
            viewQuery.id(R.id.question_answer_resolve_txt).gone();
            viewQuery.id(R.id.question_answer_resolve).gone();
        }
        //正确答案
        if (trueAnswer != null && trueAnswer.size() != 0) {
            // The correct-answer section gets its own pair of ids, built in the same order as the
            // analysis pair.
            AnalysisEvent event = new AnalysisEvent(loggerId,"28410935","28410953");
            viewQuery.id(R.id.question_answer_true_layout).visible();
            viewQuery.id(R.id.question_answer_true).view(RichTextLayout.class).setData(trueAnswer);
            viewQuery.id(R.id.question_answer_true).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
            viewQuery.id(R.id.question_answer_true).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(event));
        }else {
            viewQuery.id(R.id.question_answer_true_layout).gone();
        }
    }

    /**
     * Carries the logger id and the image and audio event ids handed to
     * QuestionUtil.createChildClickListener; each section builds its own instance.
     */
    private static class AnalysisEvent implements IEventId {

        private String loggerId;
        private String audioEventId;
        private String imageEventId;

        AnalysisEvent(String loggerId,String imageEventId,String audioEventId) {
            this.loggerId = loggerId;
            this.imageEventId = imageEventId;
            this.audioEventId = audioEventId;
        }

        @Override
        public String getAudioEventId() {
            return audioEventId;
        }

        @Override
        public String getImageEventId() {
            return imageEventId;
        }

        @Override
        public String getLoggerId() {
            return loggerId;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the analysis layout's task before the base class tears down the activity.
        viewQuery.id(R.id.question_answer_resolve).view(RichTextLayout.class).cancelTask();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing audio when the screen loses the foreground.
        HomeworkAudioUtil.stopAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a show event on every resume, including returns from other screens.
        HubbleUtil.onShowEvent(this,"4959650109876224",null);
    }
}
