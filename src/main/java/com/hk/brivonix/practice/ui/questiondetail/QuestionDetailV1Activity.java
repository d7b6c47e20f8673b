/*
 * Shows one question at a time from a homework or practice set and lets the student answer, move
 * between questions, collect or mark them wrong, view answers and submit. initData reads the
 * Intent extras, builds a QuestionDetailV1Presenter and asks it for data; the presenter then
 * drives the screen through the View callbacks here (showFragment, bindQuestion, questionChange,
 * setRightBtn and the show* toggles). Previous, next, submit, quit and the answer card all save
 * first when the current fragment has unsaved edits: the wanted action is kept in mSaveFrom, and
 * it is carried out later, when the save result arrives as a PracticeEvent in onEventMainThread.
 * While the recorder overlay is visible, button clicks, back and the title buttons are ignored. A
 * successful submit shows a status dialog, and two seconds later it either opens sharing or opens
 * the homework detail, then posts an event that closes this screen.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.ShareModelWithSubmitSuccessModel;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.ui.fragment.BaseQuestionDetailFragment;
import com.hk.brivonix.practice.ui.fragment.CompoundQuestionDetailFragment;
import com.hk.brivonix.practice.ui.fragment.NormalQuestionDetailFragment;
import com.hk.brivonix.practice.ui.view.BottomDialog;
import com.hk.brivonix.practice.ui.view.RecorderView;
import com.hk.brivonix.practice.ui.view.SuspensionAudioView;
import com.hk.brivonix.practice.util.ActivityManager;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.QuestionPage;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desction:做题界面,可以查看错题，作题
 */
@Route(path = "/practice/wrongQuestionDetail")
public class QuestionDetailV1Activity extends StudentBaseActivity implements QuestionDetailV1Contract.View, View.OnClickListener {

    /**
     * Request code for the video answer result: onActivityResult passes the returned data string
     * to the fragment only when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_ANSWER_VIDEO = 0x01;

    /**
     * Tags used by showFragment to find an existing fragment, so each kind is created once and
     * then hidden or shown again instead of being rebuilt.
     */
    private static final String FRAGMENT_TAG_NORMAL = "question_normal";
    private static final String FRAGMENT_TAG_COMPOUND = "question_compound";

