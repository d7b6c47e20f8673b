/*
 * Shows one practice question in a pager fragment: the question body, answer options for select
 * questions, the answer input area, the student's submitted answer, whether it was right, earlier
 * attempts and an optional self-correction panel. It is created in one of two ways. One factory
 * puts the whole model in the arguments, so initData binds it at once. The other stores only a
 * reload flag and a page position, so onResume posts a PracticeEvent asking for the data until
 * bindData is called. Every view is looked up by id through viewQuery on each call. Most answer
 * methods branch on helper.isSelectQuestion(): select questions read and write the option view,
 * and all others use the answer operate layout.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Implements OnClickListener only for the history toggle row, which bindViews registers with this
 * fragment.
 */
public class NormalQuestionDetailFragmentV1_1 extends BaseQuestionDetailFragmentV1_1 implements View.OnClickListener {

    /**
     * Set at the very start of bindData, before the null check, so even a null model counts as
     * bound and stops onResume from asking for a reload again.
     */
    private boolean hasBindData = false;

    /**
     * The model last passed to bindData. showMyselfCorrected reads its fields directly, so a
     * non-null model must be bound before that call.
     */
    private QuestionDetailModelV1_1 mDetail;

    /**
     * Factory for pages whose data is already loaded. isStagePaper is stored under "isStageTest"
     * and isReview under "isExpired", and initData reads those same keys back. The "key" entry is
     * not read by any code in this class.
     */
    static public NormalQuestionDetailFragmentV1_1 newInstance(QuestionDetailModelV1_1 model,
                                                               boolean isStagePaper, boolean isReview, String loggerId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("isStageTest", isStagePaper);
        bundle.putBoolean("isExpired", isReview);
        bundle.putString("key", loggerId);
        NormalQuestionDetailFragmentV1_1 newinstance = new NormalQuestionDetailFragmentV1_1();
        newinstance.setArguments(bundle);
        return newinstance;
    }

