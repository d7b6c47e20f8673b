/*
 * Shows one question: rich-text content, then either an option picker or a free-form answer panel
 * for text, audio, image and video, plus a status badge, an answer-history list and a source link.
 * bindViews wires listeners and the cache key onto the child views, and bindData stores the model
 * and pushes its fields into those views. The show* and set* calls then fill each section. The
 * answer getters and isNeedSave read back from whichever widget matches helper.isSelectQuestion():
 * QuestionOptionView for select questions, AnswerOperateLayout otherwise. viewQuery, helper,
 * cacheKey and loggerId come from the base class.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.OnFetchFragmentManagerListener;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.model.ShowOtherWorkModel;
import com.hk.brivonix.practice.ui.view.AnswerHistoryLayout;
import com.hk.brivonix.practice.ui.view.AnswerOperateLayout;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.brivonix.practice.ui.view.QuestionOptionView;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class NormalQuestionDetailFragment extends BaseQuestionDetailFragment implements View.OnClickListener {
    /**
     * Set in bindData; setQuestionStatus treats a null value as "no question bound" and hides the
     * status badge.
     */
    private QuestionDetailModel mDetail;
    /**
     * Lets AnswerOperateLayout host its dialogs or pages in this fragment's child fragment
     * manager, so they are tied to this fragment's lifecycle.
     */
    private OnFetchFragmentManagerListener mFetchFragmentManagerListener = new OnFetchFragmentManagerListener() {
        @Override
        public FragmentManager getFragmentManager() {
            return getChildFragmentManager();
        }
    };

    /**
     * Passed to the rich-text child click listener so its audio and image events carry fixed event
     * ids.
     */
    private IEventId mEventId = new IEventId() {
        @Override
        public String getLoggerId() {
            // Reads the inherited loggerId field on each call rather than copying it, so it always
            // returns the value that field holds at the time of the call.
            return loggerId;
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

    @Override
    protected void bindViews(ViewQuery q) {
        // The base binding runs first, then the content and answer views defined by this layout
        // get their listeners.
        super.bindViews(q);
        q.id(R.id.practice_fragment_normal_question_detail_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        q.id(R.id.practice_fragment_normal_question_detail_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));
        // The cache key is handed over before any data is bound, so the answer panel can tie its
        // cached input to this question.
        q.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setCacheKey(cacheKey);
        q.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setOnFetchFragmentManagerListener(mFetchFragmentManagerListener);
        // Both the history arrow and the source label are routed to onClick, which tells them
        // apart by view id.
        q.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).clicked(this);
        q.id(R.id.practice_fragment_normal_question_detail_source).clicked(this);
    }

    @Override
    public void bindData(QuestionDetailModel data, boolean needSaveAnswer, boolean skipAnswer, List<String> questionStatus, List<Integer> questionStatusType) {
        super.bindData(data, needSaveAnswer, skipAnswer, questionStatus, questionStatusType);
        // mDetail has to be assigned before setQuestionStatus runs, because that method hides the
        // badge whenever mDetail is null.
        mDetail = data;
        setQuestionStatus(questionStatus, questionStatusType);
        // The answer panel and the option view both get collectionType, so either one can adapt to
        // the question kind, whichever is in use.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionEnum(data.collectionType);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setHomeworkNumber(data.homeworkNumber);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionNumber(data.getQuestionNumber());
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).setQuestionEnum(data.collectionType);
    }

    @Override
    public List<AnswerModel> getAudioAnswer() {
        // Select questions have no media answers, so null is returned for them; this matches
        // getImageAnswer and getVideoAnswer.
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getAudioAnswer();
    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getImageAnswer();
    }

    @Override
    public String getTextAnswer() {
        // For select questions the text answer is the chosen option string from
        // QuestionOptionView; for other questions it is the typed content of the answer panel.
        return helper.isSelectQuestion() ? viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).getOptionStr() : viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getContent();
    }

    @Override
    public AnswerModel getVideoAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getVideoAnswer();
    }

    @Override
    public boolean isNeedSave() {
        // Returns false when no helper has been set yet, because the question type cannot be known
        // without it.
        if (helper == null) {
            return false;
        }
        // Only the widget matching the question type is asked, so pending edits in the other
        // widget do not count.
        return helper.isSelectQuestion() ? viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).isNeedSave() : viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).isNeedSave();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.practice_fragment_normal_question_detail_history_answer_record_arrow) {
            // Toggles the history list. After opening, the arrow shows practice_ic_unfold; after
            // closing, it shows practice_ic_collapse. reset() returns the list to the closed
            // state.
            if (viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayout.class).isHistoryOpen()) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayout.class).hideHistory();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
            } else {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayout.class).showHistory();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_unfold);
            }
            // A click event is logged on every toggle, whether the list was opened or closed.
            HubbleUtil.onClickEvent(v.getContext(), "4959857242630144", null);
        } else if (i == R.id.practice_fragment_normal_question_detail_source) {
            // Opens the question's source through the scheme provided by helper.
            BJActionUtil.sendToTarget(getContext(), helper.getSourceScheme());
        }
    }

    @Override
    public void onRecodeEnd(String path, int time) {
        // Forwards the recording path and duration to the answer panel, which handles the new
        // audio answer.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).onRecordEnd(path, time);
    }

    @Override
    public void refreshStageTestTime(String time) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_remain_time).text(time);
    }

    @Override
    public void reset() {
        // Clears the answer panel and hides the "my answer" block. The history list is closed and
        // its arrow reset to match the closed state, so the next arrow click opens it again.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).reset();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).gone();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayout.class).hideHistory();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
    }

    @Override
    public void resetNeedSave() {
        // Clears the pending-save flag on both widgets, whatever the question type, so isNeedSave
        // starts false until new input arrives.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).resetNeedSave();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).resetNeedSave();
    }

    @Override
    public void setLoggerId(String loggerId) {
        // The base stores the id. It is also pushed into the answer panel and history views so
        // they log under the same id.
        super.setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayout.class).setLoggerId(loggerId);
    }

    /**
     * Only the first entry of each list is used. The badge is hidden if the status list is empty,
     * its first string is empty, or no detail has been bound. Otherwise questionStatusType.get(0)
     * picks the background and text style: 10, 11 and 22 get the correcting look, 20 the wrong
     * look, 30 and 40 the right look, and 50 the excellent look.
     */
    public void setQuestionStatus(List<String> questionStatus, List<Integer> questionStatusType) {
        if (ListUtils.isEmpty(questionStatus) || mDetail == null || TextUtils.isEmpty(questionStatus.get(0))) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).gone();
        } else {
            // A code not listed here matches no case, so the badge keeps its previous background
            // and style but still becomes visible with the new text below.
            switch (questionStatusType.get(0)) {
                case 10:
                case 11:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_correcting));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextCorrecting);
                    break;
                case 20:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_false));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextWrong);
                    break;
                case 22:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_correcting));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextCorrecting);
                    break;
                case 40:
                case 30:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_right));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextRight);
                    break;
                case 50:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_excellent));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextExcellent);
                    break;
            }
            viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).text(questionStatus.get(0));
        }
    }

    @Override
    public void setSelectAnswer(String answer) {
        // Ignored unless this is a select question, so a stored answer never reaches the option
        // view of a free-form question.
        if (helper.isSelectQuestion()) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).setAnswer(answer);
        }
    }

    @Override
    public void setSelectType(int selectType, boolean single) {
        // Sets the selection-type label and whether the option view allows only one choice or
        // several.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection_type).text(selectType);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).setSingle(single);
    }

    @Override
    public void setSelectingStatus(boolean clickable, boolean optional) {
        // Sets whether options can be selected and whether they respond to clicks, as two separate
        // flags.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).setOptional(optional);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).setOptionEnable(clickable);
    }

    @Override
    public void showAnswerOperate(boolean show, boolean canRecode, boolean canUpload, boolean hideTip, boolean canSubmit) {
        // hideTip controls the tip label here and is also passed to the answer panel's showButton
        // call.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_tip).visibility(hideTip ? View.GONE : View.VISIBLE);
        // The outer container and the panel itself are both toggled, so neither shows while the
        // other is hidden.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate_layout).visibility(show ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).visibility(show ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).showButton(canRecode, canUpload, hideTip, canSubmit);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void showAudioAnswer(List<AnswerModel> audioAnswer) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setAudioAnswer(audioAnswer);
    }

    @Override
    public void showHistory(List<ShowOtherWorkModel.Answer> answer) {
        // Null or empty hides the whole history section.
        if (answer == null || answer.size() == 0) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history_root).gone();
        } else {
            int size = answer.size();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayout.class).setHistory(answer);
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history_root).visible();
            // The expand arrow appears only when there is more than one entry to expand. For
            // example, 1 answer hides the arrow and 3 answers show it.
            viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).visibility(size > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showImageAnswer(List<AnswerModel> answer) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setImageAnswer(answer);
    }

    @Override
    public void showMyAnswer(List<AnswerModel> answer) {
        // Null or empty hides the "my answer" block; otherwise the AnswerView is filled with the
        // list.
        if (answer == null || answer.size() <= 0) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).gone();
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer).view(AnswerView.class).setAnswerData(answer);
        }
    }

    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> content) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_content).view(RichTextLayout.class).setData(content);
    }


    @Override
    public void showSelection(List<QuestionOptionModel> option, int selectFrom) {
        // With no options the whole selection section is hidden. selectFrom is passed to the
        // option view together with the options.
        if (option == null || option.size() <= 0) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection_layout).gone();
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection_layout).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionView.class).setOption(option, selectFrom);
        }
    }

    @Override
    public void showSource(String source) {
        // The source stays hidden while the stage-test timer is visible. So if
        // showStageTestTime(true) ran earlier, this call keeps it hidden. Turning the timer off
        // later does not bring it back, so showSource has to be called again.
        if (TextUtils.isEmpty(source) || viewQuery.id(R.id.practice_fragment_normal_question_detail_remain_time).isVisibility()) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_source).gone();
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_source).text(source);
            viewQuery.id(R.id.practice_fragment_normal_question_detail_source).visible();
        }
    }

    @Override
    public void showStageTestTime(boolean show) {
        if (show) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_image_timer).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_remain_time).visible();
            // Showing the timer hides the source label, since the two are not shown together.
            // Hiding the timer below leaves the source as it is.
            viewQuery.id(R.id.practice_fragment_normal_question_detail_source).gone();
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_image_timer).gone();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_remain_time).gone();
        }
    }

    @Override
    public void showTextAnswer(String answer) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setTextAnswer(answer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_normal_question_detail_new;
    }


    @Override
    public void showVideoAnswer(AnswerModel video) {
        // Only the file path of the answer is used to show the existing video.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(video.getFilePath());
    }

    @Override
    public void uploadVideo(String path) {
        // The answer is marked as needing a save before the new video is shown, so isNeedSave
        // returns true for free-form questions after an upload.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).needSave();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(path);
    }

    @Override
    public void setQuestionIdx(int questionIdx) {
    }

    @Override
    public void showAnswerRightOrWrong(boolean isRight, boolean isPartRight) {
    }
}
