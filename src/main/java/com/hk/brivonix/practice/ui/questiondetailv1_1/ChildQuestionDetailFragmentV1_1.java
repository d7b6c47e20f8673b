package com.hk.brivonix.practice.ui.questiondetailv1_1;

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
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.ui.view.AnswerHistoryLayoutV1_1;
import com.hk.brivonix.practice.ui.view.AnswerOperateLayout;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.brivonix.practice.ui.view.QuestionOptionViewV1_1;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.ui.view.SelfCommentView;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.QuestionDetailUtil;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for QuestionDetailHelperV1_1. The isInitData and isInitView flags make init()
 * run at most once per view lifetime, whichever of initData or setUserVisibleHint reaches it
 * first.
 */
public class ChildQuestionDetailFragmentV1_1 extends BaseQuestionDetailFragmentV1_1 implements View.OnClickListener {

    /**
     * Read from the "index" argument in init(). It is passed to the helper and also used as the
     * position in HomeworkUtil.statusList when a status event arrives.
     */
    private int childIndex;
    /**
     * Stays null until init() runs, which is why setQuestionStatus and onEventMainThread check it
     * before use.
     */
    private QuestionDetailModelV1_1 mDetail;
    /**
     * 是否已经初始化数据
     */
    private boolean isInitData = false;
    /**
     * 是否已经初始化View
     */
    private boolean isInitView = false;

    /**
     * Gives AnswerOperateLayout this fragment's child fragment manager rather than the activity's,
     * so any fragments it shows belong to this page.
     */
    private OnFetchFragmentManagerListener mFetchFragmentManagerListener = new OnFetchFragmentManagerListener() {
        @Override
        public FragmentManager getFragmentManager() {
            return ChildQuestionDetailFragmentV1_1.this.getChildFragmentManager();
        }
    };

    /**
     * Event ids for clicks inside the rich-text content. The logger id is read from the base field
     * on each call, so a later setLoggerId is picked up without rebuilding the listener.
     */
    private IEventId mEventId = new IEventId() {
        @Override
        public String getLoggerId() {
            return ChildQuestionDetailFragmentV1_1.this.loggerId;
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
        return R.layout.practice_fragment_child_question_detail_v1_1;
    }

    @Override
    public void resetNeedSave() {
        // Clears the dirty flag on both the answer editor and the option view, whatever the
        // question type, so neither keeps a stale pending save.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).resetNeedSave();
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).resetNeedSave();
    }