    private String traceId;
    private String practiceNumber;
    private String homeworkNumber;
    private AnswerCardView answercardView;
    private QuestionDetailV1Presenter mPresenter;
    private BaseQuestionDetailFragment mQuestionDetailFragment;
    /**
     * Action to resume once the pending save has been confirmed; onEventMainThread sets it back to
     * Normal after acting on it.
     */
    private SaveFrom mSaveFrom;
    private boolean isTest;
    private boolean isExpired;
    /**
     * Question list from the "list" extra, shared by the presenter and the answer card panel.
     */
    private ArrayList<IQuestion> questionList;
    private int subjectId;
    private boolean isWrongSelected;
    /**
     * Created anew by showSubmitLoading; handSubmitResult resets and dismisses this same instance.
     */
    private StatusDialog statusDialog;
    /**
     * Created lazily for the delayed submit step and cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Read from manifest metadata in setupContent; when true, the collect button and the
     * wrong-question title icon are not shown.
     */
    private boolean isHideCollectAndDelete;
    /**
     * Set to true in onResume and to false in onStop, and exposed to the presenter through
     * isResume().
     */
    private boolean isResume = false;
    /**
     * From the "mode" extra; it decides whether the answer-card title button opens the card or
     * just quits.
     */
    private boolean isFirstPractice = false;
    /**
     * Handles the recorder overlay being closed and a recording being finished.
     */
    private RecorderView.OnRecorderListener onRecorderListener = new RecorderView.OnRecorderListener() {
        @Override
        public void onDialogDismiss(boolean needShowDialog) {
            // When a confirmation is needed, only the left button ("确定") hides the overlay; the
            // right "取消" button has no listener, so the overlay stays open.
            if (needShowDialog) {
                DialogFactory
                        .newTipBuilder()
                        .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                        .autoClose(true)
                        .title(getContext().getResources().getString(R.string.practice_reminder))
                        .content(getContext().getResources().getString(R.string.question_detail_audio_quit_reminder))
                        .left("确定")
                        .leftClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                showRecordingView(false);
                            }
                        })
                        .right("取消")
                        .show(getSupportFragmentManager());
                // Returning here keeps the overlay visible until the user confirms in the dialog.
                return;
            }
            showRecordingView(false);
        }

        // Hides the overlay first, then hands the file path and length to the fragment so it can
        // show the recorded answer.
        @Override
        public void onRecordEnd(String path, int audioLength) {
            /*
             * 显示音频播放的布局，隐藏录音的布局
             * */
            showRecordingView(false);
            /*
             * 通知Fragment
             * */
            mQuestionDetailFragment.onRecodeEnd(path, audioLength);
        }
    };
    private OnItemClickListener<IQuestion> mQuestionIndexListener;

    /**
     * Passes the presenter's data to the current fragment; it does nothing until showFragment has
     * created one.
     */
    @Override
    public void bindQuestion(QuestionDetailModel detailModel, boolean isSubjective, boolean isIndependentQuestion, List<String> collectNumberList, List<Integer> wrongNumberList) {
        if (mQuestionDetailFragment != null) {
            mQuestionDetailFragment.bindData(detailModel, isSubjective, isIndependentQuestion, collectNumberList, wrongNumberList);
        }
    }

    @Override
    public void childQuestionChangeTo(int position) {
        if (mQuestionDetailFragment != null) {
            mQuestionDetailFragment.childQuestionChangeTo(position);
        }
    }

    /**
     * The selected state set here is what onClick reads to choose between removing and inserting a
     * collect, and the number stored in the fragment is the one later passed to removeCollect.
     */
    @Override
    public void collectStatusChange(boolean collect, long collectNumber) {
        showToast(collect ? "收藏成功" : "取消收藏");
        viewQuery.id(R.id.practice_activity_question_detail_v1_collect).selected(collect);
        mQuestionDetailFragment.bindCollectNumber(collectNumber);
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public BaseQuestionDetailFragment getCurrentFragment() {
        return mQuestionDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_question_detail_v1;
    }

    /**
     * A null model means the submit failed: the dialog is reset and closed, and no navigation
     * happens.
     */
    @Override
    public void handSubmitResult(final ShareModelWithSubmitSuccessModel shareModelWithSubmitSuccessModel) {
        if (shareModelWithSubmitSuccessModel == null) {
            statusDialog.reset();
            statusDialog.dismissAllowingStateLoss();
            return;
        }
        statusDialog.showStatusResult();
        if (handler == null) {
            handler = new Handler();
        }
        // Clears any earlier pending runnable so that only one delayed result step can run.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusDialog.reset();
                statusDialog.dismissAllowingStateLoss();
                // If share info is present the share screen opens; otherwise only the homework
                // number is passed on to the homework detail screen.
                if (shareModelWithSubmitSuccessModel != null && shareModelWithSubmitSuccessModel.shareInfo != null) {
                    share(shareModelWithSubmitSuccessModel);
                } else {
                    PracticeJumper.homeworkDetail(homeworkNumber, null,null,null,null);
                }
                // This activity is registered for the same event type and finishes in
                // onEventMainThread when it gets it, so posting it also closes this screen.
                PracticeEvent event = new PracticeEvent(268435479);
                event.writeString("number", homeworkNumber);
                EventBus.getDefault().post(event);
            }
        }, 2000);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * An index or status extra that is missing becomes -1. The presenter is built from these
     * values before requestData(traceId) starts loading, and this instance is added to
     * ActivityManager before clearV1 is called.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        int currentIndex = getIntent().getIntExtra("index", -1);
        traceId = getIntent().getStringExtra("trace_id");
        int homeworkType = getIntent().getIntExtra("status", -1);
        homeworkNumber = getIntent().getStringExtra("number");
        practiceNumber = getIntent().getStringExtra("code");
        isTest = getIntent().getBooleanExtra("flag", false);
        isExpired = getIntent().getBooleanExtra("bool", false);
        isFirstPractice = getIntent().getBooleanExtra("mode", false);
        questionList = (ArrayList<IQuestion>) getIntent().getSerializableExtra("list");
        QuestionPage questionPageModel = (QuestionPage) getIntent().getSerializableExtra("page");
        mPresenter = new QuestionDetailV1Presenter(this, homeworkNumber, currentIndex, homeworkType, isTest, isExpired, questionList, questionPageModel);
        mPresenter.requestData(traceId);
        ActivityManager.add(this);
        ActivityManager.clearV1();
    }

    @Override
    public boolean isResume() {
        return isResume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ANSWER_VIDEO) {
            String path = null;
            // The result Intent may be null; in that case uploadVideo receives a null path.
            if (data != null) {
                path = data.getDataString();
            }
            if (mQuestionDetailFragment != null) {
                mQuestionDetailFragment.uploadVideo(path);
            }
        }
    }

    /**
     * Back is ignored while recording; otherwise quit decides whether to confirm, save or finish.
     */
    @Override
    public void onBackPressed() {
        if (!isRecordViewVisable()) {
            quit();
        }
    }

    /**
     * Previous, next and submit follow one pattern: show the loading spinner, then either save now
     * and let onEventMainThread finish the action, or hide the spinner and act at once. The event
     * string records which button was used for analytics.
     */
    @Override
    public void onClick(View v) {
        /*
         * 录音界面显示是，则无法点击
         * */
        if (isRecordViewVisable()) {
            return;
        }
        String event = "";
        //上一道
        int i = v.getId();
        if (i == R.id.practice_activity_question_detail_v1_previous) {
            if (mQuestionDetailFragment == null) return;
            showLoading();
            if (mQuestionDetailFragment.isNeedSave()) {
                mSaveFrom = SaveFrom.Pre;
                onSave();
            } else {
                hideLoading();
                previousQuestion();
            }
            event = "1";
        } else if (i == R.id.practice_activity_question_detail_v1_next) {        //下一道
            if (mQuestionDetailFragment == null) return;
            showLoading();
            if (mQuestionDetailFragment.isNeedSave()) {
                mSaveFrom = SaveFrom.Next;
                onSave();
            } else {
                hideLoading();
                nextQuestion();
            }
            event = "2";
        } else if (i == R.id.practice_activity_question_detail_v1_submit) {     //交卷
            if (mQuestionDetailFragment == null) return;
            showLoading();
            if (mQuestionDetailFragment.isNeedSave()) {
                mSaveFrom = SaveFrom.Submit;
                onSave();
            } else {
                hideLoading();
                mPresenter.submitHomework();
            }
            event = "6";
        } else if (i == R.id.practice_activity_question_detail_v1_collect) {     //收藏
            // The button's selected state decides the action; removing a collect leaves event
            // empty, so no analytics event is sent for it.
            if (viewQuery.id(R.id.practice_activity_question_detail_v1_collect).isSelected()) {
                if (mPresenter!=null && mQuestionDetailFragment!=null) {
                    mPresenter.removeCollect(mQuestionDetailFragment.getCollectNumber());
                }
            } else {
                mPresenter.insertCollect();
                event = "3";
            }

        } else if (i == R.id.practice_activity_question_detail_v1_true_answer) {//看答案
            if (mQuestionDetailFragment == null) return;
            // The analysis screen opens only if the analysis or the true answer is non-null, but
            // the tap is still logged as event "4".
            if (mQuestionDetailFragment.getAnalysis() != null || mQuestionDetailFragment.getTrueAnswer() != null) {
                PracticeJumper.homeworkQuestionAnalysis(mQuestionDetailFragment.getAnalysis(), mQuestionDetailFragment.getTrueAnswer(), mPresenter.getLoggerId());
            }
            event = "4";
        } else if (i == R.id.practice_activity_question_detail_v1_other_answer) {//看他人作答
            event = "5";
            // The other-answers screen needs a non-empty question number.
            if (!TextUtils.isEmpty(mPresenter.getCurrentQuestionNumber())) {
                PracticeJumper.homeworkShowOtherWork(false, mPresenter.getCurrentQuestionNumber(), null);
            }
        }
        // A subjectId of 0 sends a null subject; for example, tapping next with subjectId 12 sends
        // type "2" with "12".
        if (!TextUtils.isEmpty(event)) {
            if (subjectId == 0) {
                HubbleUtil.onLoadedEvent(v.getContext(), "4959894331877376", HubbleStatisticsUtils.questionDetailButtonType(event, null));
            } else {
                HubbleUtil.onLoadedEvent(v.getContext(), "4959894331877376", HubbleStatisticsUtils.questionDetailButtonType(event, String.valueOf(subjectId)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed submit step so it cannot dismiss dialogs or open screens after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ActivityManager.remove(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Matches the register call at the end of setupContent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The greenrobot EventBus calls this on the main thread for every posted PracticeEvent while
     * the activity is registered.
     */
    public void onEventMainThread(PracticeEvent event) {
        switch (event.getEventType()) {
            /*
             * 这里表示保存的返回值
             * */
            case 268435475:
            case 268435477:
                /*
                 * 判断是不是自己的
                 * */
                int code = event.readInt("code");
                if (code != mQuestionDetailFragment.getQuestionEnum()) {
                    break;
                }
                if (mSaveFrom == SaveFrom.Submit) {
                    // After saving, the homework is submitted only if the presenter reports that
                    // submitting is allowed; otherwise the spinner is just removed.
                    if (mPresenter.isSubmit()) {
                        mPresenter.submitHomework();
                    } else {
                        hideLoading();
                    }
                } else if (mSaveFrom == SaveFrom.Quit) {
                    hideLoading();
                    finish();
                } else if (mSaveFrom == SaveFrom.Pre || mSaveFrom == SaveFrom.Next) {
                    hideLoading();
                    if (mSaveFrom == SaveFrom.Pre) {
                        previousQuestion();
                    } else if (mSaveFrom == SaveFrom.Next) {
                        nextQuestion();
                    }
                } else if (mSaveFrom == SaveFrom.AnswerCard) {
                    // showAnswerCardPanel hides the loading spinner itself.
                    showAnswerCardPanel();
                } else {
                    hideLoading();
                }
                // Resetting here stops a later save result from repeating the same navigation.
                mSaveFrom = SaveFrom.Normal;
                break;
            // This event type only ends the loading state and does not touch mSaveFrom.
            case 268435476:
                hideLoading();
                break;
            case 268435479:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        // Leaving the screen stops any audio that is still playing.
        HomeworkAudioUtil.stopAudio();
    }

    /**
     * Types 1 and 2 show fixed titles. Type 0 shows a one-based position: currentIndex 0 with size
     * 10 formats as 1 and 10. Any other type leaves the title unchanged.
     */
    @Override
    public void questionChange(int currentIndex, int size, int type) {
        switch (type) {
            case 1:
                setTitleResource(R.string.wrong_question);
                break;
            case 2:
                setTitleResource(R.string.wrong_question_c);
                break;
            case 0:
                setTitleString(getString(R.string.question_detail_title, currentIndex + 1, size));
                break;
        }

    }

    @Override
    public void reset() {
        if (mQuestionDetailFragment != null) {
            mQuestionDetailFragment.reset();
        }
    }

    @Override
    public void selectedCollect(boolean isSelected) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_collect).selected(isSelected);
    }

    /**
     * Type 0 shows the orange answer-card text. In first practice mode a tap saves first when
     * needed, with the card opened by onEventMainThread; otherwise the tap just quits. Any other
     * type blanks the title and removes the right click listener.
     */
    @Override
    public void setRightBtn(int type) {
        switch (type) {
            case 0:
                setRightResource(R.string.work_detail_answer_card);
                setRightSize(15);
                setRightColor(getResources().getColor(R.color.resource_library_FF5F00));
                if (isFirstPractice) {
                    setTitleRightClickListener(v -> {
                        if (isRecordViewVisable()) {
                            return;
                        }
                        if (mQuestionDetailFragment != null && mQuestionDetailFragment.isNeedSave()) {
                            mSaveFrom = SaveFrom.AnswerCard;
                            onSave();
                        } else {
                            showAnswerCardPanel();
                        }
                        HubbleUtil.onClickEventV2(getContext(), "4959839289763840",null);
                    });
                } else {
                    setTitleRightClickListener(v -> quit());
                }
                break;
            default:
                setTitleString("");
                setTitleRightClickListener((View.OnClickListener) null);
                break;
        }

    }

    /**
     * The selection is stored even when the icons are hidden, so wrongStatusChange can still
     * toggle it. When isWrong is false, only the title bar's right type is changed, and the wrong
     * icon and listener are left as they are.
     */
    @Override
    public void setRightWrongIcon(boolean isWrong, boolean isSelected) {
        if (isWrong) {
            this.isWrongSelected = isSelected;
            if (isHideCollectAndDelete)
                return;
            String event;
            // A selected question shows the delete icon (event "7"); otherwise it shows the plus
            // icon (event "8"). A tap sends the fragment's wrong number to the presenter.
            if (isWrongSelected) {
                setRightIcon(R.drawable.practice_ic_question_wrong_delete);
                event = "7";
            } else {
                setRightIcon(R.drawable.practice_ic_question_wrong_plus);
                event = "8";
            }
            setTitleRightClickListener(v -> mPresenter.wrong(mQuestionDetailFragment.getWrongNumber()));
            if (subjectId == 0) {
                HubbleUtil.onLoadedEvent(this, "4959894331877376", HubbleStatisticsUtils.questionDetailButtonType(event, null));
            } else {
                HubbleUtil.onLoadedEvent(this, "4959894331877376", HubbleStatisticsUtils.questionDetailButtonType(event, String.valueOf(subjectId)));
            }
        } else {
            titleBar.setRightType(1);
        }
    }

    @Override
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public void share(ShareModelWithSubmitSuccessModel shareModelWithSubmitSuccessModel) {
        PracticeJumper.homeworkShareTask(shareModelWithSubmitSuccessModel.shareInfo, homeworkNumber);
    }

    /**
     * modelType 1 picks the compound fragment; any other value picks the normal one. If there is
     * no fragment with that tag yet, the current one is hidden and a new one is added with the
     * presenter's cache key. If it exists but is not current, the two are swapped. If it is
     * already current, nothing happens. For example, the first move from normal to compound
     * creates the compound fragment and only hides the normal one, which is reused on the way
     * back.
     */
    @Override
    public void showFragment(int modelType) {
        String fragmentTag;
        if (modelType == 1) {
            fragmentTag = FRAGMENT_TAG_COMPOUND;
        } else {
            fragmentTag = FRAGMENT_TAG_NORMAL;
        }

        Fragment fragment = findFragmentByTag2(fragmentTag);
        if (fragment == null) {
            if (mQuestionDetailFragment != null) {
                hideFragment(mQuestionDetailFragment);
            }
            Bundle bundle = new Bundle();
            bundle.putString("key", mPresenter.getCacheKey());
            mQuestionDetailFragment = FRAGMENT_TAG_COMPOUND.equals(fragmentTag) ? new CompoundQuestionDetailFragment() : new NormalQuestionDetailFragment();
            mQuestionDetailFragment.setArguments(bundle);
            addFragment(mQuestionDetailFragment, R.id.practice_activity_question_detail_v1_fragment_container, fragmentTag);
        } else if (mQuestionDetailFragment != fragment) {
            hideFragment(mQuestionDetailFragment);
            mQuestionDetailFragment = (BaseQuestionDetailFragment) fragment;
            showFragment2(mQuestionDetailFragment);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showNextBtn(boolean isShow) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_next).visibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOtherAnswer(boolean isShow) {
        if (isShow)
            HubbleUtil.onShowEvent(getContext(), "4959647892596736", null);
        viewQuery.id(R.id.practice_activity_question_detail_v1_other_answer).visibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPreviousBtn(boolean isShow) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_previous).visibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the recorder hides the floating audio window; hiding it resets the recorder. In both
     * cases the overlay visibility and the container's recorder flag are changed together.
     */
    @Override
    public void showRecordingView(boolean isNeed) {
        if (isNeed) {
            SuspensionAudioView audioView = (SuspensionAudioView) ((StudentBaseActivity) getContext()).findViewById(R.id.practice_suspension_audio_window);
            if (audioView != null) {
                audioView.setVisibility(View.GONE);
            }
        } else {
            viewQuery.id(R.id.practice_activity_question_detail_v1_recorder_view).view(RecorderView.class).reset();
        }
        viewQuery.id(R.id.practice_activity_question_detail_v1_recorder_view).visibility(isNeed ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_activity_question_detail_v1_fragment_container).view(QuestionFrameLayout.class).setRecorderVisable(isNeed);
    }

    /**
     * 阶段测交卷提示
     *
     * @param mSubmitAnswerList
     */
    @Override
    public void showStageTestSubmitTipsDialog(final List<SubmitAnswerModel> mSubmitAnswerList) {
        // The left button only removes the loading spinner left from the submit tap; the right
        // button submits the given answer list to the presenter.
        DialogFactory.newTipBuilder()
                .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                .autoClose(true)
                .title("温馨提示")
                .content("确认交卷？交卷后，将不可修改回答内容。")
                .leftClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        hideLoading();
                    }
                })
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        mPresenter.submit(mSubmitAnswerList, null, true, "0");
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void showSubmitBtn(boolean isShow) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_submit).visibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSubmitLoading() {
        // A new dialog replaces the field each time. It cannot be closed by touching outside or by
        // back, and test mode puts the presenter's time tip in front of the loading text.
        statusDialog = getStatusDialog();
        statusDialog.showAllowingStateLoss(getSupportFragmentManager(), "submit_dialog", true);
        statusDialog.setTouchOutsideCancel(false);
        statusDialog.ignoreClickBack();
        if (isTest) {
            statusDialog.showTextLoading(mPresenter.getTimeTip() + "正在交卷，请稍后...");
        } else {
            statusDialog.showStatusLoading();
        }
    }

    @Override
    public void showTrueAnswer(boolean isShow) {
        viewQuery.id(R.id.practice_activity_question_detail_v1_true_answer).visibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void submitStageTestTip(final int count1) {
        // Only the confirming right button has a listener, which starts the stage-test submit with
        // all three flags set to false.
        DialogFactory.newTipBuilder()
                .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                .autoClose(true)
                .title("温馨提示")
                .content("您还有" + count1 + "道题未作答，确认交卷？交卷后，将不可修改回答内容。")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        mPresenter.submitStageTest(false, false, false);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Flips the stored selection, which also redraws the icon and resets its click listener, then
     * tells the fragment about the change.
     */
    @Override
    public void wrongStatusChange() {
        setRightWrongIcon(true, !isWrongSelected);
        mQuestionDetailFragment.wrongChange();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // The title's back arrow follows the same rule as the system back key: it is ignored while
        // recording and otherwise calls quit.
        adjustTopOffsetDefault(Color.parseColor("#F8F8F8"));
        setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecordViewVisable()) {
                    quit();
                }
            }
        });
        setTitleString(" ");
        viewQuery.id(R.id.practice_activity_question_detail_v1_previous).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_next).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_submit).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_other_answer).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_true_answer).clicked(this);
        // Boolean.valueOf gives false for a missing value or any text other than "true" (ignoring
        // case), so the collect button is shown by default.
        isHideCollectAndDelete = Boolean.valueOf(AppUtils.getMetaData(this, "PRACTICE_TAG_IS_HIDE_COLLECTION_AND_DELETE"));
        viewQuery.id(R.id.practice_activity_question_detail_v1_collect).visibility(isHideCollectAndDelete ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_activity_question_detail_v1_collect).clicked(this);
        viewQuery.id(R.id.practice_activity_question_detail_v1_recorder_view).view(RecorderView.class).setDuration(600);
        viewQuery.id(R.id.practice_activity_question_detail_v1_recorder_view).view(RecorderView.class).setOnRecorderListener(onRecorderListener);
        // Registered last so save results are delivered only after the views and listeners above
        // are in place.
        EventBus.getDefault().register(this);
    }

    /**
     * Always makes a new dialog and stores it in the field, replacing any earlier one.
     */
    private StatusDialog getStatusDialog() {
        statusDialog = new StatusDialog();
        return statusDialog;
    }

    /**
     * The recorder overlay's visibility is the single check used to block clicks, back and the
     * title buttons during recording.
     */
    private boolean isRecordViewVisable() {
        return viewQuery.id(R.id.practice_activity_question_detail_v1_recorder_view).view(RecorderView.class).getVisibility() == View.VISIBLE;
    }

    /**
     * When the fragment asks for its question to be removed, the presenter is told before it moves
     * to the next question.
     */
    private void nextQuestion() {
        if (mQuestionDetailFragment.isNeedRemoveQuestion()) {
            mPresenter.needRemoveQuestion();
        }
        mPresenter.nextQuestion();
    }

    /**
     * The fragment's needs-save flag is cleared before the four answer kinds go to the presenter.
     * The result arrives later as a PracticeEvent in onEventMainThread.
     */
    private void onSave() {
        if (mQuestionDetailFragment != null) {
            mQuestionDetailFragment.resetNeedSave();
            mPresenter.saveAnswer(
                    mQuestionDetailFragment.getTextAnswer()
                    , mQuestionDetailFragment.getImageAnswer()
                    , mQuestionDetailFragment.getAudioAnswer()
                    , mQuestionDetailFragment.getVideoAnswer());
        }
    }

    private void previousQuestion() {
        if (mQuestionDetailFragment.isNeedRemoveQuestion()) {
            mPresenter.needRemoveQuestion();
        }
        mPresenter.previousQuestion();
    }

    /**
     * Conditions are checked in order. With no fragment, the screen finishes. For an unsubmitted,
     * unexpired stage test, the user confirms first, and pending edits are saved with Quit so the
     * finish waits for the save event. Otherwise, pending edits bring up a save prompt: the left
     * button discards and the right calls onSave and finishes at once. With nothing pending, the
     * screen finishes.
     */
    private void quit() {
        if (mQuestionDetailFragment != null && mQuestionDetailFragment.isNeedRemoveQuestion()) {
            mPresenter.needRemoveQuestion();
        }
        if (mQuestionDetailFragment == null) {
            finish();
        } else if (mPresenter.isStageTest() && !mPresenter.isSubmitted() && !mPresenter.isStageExpired()) {
            DialogFactory
                    .newTipBuilder()
                    .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                    .autoClose(true)
                    .title("温馨提示")
                    .content("尚未交卷，确定退出？")
                    .rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            if (mQuestionDetailFragment != null && mQuestionDetailFragment.isNeedSave()) {
                                mSaveFrom = SaveFrom.Quit;
                                onSave();
                            } else {
                                finish();
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        } else if (mQuestionDetailFragment != null && mQuestionDetailFragment.isNeedSave()) {
            DialogFactory.newTipBuilder()
                    .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                    .autoClose(true)
                    .touchOutside(true)
                    .content("答案已修改，是否保存？")
                    .leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            finish();
                        }
                    })
                    .rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            onSave();
                            finish();
                        }
                    }).show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    private void showAnswerCardPanel() {
        // Loads the stored submit state for this homework; its questionIndexList is passed to the
        // answer card.
        HomeworkSubmitModel submitModel = AnswerManager.getInstance().findSubmitAnswer(homeworkNumber, false);
        hideLoading();
        final BottomDialog dialog = new BottomDialog(this, R.style.MyTheme_Dialog);
        answercardView = new AnswerCardView(this);
        answercardView.setOnClickCloseListener(new AnswerCardView.OnClickListener() {
            @Override
            public void onClickClose() {
                dialog.dismiss();
            }

            @Override
            public void onClickSubmit() {
                dialog.dismiss();
                mPresenter.submitHomework();
            }
        });
        answercardView.setPracticeNumber(practiceNumber);
        answercardView.setQuestionData(isTest, isExpired, questionList, submitModel.questionIndexList, new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                dialog.dismiss();
                mPresenter.jumperQuestion(position);
            }
        });
        // The panel is full width and 88% of the screen height; a 2000 px tall display gives 1760
        // px.
        dialog.setContentView(answercardView, new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.88)));
        dialog.show();

        // The window can be null, and the animation is set only when it exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.DialogDefaultAnim);
        }
    }

    /**
     * Normal means no action is pending after a save.
     */
    private enum SaveFrom {
        Normal, Pre, Next, Submit, Quit, AnswerCard,
    }
}
