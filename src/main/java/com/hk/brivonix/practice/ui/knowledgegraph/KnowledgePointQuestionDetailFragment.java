/*
 * Shows one knowledge-point question: its rich-text stem, its choice options, and, once an answer
 * has been submitted, the correct answer beside the user's answer, colored by whether it was
 * right. bindData fills every view from a KPQuestionDetailModel. For the option selection, it
 * prefers an answer saved locally through KPointDataHelper over the solution text in the model.
 * getAnswer later reads the current option selection back out, tagged with the question number
 * stored by bindData, so bindData must run first. isNeedSave and resetSaveStatus pass straight
 * through to the option view.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.text.TextUtils;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.model.KPQuestionDetailModel;
import com.hk.brivonix.practice.model.KPointAnswerModel;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.ui.view.QuestionOptionView;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class KnowledgePointQuestionDetailFragment extends StudentBaseFragment {
    /**
     * Set by bindData and copied into each model built by getAnswer; it stays null until bindData
     * has run.
     */
    private String mQuestionNumber;
    /**
     * Passed to QuestionUtil.createChildClickListener for clicks inside the question content; the
     * logger id is null while the audio and image ids are fixed strings.
     */
    private IEventId mEventId = new IEventId() {
        @Override
        public String getLoggerId() {
            return null;
        }

        @Override
        public String getAudioEventId() {
            return "22628650";
        }

        @Override
        public String getImageEventId() {
            return "22628593";
        }
    };

    /**
     * Joins the content of each correct-answer item with no separator, so items "A" and "C" give
     * "AC"; a null or empty list gives "".
     */
    private String getAnswers(List<QuestionItem> correctAnswer) {
        StringBuilder stringBuilder = new StringBuilder();
        int size = correctAnswer == null ? 0 : correctAnswer.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(correctAnswer.get(i).getContent());
        }
        return stringBuilder.toString();
    }

    /**
     * Concatenates the solution text pieces in order and, as a side step, colors the my-answer
     * view: the _1EB955 color when the status is GSXAPP_SOLUTION_STATUS_RIGHT, otherwise the
     * _FF3A3A color. Both calls in bindData are guarded by isSubmitted, which ensures that
     * solution, content and texts are non-null.
     */
    private String getMyAnswer(KPQuestionDetailModel kpQuestionDetailModel) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < kpQuestionDetailModel.solution.content.texts.size(); i++) {
            stringBuilder.append(kpQuestionDetailModel.solution.content.texts.get(i).text);
        }
        if (TextUtils.equals(kpQuestionDetailModel.solution.gsxappSolutionStatus, "GSXAPP_SOLUTION_STATUS_RIGHT")) {
            viewQuery.id(R.id.question_detail_v2_my_answer).textColor(getContext().getResources().getColor(R.color.resource_library_1EB955));
        } else {
            viewQuery.id(R.id.question_detail_v2_my_answer).textColor(getContext().getResources().getColor(R.color.resource_library_FF3A3A));
        }
        return stringBuilder.toString();
    }

    /**
     * Counts as submitted only when the solution has a non-empty text list; a null solution, null
     * content or empty list means not submitted.
     */
    private boolean isSubmitted(KPQuestionDetailModel questionDetailModel) {
        if (null != questionDetailModel.solution && null != questionDetailModel.solution.content && !ListUtils.isEmpty(questionDetailModel.solution.content.texts)) {
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_knowledge_point_question_detail_v2;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
    }

    @Override
    protected void initData() {
    }

    public void bindData(KPQuestionDetailModel kpQuestionDetailModel, String questionNumber) {
        this.mQuestionNumber = questionNumber;
        // Both listeners are attached on every bind, even when the content view is then hidden.
        viewQuery.id(R.id.question_detail_v2_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.question_detail_v2_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));
        if (kpQuestionDetailModel.questionInfo != null) {
            viewQuery.id(R.id.question_detail_v2_content).visible();
            viewQuery.id(R.id.question_detail_v2_content).view(RichTextLayout.class).setData(kpQuestionDetailModel.questionInfo.content);
        } else {
            viewQuery.id(R.id.question_detail_v2_content).gone();
        }
        // The option views and their type label appear only for a question that has at least one
        // option; otherwise both are hidden.
        if (null != kpQuestionDetailModel.questionInfo && !ListUtils.isEmpty(kpQuestionDetailModel.questionInfo.options)) {
            viewQuery.id(R.id.question_detail_v2_selection).visible();
            viewQuery.id(R.id.question_detail_v2_selection_type).visible();
            int questionTypeId = 0;

            String type = kpQuestionDetailModel.questionInfo.type;
            // Index of the matched type; an unknown type leaves it at -1, so no case below runs,
            // questionTypeId stays 0 and the label and single/multiple mode are left as they were.
            int i = -1;
            // A switch on a String throws NullPointerException when it is null, so a null type is
            // switched as "".
            switch (type == null ? "" : type) {
                case "QUESTION_TYPE_SINGLE_CHOICE":
                    i = 0;
                    break;
                case "QUESTION_TYPE_MULTI_CHOICE":
                    i = 1;
                    break;
                case "QUESTION_TYPE_RANDOM_CHOICE":
                    i = 2;
                    break;
                case "QUESTION_TYPE_TRUE_FALSE_CHOICE":
                    i = 3;
                    break;
            }
            // option type codes passed to QuestionOptionView.setOption
            switch (i) {
                // Single choice maps to code 1, multiple to 2, random to 3 and true/false to 8;
                // single and true/false allow only one selection.
                case 0:
                    questionTypeId = 1;
                    viewQuery.id(R.id.question_detail_v2_selection_type).text(R.string.question_type_single_selection);
                    viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setSingle(true);
                    break;
                case 1:
                    questionTypeId = 2;
                    viewQuery.id(R.id.question_detail_v2_selection_type).text(R.string.question_type_multiple_selection);
                    viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setSingle(false);
                    break;
                case 2:
                    questionTypeId = 3;
                    viewQuery.id(R.id.question_detail_v2_selection_type).text(R.string.question_type_indefinite_selection);
                    viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setSingle(false);
                    break;
                case 3:
                    questionTypeId = 8;
                    viewQuery.id(R.id.question_detail_v2_selection_type).text(R.string.question_type_judge);
                    viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setSingle(true);
                    break;
            }
            // Once submitted, the options become read-only and cannot be selected.
            viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setOptional(!isSubmitted(kpQuestionDetailModel));
            viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setOptionEnable(!isSubmitted(kpQuestionDetailModel));
            viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setOption(kpQuestionDetailModel.questionInfo.options, questionTypeId);
            // A locally saved answer for this question number takes priority over the server
            // solution, so an unsubmitted selection is restored when the view is rebound.
            KPointAnswerModel answerModel = KPointDataHelper.getKPointAnswerModel(questionNumber);

            // An empty saved answer falls through to the submitted solution; if there is neither,
            // no answer is preselected.
            if (answerModel != null && !TextUtils.isEmpty(answerModel.submitAnswer)) {
                viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setAnswer(answerModel.submitAnswer);
            } else if (isSubmitted(kpQuestionDetailModel)) {
                viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).setAnswer(getMyAnswer(kpQuestionDetailModel));
            }
        } else {
            viewQuery.id(R.id.question_detail_v2_selection).gone();
            viewQuery.id(R.id.question_detail_v2_selection_type).gone();
        }

        // Needs questionInfo as well as a submission, because the correct answer is read from
        // questionInfo.
        if (isSubmitted(kpQuestionDetailModel) && kpQuestionDetailModel.questionInfo != null) {
            viewQuery.id(R.id.question_detail_v2_my_answer_layout).visible();
            viewQuery.id(R.id.question_detail_v2_true_answer).text(getAnswers(kpQuestionDetailModel.questionInfo.correctAnswer));
            // Calling getMyAnswer here also sets the text color of this same view.
            viewQuery.id(R.id.question_detail_v2_my_answer).text(getMyAnswer(kpQuestionDetailModel));
        } else {
            viewQuery.id(R.id.question_detail_v2_my_answer_layout).gone();
        }
    }

    /**
     * Builds a fresh model from the current option selection on each call, so the result reflects
     * whatever the user has chosen since bindData.
     */
    public KPointAnswerModel getAnswer() {
        KPointAnswerModel answerModel = new KPointAnswerModel();
        answerModel.questionNumber = mQuestionNumber;
        answerModel.submitAnswer = viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).getOptionStr();
        return answerModel;
    }

    public boolean isNeedSave() {
        return viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).isNeedSave();
    }

    public void resetSaveStatus() {
        viewQuery.id(R.id.question_detail_v2_selection).view(QuestionOptionView.class).resetNeedSave();
    }
}
