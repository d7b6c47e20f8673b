/*
 * Shows one sub-question of a composite question: it reads the question model and flags from its
 * arguments, hands them to a QuestionDetailHelper, and renders the helper's callbacks into a
 * rich-text body, an option view for select questions, an answer operate layout for image, audio,
 * video and text answers, a my-answer panel, a right-or-wrong icon, a status badge and a
 * collapsible answer history. Loading is lazy: init runs once the views are bound and the page is
 * visible to the user, and the flags reset when the view is destroyed. The status badge also
 * updates from EventBus events that carry this question's number.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.OnFetchFragmentManagerListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.model.ShowOtherWorkModel;
import com.hk.brivonix.practice.ui.questiondetail.QuestionDetailHelper;
import com.hk.brivonix.practice.ui.view.AnswerHistoryLayout;
import com.hk.brivonix.practice.ui.view.AnswerOperateLayout;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.brivonix.practice.ui.view.QuestionOptionView;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChildQuestionDetailFragment extends BaseQuestionDetailFragment implements View.OnClickListener {

    /**
     * Position of this sub-question among its siblings; it also indexes the HomeworkUtil status
     * lists.
     */
    private int childIndex;

    private QuestionDetailModel mDetail;

    /**
     * init runs once per view lifetime: only after bindViews has set isInitView, and isInitData
     * stops it from running twice.
     */
    private boolean isInitData = false;
    private boolean isInitView = false;

    /**
     * Lets the answer operate layout show its dialogs through this fragment's child fragment
     * manager.
     */
    private OnFetchFragmentManagerListener mFetchFragmentManagerListener = new OnFetchFragmentManagerListener() {
        @Override
        public FragmentManager getFragmentManager() {
            return ChildQuestionDetailFragment.this.getChildFragmentManager();
        }
    };

    /**
     * Supplies the logger id and fixed event ids to the rich-text click listener; getLoggerId
     * reads the field at call time, so a later setLoggerId is picked up.
     */
    private IEventId mEventId = new IEventId() {
        @Override
        public String getLoggerId() {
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
    protected int getLayoutId() {
        return R.layout.practice_fragment_child_question_detail;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        super.bindViews(viewQuery);

        // Marks the views as bound, so a later visibility change may start init.
        isInitView = true;
        // The rich-text body uses the shared custom view factory and a child click listener that
        // is given mEventId.
        viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));
        // The answer layout shares this page's cache key, which the superclass bindViews just set
        // from the arguments.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setCacheKey(cacheKey);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setOnFetchFragmentManagerListener(mFetchFragmentManagerListener);
        viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).clicked(this);
    }

    @Override
    protected void initData() {
        // Only a page that is already visible loads now; a hidden page waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            isInitData = true;
            init();
        }
    }

    private void init() {
        // Arguments: "index" is the sub-question position, "flag" and "bool" become the helper's
        // second and third bindData flags, and "data" is the question model.
        childIndex = getArguments().getInt("index");
        boolean isSelectType = getArguments().getBoolean("flag");
        boolean boolType = getArguments().getBoolean("bool");
        mDetail = (QuestionDetailModel) getArguments().getSerializable("data");

        // Status text and code are both taken at childIndex, so each HomeworkUtil list needs an
        // entry for every sub-question; an empty status list leaves the badge as laid out.
        if (!ListUtils.isEmpty(HomeworkUtil.statusList)) {
            setQuestionStatus(HomeworkUtil.statusTextList.get(childIndex), HomeworkUtil.statusList.get(childIndex));
        }

        // The helper must be bound and given the child index before showQuestion fires this
        // fragment's show callbacks; getQuestionEnum below then reads the bound data.
        if (helper == null) {
            helper = new QuestionDetailHelper(this);
        }
        helper.bindData(mDetail, isSelectType, boolType);
        helper.setChildIndex(childIndex);
        helper.showQuestion();

        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionEnum(getQuestionEnum());
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setHomeworkNumber(mDetail.homeworkNumber);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionNumber(mDetail.getQuestionNumber());
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).setQuestionEnum(getQuestionEnum());
    }

    @Override
    public void setQuestionIdx(int idx) {

    }

    /**
     * Calls the helper directly, so init must have run first.
     */
    String getQuestionNumber() {
        return helper.getQuestionNumber();
    }

    @Override
    public void setSelectAnswer(String answer) {
        // Non-select questions ignore the answer here.
        if (helper.isSelectQuestion()) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).setAnswer(answer);
        }
    }

    @Override
    public void resetNeedSave() {
        // Both save flags are cleared because either view may hold the answer, depending on
        // question type.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).resetNeedSave();
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).resetNeedSave();
    }

    @Override
    public boolean isNeedSave() {
        // Before init there is nothing to save; after it, select questions ask the option view and
        // all others ask the answer operate layout.
        if (helper == null) {
            return false;
        }

        return helper.isSelectQuestion() ? viewQuery.id(R.id.practice_fragment_child_question_detail_selection)
                .view(QuestionOptionView.class).isNeedSave() : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).isNeedSave();
    }

    @Override
    public void showStageTestTime(boolean show) {

    }

    @Override
    public void refreshStageTestTime(String message) {

    }

    @Override
    public void onRecodeEnd(String fileName, int duration) {
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).onRecordEnd(fileName, duration);
    }

    @Override
    public void reset() {
        // Clears all rendered content and collapses the history, restoring the collapse arrow icon
        // that onClick treats as the closed state.
        viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).removeAllViews();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).reset();
        viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer).view(AnswerView.class).reset();
        viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).gone();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayout.class).hideHistory();
        viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getImageAnswer();
    }

    @Override
    public List<AnswerModel> getAudioAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getAudioAnswer();
    }

    @Override
    public String getTextAnswer() {
        // For select questions the text answer is the option view's chosen-option string;
        // otherwise it is the typed content.
        return helper.isSelectQuestion() ? viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).getOptionStr() : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getContent();
    }

    @Override
    public AnswerModel getVideoAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getVideoAnswer();
    }


    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> richTextList) {
        // Null or empty content hides the body view instead of showing an empty layout.
        if (richTextList != null && richTextList.size() != 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_content).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).setData(richTextList);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_content).gone();
        }
    }

    @Override
    public void setSelectType(int questionEnum, boolean isMultiple) {
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).setSingle(isMultiple);
    }

    @Override
    public void setSelectingStatus(boolean isSelecting, boolean isSelected) {
        // isSelected feeds setOptional and isSelecting feeds setOptionEnable, so the two flags set
        // separate properties.
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).setOptional(isSelected);
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).setOptionEnable(isSelecting);
    }

    @Override
    public void showSelection(List<QuestionOptionModel> optionList, int optionCount) {
        // A null or empty option list hides the option view.
        if (optionList != null && optionList.size() > 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionView.class).setOption(optionList, optionCount);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).gone();
        }
    }

    @Override
    public void showSource(String source) {
    }

    @Override
    public void showAnswerOperate(boolean show, boolean showImg, boolean showAudio, boolean showVideo, boolean showText) {
        // show sets the visibility of the whole layout; the four flags choose which answer buttons
        // it offers.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).visibility(show ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).showButton(showImg, showAudio, showVideo, showText);
    }

    @Override
    public void showAudioAnswer(List<AnswerModel> mAudioAnswer) {
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setAudioAnswer(mAudioAnswer);
    }

    @Override
    public void showImageAnswer(List<AnswerModel> mImageAnswer) {
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setImageAnswer(mImageAnswer);
    }

    @Override
    public void showVideoAnswer(AnswerModel mVideoAnswer) {
        // Only the video answer's file path is passed on.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(mVideoAnswer.getFilePath());
    }

    @Override
    public void showMyAnswer(List<AnswerModel> myAnswer) {
        // The my-answer panel is shown only for a non-empty list.
        if (myAnswer != null && myAnswer.size() > 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer).view(AnswerView.class).setAnswerData(myAnswer);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).gone();
        }
    }

    @Override
    public void showTextAnswer(String mTextAnswer) {
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setTextAnswer(mTextAnswer);
    }

    @Override
    public void showAnswerRightOrWrong(boolean show, boolean isRight) {
        // The icon is picked from isRight before the view is shown; when show is false the view is
        // hidden whatever isRight says.
        if (show) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_right_error).image(isRight ? R.drawable.practice_ic_question_answer_true : R.drawable.practice_ic_question_answer_error);
            viewQuery.id(R.id.practice_fragment_child_question_detail_right_error).visible();
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_right_error).gone();
        }
    }

    @Override
    public void setChildQuestionType(int index, int typeRecourse) {
        // The index is zero-based; for example, index 2 with a type string "Fill in" gives "3.Fill
        // in".
        String string = (index + 1) + "." + getContext().getString(typeRecourse);
        viewQuery.id(R.id.practice_fragment_child_question_detail_type).text(string);
    }

    @Override
    public void uploadVideo(String filePath) {
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).needSave();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(filePath);
    }

    @Override
    public void showHistory(List<ShowOtherWorkModel.Answer> history) {
        // Null or empty history hides the whole history block; the expand arrow appears only with
        // two or more records, so a size of 1 shows the record with no arrow.
        if (history == null || history.size() == 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history_root).gone();
        } else {
            int size = history.size();
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayout.class).setHistory(history);
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history_root).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).visibility(size > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLoggerId(String loggerId) {
        // super stores the id that mEventId reads; the answer and history layouts each get their
        // own copy.
        super.setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayout.class).setLoggerId(loggerId);
    }

    @Override
    public void onClick(View v) {
        // An open history collapses and shows the collapse icon, a closed one expands and shows
        // the unfold icon; each toggle logs a click event.
        if (v.getId() == R.id.practice_fragment_child_question_detail_history_answer_record_arrow) {
            if (viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayout.class).isHistoryOpen()) {
                viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayout.class).hideHistory();
                viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
            } else {
                viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayout.class).showHistory();
                viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_unfold);
            }
            HubbleUtil.onClickEvent(v.getContext(), "4959857242630144", null);
        }
    }

    public boolean dataIsNull() {
        return viewQuery == null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts init once, if the views are bound and it has not run yet;
        // becoming hidden changes nothing.
        if (isVisibleToUser) {
            if (!isInitData && isInitView) {
                isInitData = true;
                init();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes the next view creation plus visibility load the data again.
        isInitData = false;
        isInitView = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, pairing with the unregister call there.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus finds this method by its name and delivers each posted PracticeEvent to
     * it on the main thread.
     */
    public void onEventMainThread(PracticeEvent event) {
        int eventType = event.getEventType();
        // 268435475 marks the question as corrected, 268435477 as wrong
        if (eventType == 268435475 || eventType == 268435477) {
            // Only the sub-question whose number matches the event updates its badge; a page whose
            // mDetail is not loaded yet ignores the event.
            if (mDetail != null && mDetail.question.number.equals(event.readString("number"))) {
                // Only the label changes; the style code still comes from the status list at
                // childIndex.
                if (!ListUtils.isEmpty(HomeworkUtil.statusList)) {
                    if (event.getEventType() == 268435475) {
                        setQuestionStatus("已订正", HomeworkUtil.statusList.get(childIndex));
                    } else {
                        setQuestionStatus("错误", HomeworkUtil.statusList.get(childIndex));
                    }
                }
            }
        }
    }

    public void setQuestionStatus(String text, int status) {
        // Empty text, or a model that is not loaded yet, hides the badge.
        if (TextUtils.isEmpty(text) || mDetail == null) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).gone();
        } else {
            // the status code picks the badge background and text style
            switch (status) {
                // Codes 10 and 11 get the correcting look, 30 and 40 the right look, 20 and 22 the
                // wrong look, and 50 the excellent look; any other code keeps the current
                // background and style but still shows the text.
                case 10:
                case 11:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_correcting));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextCorrecting);
                    break;
                case 30:
                case 40:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_right));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextRight);
                    break;
                case 20:
                case 22:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_false));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextWrong);
                    break;
                case 50:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_excellent));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextExcellent);
                    break;
            }
            viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).text(text);
        }
    }
}
