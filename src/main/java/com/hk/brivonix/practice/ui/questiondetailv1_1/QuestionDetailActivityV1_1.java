/*
 * Shows a paper's questions as ViewPager2 pages and acts as the view of
 * QuestionDetailPresenterV1_1. The presenter loads the data, sets the adapter and drives the
 * buttons, timer, dialogs and submit results through the View methods. This class forwards page
 * changes, clicks, recordings and AI spoken results to the presenter or to the current page's
 * fragment. Before the shown page changes, on back, when the answer card opens and before a
 * submit, the current fragment's changed answer is saved through the presenter. The shown page is
 * tracked in mCurrentPosition, and fragments are looked up by tag in getFragmentByIdx.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.model.EvaluateResultModel;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.ShareTaskModel;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.ui.view.AiSpokenAudioView;
import com.hk.brivonix.practice.ui.view.AnswerCardViewV1_1;
import com.hk.brivonix.practice.ui.view.BottomDialog;
import com.hk.brivonix.practice.ui.view.RecorderView;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.VersionUpdateUtil;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The answering screen: one page per question of the paper handed in through
 * QuestionDetailParamHelperV1_1, drafts saved when a page is left, an answer card and the commit.
 */
@Route(path = "/practice/questionDetail")
public class QuestionDetailActivityV1_1 extends StudentBaseActivity implements QuestionDetailContractV1_1.View, View.OnClickListener {

    /**
     * Checked in onActivityResult. A video result with this code is handed to the current page's
     * fragment.
     */
    public static final int REQUEST_CODE_ANSWER_VIDEO = 0x01;