    @Override
    protected void initData() {
        // Initializes now only if this page is already visible. Otherwise the work waits for
        // setUserVisibleHint(true), and isInitData stops it from running twice.
        if (getUserVisibleHint()) {
            isInitData = true;
            init();
        }
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        super.bindViews(viewQuery);
        // setUserVisibleHint checks this flag before calling init(), because init() writes into
        // views reached through viewQuery.
        isInitView = true;

        viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));

        // cacheKey comes from the base class and lets the answer editor keep its draft under a key
        // for this question.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setCacheKey(cacheKey);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setOnFetchFragmentManagerListener(mFetchFragmentManagerListener);

        // Clicks on the history header go to onClick, which expands or collapses the answer
        // history.
        viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_layout).clicked(this);
    }

    private void init() {

        // Expects the arguments "index", "flag", "bool" and "data". A missing "data" leaves
        // mDetail null, and the next line would then throw.
        childIndex = getArguments().getInt("index");
        boolean isRewarded = getArguments().getBoolean("flag");
        boolean batchSubmit = getArguments().getBoolean("bool");
        mDetail = (QuestionDetailModelV1_1) getArguments().getSerializable("data");

        // mDetail must be set before this point, since setQuestionStatus hides the badge whenever
        // mDetail is null.
        setChildQuestionTypeText(mDetail.questionTypeText);
        setQuestionStatus(mDetail.questionStatusText, mDetail.questionStatus);

        // The helper is created once and reused when the view is recreated. Later calls go to the
        // same instance.
        if (helper == null) {
            helper = new QuestionDetailHelperV1_1(this);
        }
        // Data and child index are set before showQuestion(), so the helper has both in hand when
        // it starts rendering.
        helper.bindData(mDetail, isRewarded, batchSubmit);
        helper.setChildIndex(childIndex);
        helper.showQuestion();

        // The answer editor gets the question kind and numbers only after the helper has rendered,
        // using getQuestionEnum from the base class.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionEnum(getQuestionEnum());
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setHomeworkNumber(mDetail.homeworkNumber);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionNumber(mDetail.getQuestionNumber());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Lazy load. It runs only when the page becomes visible, has not loaded yet and has its
        // views bound. For example, if the page is made visible before bindViews, isInitView is
        // false and nothing happens here; initData then does the load, because getUserVisibleHint
        // is already true.
        if (isVisibleToUser && !isInitData && isInitView) {
            isInitData = true;

            init();
        }
    }

    /**
     * 视图查询对象为空时返回true
     *
     * @return boolean
     */
    public boolean dataIsNull() {

        // Lets callers check that views are bound before calling methods that go through
        // viewQuery.
        return viewQuery == null;
    }

    /**
     * 设定子题角标题型
     *
     * @param childQuestionTypeText 子题题型文本
     */
    public void setChildQuestionTypeText(String childQuestionTypeText) {
        // Null or empty text leaves whatever label is already shown.
        if (!TextUtils.isEmpty(childQuestionTypeText)) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_type).text(childQuestionTypeText);
        }
    }

    /**
     * 设置子题角标题目状态
     *
     * @param questionStatusText 子题题目状态文本
     */
    public void setQuestionStatus(String questionStatusText, int questionStatus) {
        // Needs both non-empty text and a loaded mDetail. Without either, the badge is hidden.
        if (!TextUtils.isEmpty(questionStatusText) && mDetail != null) {
            // Set only when the status code matches a known group. For an unknown code such as 12
            // with non-empty text, the badge is left exactly as it was, neither shown nor
            // restyled.
            boolean is_blank = false;
            switch (questionStatus) {
                // Codes 10, 11 and 15 share the practice_bg_question_correcting background and the
                // TextCorrecting style.
                case 10:
                case 11:
                case 15:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_correcting));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextCorrecting);
                    is_blank = true;
                    break;
                // Codes 20, 22 and 25 share the practice_bg_question_false background and the
                // TextWrong style.
                case 20:
                case 22:
                case 25:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_false));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextWrong);
                    is_blank = true;
                    break;
                // Codes 30 and 40 share the practice_bg_question_right background and the
                // TextRight style.
                case 30:
                case 40:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_right));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextRight);
                    is_blank = true;
                    break;
                // Code 50 alone gets the practice_bg_question_excellent background and the
                // TextExcellent style.
                case 50:
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_excellent));
                    viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextExcellent);
                    is_blank = true;
                    break;
                default:
                    break;
            }

            // The badge is made visible and given its text only after one of the styles above has
            // been applied.
            if (is_blank) {
                viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).visible();
                viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).text(questionStatusText);
            }

        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_question_status).gone();
        }
    }

    @Override
    public boolean isNeedSave() {
        // Before init() has run there is no helper, so there is nothing to save.
        if (helper == null) return false;

        // Selection questions report the option view's dirty flag. All other questions report the
        // answer editor's flag.
        return helper.isSelectQuestion() ? viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).isNeedSave() : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).isNeedSave();
    }

    @Override
    public void showHistory(List<QuestionDetailModelV1_1.SolutionV1_1> solutionHistory) {
        // A null or empty history hides the whole history block.
        if (solutionHistory == null || solutionHistory.size() == 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history_root).gone();
            return;
        }

        boolean visible = false;
        // The block is shown only if at least one non-null entry has usable comment or content
        // data. The loop stops at the first such entry.
        for (QuestionDetailModelV1_1.SolutionV1_1 solution : solutionHistory) {
            if (solution == null) continue;

            if (solution.comment != null && solution.comment.enableData()) {
                visible = true;
                break;
            }

            if (solution.content != null && solution.content.enableData()) {
                visible = true;
                break;
            }
        }

        if (visible) {
            // The size counts every entry, including null or empty ones. With 3 entries the "view
            // all" toggle shows; with 2 or fewer it is hidden.
            int size = solutionHistory.size();
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).setHistory(solutionHistory);
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history_root).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_layout).visibility(size <= 2 ? View.GONE : View.VISIBLE);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history_root).gone();
        }
    }

    @Override
    public void showMyAnswerSituation(boolean studentAnswerIsCorrect, List<QuestionItem> questionItems, QuestionDetailModelV1_1.SolutionV1_1 solution) {
        // Once this is called the situation block is always shown, with a correct or wrong
        // description chosen from the flag.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_layout).visible();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_description).text(studentAnswerIsCorrect ? "回答正确" : "回答错误");

        String rightAnswer = QuestionDetailUtil.getRightAnswerContent(questionItems);
        String myAnswer = QuestionDetailUtil.getMySolution(solution);
        // The right-answer label and value are shown or hidden together, depending on whether any
        // right-answer text was derived.
        if (!TextUtils.isEmpty(rightAnswer)) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_right_answer_desc).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_right_answer).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_right_answer).text(rightAnswer);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_right_answer_desc).gone();
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_right_answer).gone();
        }

        // The student's answer row is always shown. When the answer text is empty, the "未作答"
        // placeholder fills it.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_my_answer_desc).visible();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_my_answer).visible();
        if (!TextUtils.isEmpty(myAnswer)) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_my_answer).text(myAnswer);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_situation_my_answer).text("未作答");
        }

    }

    @Override
    public void showMyAnswer(TPADataStruct enableAnswer, QuestionDetailModelV1_1.UIControlV1_1 uiControl) {
        // Three outcomes. An answer with data shows the answer view. No answer with showNoAnswer
        // set shows the empty placeholder. Otherwise the whole block is hidden.
        if (enableAnswer != null && enableAnswer.enableData()) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer).view(AnswerView.class).setAnswerData(enableAnswer);
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_empty).gone();
        } else if (uiControl != null && uiControl.showNoAnswer) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer).gone();
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_empty).visible();
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).gone();
        }
    }

    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> contents) {
        // Empty content hides only the content view and leaves the shared container alone, because
        // the options may still need it.
        if (contents == null || contents.size() == 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_content).gone();
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_content_and_selection_container).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_content).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).setData(contents);
        }
    }

    @Override
    public void showSelectionOptions(List<QuestionDetailModelV1_1.OptionItemV1_1> options, int type) {
        // Non-empty options show the shared container as well, so it appears if either content or
        // options exist.
        if (options != null && options.size() > 0) {
            viewQuery.id(R.id.practice_fragment_child_question_detail_content_and_selection_container).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).setOption(options, type);
        } else {
            viewQuery.id(R.id.practice_fragment_child_question_detail_selection).gone();
        }
    }

    @Override
    public void setSelectType(int type, boolean isBatch) {
        // The option view's single mode follows isBatch.
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).setSingle(isBatch);
    }

    @Override
    public void setSelectAnswer(String myAnswer, String rightAnswer, boolean isMyself) {
        // Acts only for selection questions; the if/else below is the body of this unbraced if.
        // With isMyself set, only the student's choice is marked. Otherwise the right answer is
        // passed in too, for comparison.
        if (helper.isSelectQuestion())
            if (isMyself) {
                viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).setAnswer(myAnswer);
            } else {
                viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).setAnswer(myAnswer, rightAnswer);
            }

    }

    @Override
    public void setSelectingStatus(boolean enableSelect, boolean batchSubmit) {
        // Whether options can be chosen follows batchSubmit. Whether they respond to taps follows
        // enableSelect.
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).setOptional(batchSubmit);
        viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).setOptionEnable(enableSelect);
    }

    @Override
    public void showAnswerOperate(boolean showContainer, boolean textAnswer, boolean imageAnswer, boolean audioAnswer, boolean videoAnswer) {
        // The buttons are configured even when the container is hidden, so showing the container
        // later needs no second call.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).visibility(showContainer ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).showButton(textAnswer, imageAnswer, audioAnswer, videoAnswer);
    }

    @Override
    public void showLocalTextAnswer(String answer) {
        // Only the log depends on non-empty text. The answer is forwarded to the editor in every
        // case, including null.
        if (!TextUtils.isEmpty(answer))
            HomeworkLog.log("ChildQuestionDetailFragmentV1_1", "showLocalTextAnswer", "展示本体文字作答 Content = " + answer);

        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setTextAnswer(answer);
    }

    /**
     * Does nothing in this fragment, so spoken answers do not appear here.
     */
    @Override
    public void showLocalAiSpokenAnswer(String result, List<AnswerModel> answers) {

    }

    @Override
    public void showLocalImageAnswer(List<AnswerModel> list) {
        // As with text, only the log depends on the list. The list, even if empty or null, always
        // reaches the editor.
        if (!ListUtils.isEmpty(list)) {
            HomeworkLog.log("ChildQuestionDetailFragmentV1_1", "showLocalImageAnswer", "展示本地图片作答");
        }

        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setImageAnswer(list);
    }

    @Override
    public void showLocalAudioAnswer(List<AnswerModel> list) {
        if (!ListUtils.isEmpty(list)) {
            HomeworkLog.log("ChildQuestionDetailFragmentV1_1", "showLocalImageAnswer", "展示本地语音作答");
        }

        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setAudioAnswer(list);
    }

    @Override
    public void showLocalVideoAnswer(AnswerModel answerModel) {
        // Only the file path is passed on, so answerModel must be non-null.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(answerModel.getFilePath());
    }


    @Override
    public void showMyselfCorrected(boolean enableSelfComment) {
        // The self-comment area is shown only when self-commenting is enabled and this question's
        // self comment is not yet finished.
        boolean show = !mDetail.finishSelfComment && enableSelfComment;
        if (show) {
            // Records a show event tagged with the class number before the area becomes visible.
            HashMap<String, String> params = new HashMap<>();
            params.put("clazz_number", mDetail.clazzNumber);
            HubbleUtil.onShowEvent(getContext(), "6754004311042048", params);
            viewQuery.id(R.id.practice_fragment_child_question_detail_self_comment_view).visible();
            viewQuery.id(R.id.practice_fragment_child_question_detail_self_comment_view).view(SelfCommentView.class).submitListener(new SelfCommentView.OnSubmitClickListener() {
                @Override
                public void onSubmitClick(String selfCommentResult) {
                    // An empty selection is ignored, so neither the click event nor the
                    // PracticeEvent is sent.
                    if (!TextUtils.isEmpty(selfCommentResult)) {
                        HubbleUtil.onClickEvent(getContext(), "6754013104465920", HubbleStatisticsUtils.selfCorrect(mDetail.clazzNumber, selfCommentResult));

                        // Broadcasts the question number and the chosen result as "number" and
                        // "tag" on the default EventBus, for subscribers to act on.
                        PracticeEvent event = new PracticeEvent(536871009);
                        event.writeString("number", mDetail.number);
                        event.writeString("tag", selfCommentResult);
                        EventBus.getDefault().post(event);
                    }
                }
            });

            // The correct answer and the analysis are each shown only when present. This branch
            // never hides them, so empty lists leave their earlier visibility in place.
            if (!ListUtils.isEmpty(mDetail.correctAnswer)) {
                viewQuery.id(R.id.practice_fragment_child_question_detail_answer_layout).visible();
                viewQuery.id(R.id.practice_fragment_child_question_detail_answer_content).view(RichTextLayout.class).setData(mDetail.correctAnswer);
            }

            if (!ListUtils.isEmpty(mDetail.analysis)) {
                viewQuery.id(R.id.practice_fragment_child_question_detail_analysis_layout).visible();
                viewQuery.id(R.id.practice_fragment_child_question_detail_analysis_content).view(RichTextLayout.class).setData(mDetail.analysis);
            }

        } else {
            // Hides the self-comment view along with the answer and analysis sections that go with
            // it.
            viewQuery.id(R.id.practice_fragment_child_question_detail_self_comment_view).gone();
            viewQuery.id(R.id.practice_fragment_child_question_detail_answer_layout).gone();
            viewQuery.id(R.id.practice_fragment_child_question_detail_analysis_layout).gone();
        }
    }

    @Override
    public void uploadVideo(String localPath) {
        // Marks the editor dirty before showing the video, so isNeedSave reports a pending change.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).needSave();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(localPath);
    }

    @Override
    @Nullable
    public List<AnswerModel> getImageAnswer() {
        // Selection questions have no media answers and return null. Otherwise the editor's images
        // are returned.
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getImageAnswer();
    }

    @Override
    @Nullable
    public List<AnswerModel> getAudioAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getAudioAnswer();
    }

    @Override
    public String getTextAnswer() {
        // For selection questions the text answer is the option view's option string. Otherwise it
        // is the editor's typed content.
        return helper.isSelectQuestion() ? viewQuery.id(R.id.practice_fragment_child_question_detail_selection).view(QuestionOptionViewV1_1.class).getOptionStr() : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getContent();
    }

    @Override
    @Nullable
    public AnswerModel getVideoAnswer() {
        return helper.isSelectQuestion() ? null : viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).getVideoAnswer();
    }

    /**
     * 查询题号
     *
     * @return 题号
     */
    String queryQuestionNumber() {
        // Needs the helper, so it must be called only after init() has run.
        return helper.getQuestionNumber();
    }

    @Override
    public void onRecodeEnd(String audioPath, int duration) {
        // Passes the finished recording's path and duration to the editor.
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).onRecordEnd(audioPath, duration);
    }

    @Override
    public void reset() {
        // Clears the content, editor and shown answer, then collapses the history and sets its
        // arrow back to the collapse icon.
        viewQuery.id(R.id.practice_fragment_child_question_detail_content).view(RichTextLayout.class).removeAllViews();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).reset();
        viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer).view(AnswerView.class).reset();
        viewQuery.id(R.id.practice_fragment_child_question_detail_my_answer_layout).gone();
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).hideHistory();
        viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
    }

    @Override
    public void setLoggerId(String loggerId) {
        // The base class stores the id first, then it is passed to the editor and the history view
        // so their logs share it.
        super.setLoggerId(loggerId);

        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_operate).view(AnswerOperateLayout.class).setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).setLoggerId(loggerId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lives from onCreate to onDestroy, which outlasts each view instance
        // between onDestroyView and the next bindViews.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets the next view instance run init() again once it is bound and
        // visible.
        isInitData = false;
        isInitView = false;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each PracticeEvent posted while the
     * fragment is registered.
     */
    public void onEventMainThread(PracticeEvent event) {
        int eventType = event.getEventType();

        switch (eventType) {
            case 268435475:
            case 268435477:
                // Acts only on the two status event types, and only when the event's number
                // matches this question. An empty HomeworkUtil.statusList stops it early.
                if (mDetail != null && mDetail.number.equals(event.readString("number"))) {
                    if (ListUtils.isEmpty(HomeworkUtil.statusList))
                        return;

                    // The first event type sets "已订正" and the other sets "错误". In both cases the
                    // style comes from the shared list at childIndex; for example, a list [20, 30]
                    // with childIndex 1 gives 30 and the right-answer styling.
                    if (event.getEventType() == 268435475)
                        setQuestionStatus("已订正", HomeworkUtil.statusList.get(childIndex));
                    else setQuestionStatus("错误", HomeworkUtil.statusList.get(childIndex));

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles the history between open and closed, updating the toggle text and the arrow icon
        // to match.
        if (v.getId() == R.id.practice_fragment_child_question_detail_history_answer_record_layout) {
            if (viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).isHistoryOpen()) {
                viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).hideHistory();
                viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_check_or_roll).text("查看全部");
                viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
            } else {
                viewQuery.id(R.id.practice_fragment_child_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).showHistory();
                viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_check_or_roll).text("收起");
                viewQuery.id(R.id.practice_fragment_child_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_unfold);
            }

            // A click event is recorded on every toggle, whichever direction it went.
            HubbleUtil.onClickEvent(v.getContext(), "4959857242630144", null);
        }
    }

}