    /**
     * Factory for pages whose data is not loaded yet. No "model" argument is stored, so initData
     * binds nothing and onResume falls through to reloadingData, which reads the flag and position
     * kept here.
     */
    public static NormalQuestionDetailFragmentV1_1 newInstance(String needReloadingData,int position, String loggerId) {
        NormalQuestionDetailFragmentV1_1 detailFragmentV1_1 = new NormalQuestionDetailFragmentV1_1();
        Bundle bundle = new Bundle();
        bundle.putString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA, needReloadingData);
        bundle.putInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION, position);
        bundle.putString("key", loggerId);
        detailFragmentV1_1.setArguments(bundle);
        return detailFragmentV1_1;
    }

    /**
     * The order matters: the bound flag first, then the base binding, then the null and allowed
     * checks, and only after those the status badge and the operate layout setup. A disallowed
     * question type stops after showVersionUpdate, so the badge and the operate layout keep their
     * previous state.
     */
    @Override
    public void bindData(QuestionDetailModelV1_1 model, boolean isStagePaper, boolean isReview) {
        hasBindData = true;
        super.bindData(model, isStagePaper, isReview);
        mDetail = model;
        if (mDetail == null) {
            return;
        }
        if (!mDetail.questionTypeAllowed) {
            showVersionUpdate();
            return;
        }
        setQuestionStatus(mDetail.questionStatusText, mDetail.questionStatus);

        // Each of the three calls looks up the same operate layout again. It receives the
        // collection type, the homework number and the question number from the model.
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionEnum(model.collectionType);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setHomeworkNumber(model.homeworkNumber);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setQuestionNumber(model.getQuestionNumber());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_normal_question_detail_new_v1_1;
    }

    /**
     * Runs after the base class binds its views. It wires the rich text body to the custom view
     * factory and to a child click listener that reads ids from mEventId. The operate layout gets
     * the cache key and the child fragment manager provider, and the history row sends its clicks
     * to onClick.
     */
    @Override
    protected void bindViews(ViewQuery viewQuery) {
        super.bindViews(viewQuery);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.practice_fragment_normal_question_detail_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setCacheKey(cacheKey);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setOnFetchFragmentManagerListener(mFetchFragmentManagerListener);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_layout).clicked(this);
    }

    /**
     * Binds only when the arguments carry a "model". Fragments made by the position-based factory
     * skip this and load through onResume instead.
     */
    @Override
    protected void initData() {
        if (getArguments() != null && getArguments().getSerializable("model") != null) {
            bindData((QuestionDetailModelV1_1) getArguments().getSerializable("model"), getArguments().getBoolean("isStageTest"), getArguments().getBoolean("isExpired"));
        }

    }
    /**
     * 刷新数据
     */
    private void reloadingData() {
        // The flag is copied only when the arguments exist and the value is non-empty, so
        // needReloadingData stays null otherwise.
        String needReloadingData = null;
        if(null != getArguments() && !TextUtils.isEmpty(getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA))){
            needReloadingData = getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA);
        }

        // A reload is requested only when the flag equals CURRENT_FRAGMENT_NEED_LOADING. The
        // position comes from getInt, which yields 0 if the key is absent, and is written into the
        // event under the same key name before the event goes on the default EventBus.
        if(!TextUtils.isEmpty(needReloadingData) && QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_LOADING.equals(needReloadingData)){
            int position = getArguments().getInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION);
            PracticeEvent event = new PracticeEvent(536871010);
            event.writeInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION, position);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Returns false while helper is unset. Otherwise it asks whichever view holds the answer for
     * this question type: the option view for select questions and the operate layout for the
     * rest.
     */
    @Override
    public boolean isNeedSave() {
        if (helper == null) {
            return false;
        }
        if (helper.isSelectQuestion()) {
            return viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).isNeedSave();
        }
        return viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).isNeedSave();
    }

    /**
     * Resets both views whatever the question type, so a later isNeedSave reports false on either
     * branch.
     */
    @Override
    public void resetNeedSave() {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).resetNeedSave();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).resetNeedSave();
    }

    /**
     * Select questions carry no audio, so this returns null for them. Unlike isNeedSave there is
     * no guard, so helper must already be set here, and the same holds for the video and image
     * getters below.
     */
    @Override
    public List<AnswerModel> getAudioAnswer() {
        if (helper.isSelectQuestion()) {
            return null;
        }
        return viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getAudioAnswer();
    }

    @Override
    public AnswerModel getVideoAnswer() {
        if (helper.isSelectQuestion()) {
            return null;
        }
        return viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getVideoAnswer();
    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        if (helper.isSelectQuestion()) {
            return null;
        }
        return viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getImageAnswer();
    }

    /**
     * Unlike the media getters, select questions still return text: the chosen option string from
     * the option view.
     */
    @Override
    public String getTextAnswer() {
        if (helper.isSelectQuestion()) {
            return viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).getOptionStr();
        }
        return viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).getContent();
    }

    /**
     * After the base class stores the id, it is pushed into the operate layout and the history
     * layout so their events carry the same logger id. mEventId reads the stored field when it is
     * called.
     */
    @Override
    public void setLoggerId(String loggerId) {
        super.setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setLoggerId(loggerId);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).setLoggerId(loggerId);
    }

    /**
     * Returns the page to an unanswered look. It clears the operate layout, hides the my-answer
     * block, collapses the history and sets the arrow back to the collapse icon.
     */
    @Override
    public void reset() {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).reset();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).gone();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).hideHistory();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
    }


    /**
     * optional and enable go to the option view as two separate settings.
     */
    @Override
    public void setSelectingStatus(boolean enable, boolean optional) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).setOptional(optional);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).setOptionEnable(enable);
    }

    /**
     * Hands the finished recording's file path and length to the operate layout's onRecordEnd.
     */
    @Override
    public void onRecodeEnd(String path, int length) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).onRecordEnd(path, length);
    }

    /**
     * Calls needSave on the operate layout before showing the video at videoPath.
     */
    @Override
    public void uploadVideo(String videoPath) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).needSave();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(videoPath);
    }

    /**
     * Toggles the history list. When it is open, it collapses and the label reads "查看全部" ("view
     * all") with the collapse arrow. When closed, it expands, shows "收起" ("collapse") and the
     * unfold arrow. The click is logged in both directions.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.practice_fragment_normal_question_detail_history_answer_record_layout) {
            if (viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).isHistoryOpen()) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).hideHistory();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_check_or_roll).text("查看全部");
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
            } else {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).showHistory();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_check_or_roll).text("收起");
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_unfold);
            }
            HubbleUtil.onClickEvent(v.getContext(), "4959857242630144", null);
        }
    }

    /**
     * Hands the question body items straight to the rich text layout.
     */
    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> richTextItemList) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_content).view(RichTextLayout.class).setData(richTextItemList);
    }

    /**
     * A null or empty option list hides the whole selection block. Otherwise the block is shown
     * and the options are set along with type.
     */
    @Override
    public void showSelectionOptions(List<QuestionDetailModelV1_1.OptionItemV1_1> optionItems, int type) {
        if (optionItems != null && optionItems.size() > 0) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection_layout).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).setOption(optionItems, type);
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_selection_layout).gone();
        }
    }

    /**
     * Does nothing for questions that are not select questions. When isNew is true only the answer
     * is set; otherwise answerDesc is passed as well.
     */
    @Override
    public void setSelectAnswer(String answer, String answerDesc, boolean isNew) {
        if (helper.isSelectQuestion()) {
            if (isNew) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).setAnswer(answer);
            } else {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).setAnswer(answer, answerDesc);
            }
        }
    }

    /**
     * questionType goes to the type label through text(int), and isSingle switches the option view
     * between single and multiple choice.
     */
    @Override
    public void setSelectType(int questionType, boolean isSingle) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection_type).text(questionType);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_selection).view(QuestionOptionViewV1_1.class).setSingle(isSingle);
    }

    /**
     * The answer tip is shown only when text answers are not allowed. The wrapper and the operate
     * layout both follow showOperate, and the four flags decide which input buttons the layout
     * shows.
     */
    @Override
    public void showAnswerOperate(boolean showOperate, boolean canAudio, boolean canImage, boolean canText, boolean canVideo) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_tip).visibility(canText ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate_layout).visibility(showOperate ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).visibility(showOperate ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).showButton(canAudio, canImage, canText, canVideo);
    }


    /**
     * Three outcomes are possible. With no usable solution and showNoAnswer set, the block shows
     * the empty placeholder. With no usable solution and no such flag, or a null uiControl, the
     * whole block is hidden. With a usable solution, the answer view is shown and filled and the
     * placeholder is hidden.
     */
    @Override
    public void showMyAnswer(TPADataStruct mySolution, QuestionDetailModelV1_1.UIControlV1_1 uiControl) {
        if (mySolution == null || !mySolution.enableData()) {
            if (uiControl != null && uiControl.showNoAnswer) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).visible();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer).gone();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_empty).visible();
            } else {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).gone();
            }
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_layout).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer).view(AnswerView.class).setAnswerData(mySolution);
            viewQuery.id(R.id.practice_fragment_normal_question_detail_my_answer_empty).gone();
        }
    }

    /**
     * The log line is written only for non-empty text, but the content is passed to the layout
     * even when null or empty.
     */
    @Override
    public void showLocalTextAnswer(String content) {
        if (!TextUtils.isEmpty(content)) {
            HomeworkLog.log("NormalQuestionDetailFragmentV1_1", "showLocalTextAnswer", "展示本体文字作答 Content = " + content);
        }
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setTextAnswer(content);
    }


    /**
     * Reads the file path from video at once, so the caller must pass a non-null model.
     */
    @Override
    public void showLocalVideoAnswer(AnswerModel video) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).showVideo(video.getFilePath());
    }

    /**
     * As with text, logging depends on the list being non-empty, while the layout always receives
     * the list, even null or empty.
     */
    @Override
    public void showLocalImageAnswer(List<AnswerModel> images) {
        if (!ListUtils.isEmpty(images)) {
            HomeworkLog.log("NormalQuestionDetailFragmentV1_1", "showLocalImageAnswer", "展示本地图片作答");
        }
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setImageAnswer(images);
    }

    /**
     * Same pattern as the image answer: log only when audio is present, forward in every case.
     */
    @Override
    public void showLocalAudioAnswer(List<AnswerModel> audio) {
        if (!ListUtils.isEmpty(audio)) {
            HomeworkLog.log("NormalQuestionDetailFragmentV1_1", "showLocalAudioAnswer", "展示本地语音作答");
        }
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_operate).view(AnswerOperateLayout.class).setAudioAnswer(audio);
    }


    /**
     * The section is always made visible with "回答正确" (correct) or "回答错误" (wrong). The right-answer
     * rows appear only when the joined right answers are non-empty. The my-answer rows always
     * appear and fall back to "未作答" (not answered) when the solution string is empty.
     */
    @Override
    public void showMyAnswerSituation(boolean isRight, List<QuestionItem> rightAnswerList, QuestionDetailModelV1_1.SolutionV1_1 mySolution) {
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_layout).visible();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_description).text(isRight ? "回答正确" : "回答错误");
        String rightAnswerContent = QuestionDetailUtil.getRightAnswerContent(rightAnswerList);
        String mySolutionStr = QuestionDetailUtil.getMySolution(mySolution);

        if (!TextUtils.isEmpty(rightAnswerContent)) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_right_answer_desc).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_right_answer).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_right_answer).text(rightAnswerContent);
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_right_answer_desc).gone();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_right_answer).gone();
        }
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_my_answer_desc).visible();
        viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_my_answer).visible();

        if (!TextUtils.isEmpty(mySolutionStr)) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_my_answer).text(mySolutionStr);
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_situation_my_answer).text("未作答");
        }
    }

    /**
     * The history root is shown only when at least one non-null entry has enabled comment or
     * content data. The scan stops at the first such entry and skips null entries.
     */
    @Override
    public void showHistory(List<QuestionDetailModelV1_1.SolutionV1_1> solutionItemModels) {
        if (solutionItemModels == null || solutionItemModels.size() == 0) {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history_root).gone();
        } else {
            boolean hasContent = false;
            for (QuestionDetailModelV1_1.SolutionV1_1 solutionV1_1 : solutionItemModels) {
                if (solutionV1_1 == null) {
                    continue;
                }
                if ((solutionV1_1.comment != null && solutionV1_1.comment.enableData()) || (solutionV1_1.content != null && solutionV1_1.content.enableData())) {
                    hasContent = true;
                    break;
                }
            }
            if (hasContent) {
                // historySize counts every entry, null ones included. The toggle row appears only
                // above two entries: with 2 it stays gone, and with 3 it is visible.
                int historySize = solutionItemModels.size();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history).view(AnswerHistoryLayoutV1_1.class).setHistory(solutionItemModels);
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history_root).visible();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_history_answer_record_layout).visibility(historySize <= 2 ? View.GONE : View.VISIBLE);
            } else {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_history_root).gone();
            }
        }
    }

    /**
     * The panel appears only when canCorrect is true and the model has not finished self comment;
     * otherwise the comment view, answer block and analysis block are all hidden.
     */
    @Override
    public void showMyselfCorrected(boolean canCorrect) {
        boolean selfCorrected = !mDetail.finishSelfComment && canCorrect;
        if (selfCorrected) {
            // A show event is logged with the class number under "clazz_number" each time the
            // panel is shown.
            HashMap<String, String> params = new HashMap<>();
            params.put("clazz_number", mDetail.clazzNumber);
            HubbleUtil.onShowEvent(getContext(), "6754004311042048", params);
            viewQuery.id(R.id.practice_fragment_normal_question_detail_self_comment_view).visible();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_self_comment_view)
                    .view(SelfCommentView.class).submitListener(new SelfCommentView.OnSubmitClickListener() {
                @Override
                public void onSubmitClick(String selfComment) {
                    HubbleUtil.onClickEvent(getContext(), "6754013104465920",
                            HubbleStatisticsUtils.selfCorrect(mDetail.clazzNumber, selfComment));
                    PracticeEvent event = new PracticeEvent(536871009);
                    event.writeString("number", mDetail.number);
                    event.writeString("tag", selfComment);
                    EventBus.getDefault().post(event);
                }
            });
            // The correct answer and the analysis are each shown only when their list is
            // non-empty. An empty list leaves that block's visibility as it already was.
            if (!ListUtils.isEmpty(mDetail.correctAnswer)) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_layout).visible();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_content).view(RichTextLayout.class).setData(mDetail.correctAnswer);
            }
            if (!ListUtils.isEmpty(mDetail.analysis)) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_analysis_layout).visible();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_analysis_content).view(RichTextLayout.class).setData(mDetail.analysis);
            }
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_self_comment_view).gone();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_answer_layout).gone();
            viewQuery.id(R.id.practice_fragment_normal_question_detail_analysis_layout).gone();
        }
    }

    /**
     * Empty status text hides the badge. Otherwise the code picks a background and text style.
     * Codes 20 and 25 get the false style; 10, 11, 15 and 22 get the correcting style; 50 gets the
     * excellent style; 30 and 40 get the right style. Any other code changes nothing, so the badge
     * keeps its earlier visibility and text.
     */
    public void setQuestionStatus(String questionStatusText, int questionStatusType) {
        if (!TextUtils.isEmpty(questionStatusText)) {
            boolean showView = true;
            switch (questionStatusType) {
                case 20:
                case 25:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_false));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextWrong);
                    break;
                case 10:
                case 11:
                case 15:
                case 22:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_correcting));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextCorrecting);
                    break;
                case 50:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_excellent));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextExcellent);
                    break;
                case 30:
                case 40:
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_right));
                    viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).view(TextView.class).setTextAppearance(getContext(), R.style.TextRight);
                    break;
                default:
                    showView = false;
                    break;
            }
            if (showView) {
                viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).visible();
                viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).text(questionStatusText);
            }
        } else {
            viewQuery.id(R.id.practice_fragment_normal_question_detail_question_status).gone();
        }
    }

    /**
     * Gives the operate layout this fragment's child fragment manager, looked up each time it is
     * asked for.
     */
    private OnFetchFragmentManagerListener mFetchFragmentManagerListener = new OnFetchFragmentManagerListener() {
        @Override
        public FragmentManager getFragmentManager() {
            return getChildFragmentManager();
        }
    };

    /**
     * Supplies the ids used by the rich text child click listener. getLoggerId reads the field on
     * each call, so it follows later setLoggerId calls, while the audio and image ids are fixed
     * strings.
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

    /**
     * Requests data only for fragments built without a model that have not been bound yet. Until
     * bindData runs, every resume posts the reload event again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null && getArguments().getSerializable("model") != null) {
            return;
        }
        if (hasBindData) {
            return;
        }
        reloadingData(); // 刷新数据
    }

    @Override
    public void showLocalAiSpokenAnswer(String content, List<AnswerModel> audio) {
    }
}