    private QuestionDetailPresenterV1_1 mPresenter;
    private QuestionDetailEntryModelV1_1 mEntry;
    private ViewPager2 mPager;
    /**
     * −1 means no page has been shown yet, so the first onPageSelected always counts as a change.
     */
    private int mCurrentPosition = -1;
    private int mSubjectId;
    /**
     * Follows onResume and onPause, and the presenter reads it through isResume().
     */
    private boolean isResume;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_question_detail_v1_1;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        hideTitle();
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_back).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_previous).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_next).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_submit).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_answer_card).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_true_answer).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_other_answer).clicked(this);
        // When a recording ends, the recorder view is hidden and the file path and length in
        // seconds go to the current page's fragment. Dismissing the dialog only hides the view.
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_recorder).view(RecorderView.class).setOnRecorderListener(new RecorderView.OnRecorderListener() {
            @Override
            public void onRecordEnd(String file, int second) {
                showRecordingView(false);
                BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
                if (fragment != null) {
                    fragment.onRecodeEnd(file, second);
                }
            }

            @Override
            public void onDialogDismiss(boolean isRecording) {
                showRecordingView(false);
            }
        });
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_ai_audio).view(AiSpokenAudioView.class).setAudioRecognitionListener(new AiSpokenAudioView.AiSpokenAudioRecognitionListener() {
            @Override
            public void onWaveClick(String lessonNum) {
            }

            // Success hides the AI view and gives the result to the current fragment. Failure
            // hides it and shows failInfo as a toast.
            @Override
            public void onAudioRecognitionSuccess(boolean stop, EvaluateResultModel audioBean) {
                showAiAudioView(false, null, null);
                BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
                if (fragment != null) {
                    fragment.onAiSpokenComplete(audioBean);
                }
            }

            @Override
            public void onAudioRecognitionFail(int errorNo, String failInfo) {
                showAiAudioView(false, null, null);
                showToast(failInfo);
            }
        });
        mPager = (ViewPager2) viewQuery.id(R.id.practice_activity_question_detail_v1_1_pager).view();
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Reselecting the shown position does nothing. saveCurrent runs before
                // mCurrentPosition moves, so it saves the page being left, and only then is the
                // presenter told about the new page.
                if (mCurrentPosition != position) {
                    saveCurrent();
                    mCurrentPosition = position;
                    mPresenter.handleCurrentOperate(position);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mEntry = QuestionDetailParamHelperV1_1.getParam();
        // Without a paper or with an empty question list the screen closes at once, leaving
        // mPresenter null.
        if (mEntry == null || mEntry.questions == null || mEntry.questions.isEmpty()) {
            finish();
            return;
        }
        mPresenter = new QuestionDetailPresenterV1_1(this, mEntry);
        // An out-of-range start index falls back to the first question. With 5 questions, an index
        // of 7 or −1 both load question 0.
        int index = mEntry.index >= 0 && mEntry.index < mEntry.questions.size() ? mEntry.index : 0;
        mPresenter.requestData(mEntry.questions.get(index).getQuestionNumber(), true);
    }

    /**
     * Saves the shown page's answer if it changed since the last save.
     */
    private void saveCurrent() {
        BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
        // Saves only when a fragment exists, it reports unsaved changes, and the presenter's
        // isSubmit() is true.
        if (fragment != null && fragment.isNeedSave() && mPresenter.isSubmit()) {
            mPresenter.saveAnswer(fragment.getTextAnswer(), fragment.getImageAnswer(), fragment.getAudioAnswer(), fragment.getVideoAnswer());
            // Clears the flag so that leaving the page again without edits does not save again.
            fragment.resetNeedSave();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.practice_activity_question_detail_v1_1_back) {
            onBackPressed();
        } else if (id == R.id.practice_activity_question_detail_v1_1_previous) {
            switchToPreQuestion();
        } else if (id == R.id.practice_activity_question_detail_v1_1_next) {
            switchToNextQuestion();
        } else if (id == R.id.practice_activity_question_detail_v1_1_submit) {
            // Saves the shown page first so its unsaved edits reach the presenter before the
            // commit.
            saveCurrent();
            showLoading();
            mPresenter.submitHomework();
        } else if (id == R.id.practice_activity_question_detail_v1_1_answer_card) {
            saveCurrent();
            showAnswerCard();
        } else if (id == R.id.practice_activity_question_detail_v1_1_true_answer) {
            BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
            // Opens only when the page has an analysis or a true answer, passing each list copied
            // into an ArrayList or as null.
            if (fragment != null && (fragment.getAnalysis() != null || fragment.getTrueAnswer() != null)) {
                PracticeJumper.homeworkQuestionAnalysis(fragment.getAnalysis() == null ? null : new java.util.ArrayList<>(fragment.getAnalysis()),
                        fragment.getTrueAnswer() == null ? null : new java.util.ArrayList<>(fragment.getTrueAnswer()), mPresenter.getLoggerId());
            }
        } else if (id == R.id.practice_activity_question_detail_v1_1_other_answer) {
            PracticeJumper.homeworkShowOtherWork(false, mPresenter.getCurrentQuestionNumber(), null);
        }
    }

    private void showAnswerCard() {
        // The stored answers for this homework give the card its answer list and question index
        // list.
        HomeworkSubmitModel submitModel = AnswerManager.getInstance().findSubmitAnswer(mEntry.homeworkNumber, false);
        final BottomDialog dialog = new BottomDialog(this, R.style.MyTheme_Dialog);
        AnswerCardViewV1_1 cardView = new AnswerCardViewV1_1(this);
        cardView.setQuestionData(!mPresenter.isSubmit(), mPresenter.getChildQuestionList(), submitModel.submitAnswerList,
                submitModel.questionIndexList, new OnItemClickListener<IQuestion>() {
                    @Override
                    public void onItemClick(IQuestion data, int position) {
                        // Closes the sheet before jumping so the jump happens with no dialog on
                        // top.
                        dialog.dismiss();
                        mPresenter.jumperQuestion(position);
                    }
                });
        cardView.setOnClickCloseListener(new AnswerCardViewV1_1.OnClickListener() {
            @Override
            public void onClickClose() {
                dialog.dismiss();
            }

            @Override
            public void onClickSubmit() {
                dialog.dismiss();
                showLoading();
                mPresenter.submitHomework();
            }
        });
        dialog.setContentView(cardView);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Saves before super so the draft is stored before the screen goes away.
        saveCurrent();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the video request code and non-null data counts. The data URI is
        // passed on as a string.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ANSWER_VIDEO && data != null) {
            BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
            if (fragment != null) {
                fragment.uploadVideo(data.getDataString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null when initData closed the screen early.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    public void showUpdateDialog() {
        // Offers an optional, non-forced update for a question type this version cannot show.
        VersionUpdateUtil.with(this)
                .title("升级到最新版本")
                .content("当前版本不支持该题型，请升级到最新版本")
                .isForce(false)
                .updateVersion(null);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showSubmitLoading() {
        showProgressDialog();
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void showPreviousBtn(boolean show) {
        // INVISIBLE keeps the button's space so the others do not shift, while the other buttons
        // use GONE.
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_previous).visibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showNextBtn(boolean show) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_next).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSubmitBtn(boolean show) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_submit).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTrueAnswer(boolean show) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_true_answer).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOtherAnswer(boolean show) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_other_answer).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDialogAutoCommitFail(String tip) {
        DialogFactory.newTipBuilder()
                .autoClose(true)
                .title(getString(R.string.practice_reminder))
                .content(tip)
                .right("重新提交")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        // The retry passes true as its third argument, unlike the confirmation
                        // dialogs' submits.
                        mPresenter.submitStageTest(false, false, true);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void refreshStageTestTime(String internalTime) {
        // The time label is made visible on its first refresh.
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_time).visible().text(internalTime);
    }

    @Override
    public void refreshTimeImage() {
    }

    @Override
    public void questionChange(String questionNumber, int position) {
        // Shows a 1-based position, so position 0 of 10 questions reads "1/10".
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_index).text((position + 1) + "/" + mEntry.questions.size());
    }

    /**
     * After a commit the paper's result page opens (/practice/details), as a paper that was
     * already answered opens from the lesson.
     */
    @Override
    public void handSubmitResult(QuestionDetailSubmitSuccessModelV1_1 submitResult, String timeText) {
        hideLoading();
        // A null result only hides the loading dialog and leaves the screen open.
        if (submitResult == null) {
            return;
        }
        showToast(timeText + "提交成功");
        // Posts an event carrying the homework number before opening the detail page and
        // finishing.
        PracticeEvent event = new PracticeEvent(268435479);
        event.writeString("number", mEntry.homeworkNumber);
        EventBus.getDefault().post(event);
        PracticeJumper.homeworkDetail(mEntry.homeworkNumber, null, null, null, null);
        finish();
    }

    @Override
    public void collectStatusChange(boolean collect, long collectId) {
        showToast(collect ? "收藏成功" : "取消收藏");
        BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
        if (fragment != null) {
            // The new collect id is handed to the current fragment as text.
            fragment.bindCollectNumber(String.valueOf(collectId));
        }
    }

    @Override
    public void selfCommentStatusChange(boolean comment) {
        BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
        if (fragment != null) {
            fragment.bindSelfComment(comment);
        }
    }

    @Override
    public void share(ShareTaskModel shareTaskModel) {
        PracticeJumper.homeworkShareTask(shareTaskModel, mEntry.homeworkNumber);
    }

    @Override
    public void showRecordingView(boolean show) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_recorder).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAiAudioView(boolean show, String text, String chData) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_1_ai_audio).visibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            viewQuery.id(R.id.practice_activity_question_detail_v1_1_ai_audio).view(AiSpokenAudioView.class).startAiAudio(text, chData);
        }
    }

    @Override
    public String getClazzNumber() {
        return mEntry.clazzNumber;
    }

    @Override
    public void selectedCollect(boolean collected) {
    }

    @Override
    public void showTimeRemind() {
        showToast("答题时间还剩5分钟");
    }

    @Override
    public boolean isResume() {
        return isResume;
    }

    @Override
    public BaseQuestionDetailFragmentV1_1 getFragmentByIdx(int currentItem) {
        // Finds the page's fragment by the tag "f" followed by its index. It returns null when
        // none is attached or when the fragment is of another type.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentItem);
        return fragment instanceof BaseQuestionDetailFragmentV1_1 ? (BaseQuestionDetailFragmentV1_1) fragment : null;
    }

    @Override
    public void showCollect(boolean collect) {
    }

    @Override
    public void setCurrentItem(int index, boolean isSmoothScroll) {
        mPager.setCurrentItem(index, isSmoothScroll);
    }

    @Override
    public void setSubjectId(int subjectId) {
        mSubjectId = subjectId;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void submitStageTestTip(int areaHasUsed) {
        DialogFactory.newTipBuilder()
                .autoClose(true)
                .title(getString(R.string.practice_reminder))
                .content("已作答" + areaHasUsed + "题，还有题目未作答，确定提交吗？")
                .left("取消")
                .right("提交")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        showLoading();
                        mPresenter.submitStageTest(false, false, false);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public boolean isAllSelfComment() {
        return mEntry.isAllSelfComment;
    }

    @Override
    public void reset() {
        BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
        if (fragment != null) {
            fragment.reset();
        }
    }

    @Override
    public void showStageTestSubmitTipsDialog(List<SubmitAnswerModel> incompleteList) {
        DialogFactory.newTipBuilder()
                .autoClose(true)
                .title(getString(R.string.practice_reminder))
                .content("确定提交吗？提交后不能修改")
                .left("取消")
                .right("提交")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        showLoading();
                        mPresenter.submitStageTest(false, false, false);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void switchToNextQuestion() {
        // ViewPager2 keeps the index within the adapter's range, so on the last page this leaves
        // the page unchanged. A real move triggers onPageSelected, which saves and updates.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
    }

    @Override
    public void switchToPreQuestion() {
        // Same as above, but on the first page the index stays at 0.
        mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
    }

    @Override
    public void setAdapter(QuestionDetailFragmentAdapterV1_1 adapter) {
        mPager.setAdapter(adapter);
    }

    @Override
    public void childQuestionChangeTo(int tabSelectPosition) {
        BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(mCurrentPosition);
        if (fragment != null) {
            fragment.childQuestionChangeTo(tabSelectPosition);
        }
    }

    @Override
    public void showDeleteQuestionsDialog(String tips) {
        // The only button closes the screen once the tip has been read.
        DialogFactory.newTipBuilder()
                .autoClose(true)
                .title(getString(R.string.practice_reminder))
                .content(tips)
                .right("确定")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        finish();
                    }
                })
                .show(getSupportFragmentManager());
    }
}
