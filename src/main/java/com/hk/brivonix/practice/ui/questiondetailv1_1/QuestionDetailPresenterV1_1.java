/*
 * Drives the answering pager from the entry model's question list. requestData asks the cache
 * helper for one question's detail; onSuccess builds the adapter on the first response and fills
 * later pages. PracticeEvent messages from the pages move the child index, save drafts, request
 * missing pages and send self comments. Answers are stored in AnswerManager as drafts keyed by
 * question number; submitHomework or the stage-test timer reads them back by homework number, and
 * commit posts them. The current page and child index, the submitted flag and the time tip are
 * shared state read by the button logic and the commit callback.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.SelfCommentModel;
import com.hk.brivonix.practice.model.StageTestLogInfo;
import com.hk.brivonix.practice.model.TestRemainTimeModelV1_1;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.FileUtil;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.SubmitAnswerUtilV1_1;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter of the answering screen (/practice/questionDetail): pages through the paper's
 * questions, fetches their details in batches (batchQuestionDetail), keeps drafts in
 * AnswerManager and commits the paper (paperCommitV2).
 */
public class QuestionDetailPresenterV1_1 implements QuestionDetailContractV1_1.Presenter, QuestionDetailCacheListenerV1_1 {

    private QuestionDetailContractV1_1.View mView;
    private List<IQuestion> mQuestionList = new ArrayList<>();
    private QuestionDetailFragmentAdapterV1_1 mAdapter;
    private QuestionDetailCacheHelperV1_1 mCacheHelper;
    private String mHomeworkNumber;
    private String mHomeworkType;
    private String mClazzNumber;
    private String mCacheKey;
    private boolean isExpired;
    /**
     * Any non-zero value from the entry counts as already submitted in isSubmitted.
     */
    private int mPaperStatus;
    private int mCurrentIndex;
    /**
     * Which sub-question of a compound page is current; reset to 0 on every page change and moved
     * by the child events.
     */
    private int mCurrentChildIndex;
    private boolean isSubmitted;
    /**
     * Stays empty until the stage-test time runs out. A non-empty value marks a commit as
     * automatic, which changes how a failure is shown, and it is passed to handSubmitResult.
     */
    private String mTimeTip = "";
    private String mLoggerId;
    private CountDownTimer mTimer;

    public QuestionDetailPresenterV1_1(QuestionDetailContractV1_1.View view, QuestionDetailEntryModelV1_1 entry) {
        mView = view;
        mHomeworkNumber = entry.homeworkNumber;
        mHomeworkType = entry.homeworkType;
        mClazzNumber = entry.clazzNumber;
        isExpired = entry.isExpired;
        mPaperStatus = entry.paperStatus;
        // A negative entry index falls back to the first page.
        mCurrentIndex = Math.max(entry.index, 0);
        if (entry.questions != null) {
            mQuestionList.addAll(entry.questions);
        }
        // Class name plus this instance's hash gives each presenter its own key, which is handed
        // to the adapter.
        mCacheKey = QuestionDetailPresenterV1_1.class.getName() + "@" + hashCode();
        mCacheHelper = new QuestionDetailCacheHelperV1_1(view.getContext());
        mCacheHelper.setQuestionDetailCacheInterface(this);
        // Only destroy undoes this registration, so destroy must run for the presenter to stop
        // receiving events and stop the timer.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        mCacheHelper.clearCache();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean isStageTest() {
        // A null homework type matches none of these checks, because the constant is the receiver
        // of equals.
        return "EXAM_VIEW_TYPE_PHASE_TEST".equals(mHomeworkType);
    }

    @Override
    public boolean isExpired() {
        return isExpired;
    }

    @Override
    public boolean isHomework() {
        return "EXAM_VIEW_TYPE_AFTER_CLAZZ".equals(mHomeworkType);
    }

    @Override
    public boolean isEvaluationTest() {
        return "EXAM_VIEW_TYPE_EVALUATION".equals(mHomeworkType);
    }

    @Override
    public String getQuestionNumber() {
        IQuestion question = getQuestion(mCurrentIndex);
        return question != null ? question.getQuestionNumber() : null;
    }

    @Override
    public String getCurrentQuestionNumber() {
        QuestionDetailModelV1_1 detail = mAdapter != null ? mAdapter.getCurrentQuestionDetail(mCurrentIndex) : null;
        // The page's own number is used before the adapter exists, or when the child index is past
        // the sub-question list. For example, child index 2 on a page with three sub-questions
        // returns the third one's number, while on a page with two it returns the page's number.
        if (detail != null && detail.subQuestions != null && mCurrentChildIndex < detail.subQuestions.size()) {
            return detail.subQuestions.get(mCurrentChildIndex).number;
        }
        return getQuestionNumber();
    }

    @Override
    public String getLoggerId() {
        return mLoggerId;
    }

    /**
     * Fetches the detail of one page; the first answer builds the pager at the entry's index, the
     * later ones fill the page that asked for them (event 536871010).
     */
    @Override
    public void requestData(String questionNumber, boolean display) {
        int position = indexOf(questionNumber);
        // A number not in the list closes the page instead of loading.
        if (position < 0) {
            mView.finishSelf();
            return;
        }
        // Only the first load shows the loading view; later page requests fill in without it.
        if (mAdapter == null) {
            mView.showLoading();
        }
        mCacheHelper.getQuestionDetailByList(mHomeworkNumber, position, display, Collections.singletonList(questionNumber));
    }

    @Override
    public void onSuccess(int position, boolean display, List<QuestionDetailModelV1_1> list) {
        // The logger id and subject id are refreshed from every non-empty response, not only the
        // first.
        if (!list.isEmpty()) {
            mLoggerId = list.get(0).loggerId;
            mView.setSubjectId(list.get(0).subjectId);
        }
        // The first response builds the pager even when its list is empty, then moves to the
        // entry's page and sets up that page's buttons.
        if (mAdapter == null) {
            mView.hideLoading();
            mAdapter = new QuestionDetailFragmentAdapterV1_1((FragmentActivity) mView.getContext(), mQuestionList,
                    position, list, mHomeworkNumber, isStageTest(), isExpired, mClazzNumber, mCacheKey);
            mView.setAdapter(mAdapter);
            mView.setCurrentItem(mCurrentIndex, false);
            handleCurrentOperate(mCurrentIndex);
            // The countdown is fetched only for an open stage test, and only once, because later
            // responses take the other branch.
            if (isStageTest() && !isExpired) {
                getTestRemainTime();
            }
        } else {
            // Later responses are merged at their position, and that page is reloaded with the
            // data.
            mAdapter.addOthersGroupQuestions(position, list);
            mAdapter.bindReloadFragmentData(position);
        }
    }

    @Override
    public void onFail(int position, boolean display, int code, String msg) {
        mView.hideLoading();
        HomeworkLog.log("QuestionDetailPresenterV1_1", "onFail", code + " " + msg);
        ToastUtils.showShortToast(mView.getContext(), msg);
        // Only a failed first load closes the page; once the pager exists, a failure just shows
        // the message.
        if (mAdapter == null) {
            mView.finishSelf();
        }
    }

    /**
     * Saves the current question's answer as this device's draft (question type 2 in
     * AnswerManager): text, images, audio and video replace the earlier draft; an empty answer
     * puts the question back to unanswered.
     */
    @Override
    public void saveAnswer(String content, List<AnswerModel> imageItems, List<AnswerModel> audioItems, AnswerModel video) {
        // The number follows the child index, so a compound question keeps one draft per
        // sub-question.
        String number = getCurrentQuestionNumber();
        List<AnswerModel> answerList = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            AnswerModel model = createAnswerModel(1, number);
            model.setContent(content);
            answerList.add(model);
        }
        addFiles(answerList, imageItems, 2, number);
        addFiles(answerList, audioItems, 3, number);
        if (video != null) {
            AnswerModel model = createAnswerModel(6, number);
            model.setFilePath(video.getFilePath());
            // The MD5 is read from the local file. content is copied from the given video because
            // AnswerManager counts a video as uploaded only once content is set.
            model.setFileMd5(FileUtil.getFileHashMD5(video.getFilePath()));
            model.setContent(video.getContent());
            model.setSecond(video.getSecond());
            answerList.add(model);
        }
        // Deleting by question number before saving makes the new list replace the whole draft.
        // save ignores an empty list, so an empty answer only deletes.
        AnswerManager.getInstance().delete(number, 2);
        AnswerManager.getInstance().save(answerList);
        boolean cleared = answerList.isEmpty();
        // The status change goes to the page's top-level question even when a sub-question's
        // answer was saved.
        IQuestion question = getQuestion(mCurrentIndex);
        if (question != null) {
            HomeworkUtil.questionStatusChange(question, cleared);
        }
        // One of two event types is posted, chosen by whether the draft is now empty, carrying the
        // saved number.
        PracticeEvent event = new PracticeEvent(cleared ? 268435477 : 268435475);
        event.writeString("number", number);
        EventBus.getDefault().post(event);
    }

    private void addFiles(List<AnswerModel> answerList, List<AnswerModel> files, int type, String number) {
        if (files == null) {
            return;
        }
        for (AnswerModel file : files) {
            AnswerModel model = createAnswerModel(type, number);
            model.setStorageId(1L);
            model.setFilePath(file.getFilePath());
            model.setFileMd5(FileUtil.getFileHashMD5(file.getFilePath()));
            // The URL is copied as given; an empty URL leaves the file counted as not uploaded
            // until AnswerManager.uploadStorageIdAndUrl fills it in by path.
            model.setUrl(file.getUrl());
            model.setSecond(file.getSecond());
            answerList.add(model);
        }
    }

    private AnswerModel createAnswerModel(int type, String number) {
        AnswerModel model = new AnswerModel();
        model.setHomeworkNumber(mHomeworkNumber);
        model.setQuestionNumber(number);
        // questionIndex is 1-based and belongs to the page, so every sub-question of page 0 is
        // stored with index 1; this is the index questionIndexList reports for unfinished uploads.
        model.setQuestionIndex(mCurrentIndex + 1);
        model.setType(type);
        return model;
    }

    @Override
    public void handleCurrentOperate(int index) {
        mCurrentIndex = index;
        // A new page always starts at its first sub-question.
        mCurrentChildIndex = 0;
        mView.showPreviousBtn(index > 0);
        mView.showNextBtn(isShowNextBtn(index));
        // Submit replaces Next on the last page, and only while the paper is open. With 5
        // questions, index 4 hides Next and shows Submit if isSubmit() is true.
        mView.showSubmitBtn(!isShowNextBtn(index) && isSubmit());
        // The right answers appear after submitting, or at once in an expired stage test.
        mView.showTrueAnswer(isSubmitted() || isStageTest() && isExpired);
        mView.showOtherAnswer(isSubmitted());
        mView.questionChange(getQuestionNumber(), index);
    }

    @Override
    public void getTestRemainTime() {
        HomeworkApi.getStateTestRetainerTimeV1_1(mView.getContext(), mHomeworkNumber, new ApiListener<TestRemainTimeModelV1_1>() {
            @Override
            public void onSuccess(TestRemainTimeModelV1_1 data, String msg, String loggerId) {
                // No countdown starts when the server says not to show one or sends no time; the
                // value is read as whole seconds.
                if (data == null || !data.showRemainTime || TextUtils.isEmpty(data.remainTime)) {
                    return;
                }
                long remain = Long.parseLong(data.remainTime);
                // Time already used up submits straight away, with the tip set so that a failure
                // shows a dialog.
                if (remain <= 0) {
                    mTimeTip = "答题时间到\n";
                    submitStageTest(false, false, true);
                    return;
                }
                mTimer = new CountDownTimer(remain * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long s = millisUntilFinished / 1000;
                        // Ticks each second. For example, 3725 seconds formats as 01:02:05: 3725 /
                        // 3600 = 1, 125 / 60 = 2, 3725 % 60 = 5.
                        mView.refreshStageTestTime(String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60));
                    }

                    @Override
                    public void onFinish() {
                        mView.refreshStageTestTime("00:00:00");
                        mTimeTip = "答题时间到\n";
                        // isSubmit true commits whatever is saved, leaving out files still
                        // uploading.
                        submitStageTest(false, false, true);
                    }
                }.start();
            }

            @Override
            public void onFailed(int code, String msg) {
                HomeworkLog.log("QuestionDetailPresenterV1_1", "getTestRemainTime", msg);
            }
        });
    }

    @Override
    public void slideLeft(int currentQuestionType) {
        if (mCurrentIndex > 0) {
            mView.switchToPreQuestion();
        }
    }

    @Override
    public void slideRight(int currentQuestionType) {
        if (isShowNextBtn(mCurrentIndex)) {
            mView.switchToNextQuestion();
        }
    }

    @Override
    public List<IQuestion> getChildQuestionList() {
        // Returns the presenter's own list rather than a copy, so changes made through it affect
        // paging and the unanswered count.
        return mQuestionList;
    }

    @Override
    public boolean isSubmitted() {
        // True when a commit succeeded in this session, or when the entry already marked the paper
        // as submitted.
        return isSubmitted || mPaperStatus != 0;
    }

    @Override
    public void insertCollect(int questionId) {
        // Collects the current sub-question when one is shown, otherwise the page's question.
        String number = getCurrentQuestionNumber();
        HomeworkApi.insertCollect(mView.getContext(), questionId, number, 1, 0, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String msg, String loggerId) {
                // A null response body gives collect id 0.
                long collectId = data != null ? data.getLongValue("collectionNumber") : 0;
                mView.collectStatusChange(true, collectId);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShortToast(mView.getContext(), msg);
            }
        });
    }

    @Override
    public void removeCollect(long collectId) {
        HomeworkApi.removeCollect(mView.getContext(), String.valueOf(collectId), new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String msg, String loggerId) {
                mView.collectStatusChange(false, 0);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShortToast(mView.getContext(), msg);
            }
        });
    }

    /**
     * A stage test asks before an unanswered paper is committed (show), unless the time is up
     * (isSubmit), which commits whatever is saved.
     */
    @Override
    public void submitStageTest(boolean show, boolean isClickSubmit, boolean isSubmit) {
        // With isSubmit true the lookup leaves out files still uploading; otherwise every saved
        // answer is included.
        HomeworkSubmitModel model = AnswerManager.getInstance().findSubmitAnswer(mHomeworkNumber, isSubmit);
        if (isSubmit) {
            commit(model, "1");
            return;
        }
        int unanswered = 0;
        for (IQuestion question : mQuestionList) {
            if (question.getStatus() == 0 || question.getStatus() == 20) {
                unanswered++;
            }
        }
        // Counts top-level questions with status 0 or 20. For example, 10 questions with 3 such
        // pass 7 to submitStageTestTip.
        if (show && unanswered > 0) {
            mView.hideLoading();
            mView.submitStageTestTip(mQuestionList.size() - unanswered);
        } else if (show && isClickSubmit) {
            mView.hideLoading();
            mView.showStageTestSubmitTipsDialog(model.submitAnswerList);
        } else {
            // Reached without show, this commits right away and marks the commit as not automatic.
            commit(model, "0");
        }
    }

    @Override
    public void submitHomework() {
        if (isStageTest()) {
            // Stage tests always take the confirmation path.
            submitStageTest(true, true, false);
            return;
        }
        HomeworkSubmitModel model = AnswerManager.getInstance().findSubmitAnswer(mHomeworkNumber, false);
        // isSubmit is false while any saved image, audio or video lacks its upload result.
        if (!model.isSubmit) {
            mView.hideLoading();
            ToastUtils.showShortToast(mView.getContext(), "有图片/语音/视频还未上传完成，请稍后提交");
            return;
        }
        // submitAnswerList is empty only when no answer at all is saved for this homework.
        if (model.submitAnswerList.isEmpty()) {
            mView.hideLoading();
            ToastUtils.showShortToast(mView.getContext(), "还有题目答案为空，请填写答案");
            return;
        }
        // Homework passes no auto flag, so no logInfo is sent.
        commit(model, null);
    }

    private void commit(HomeworkSubmitModel model, String isAutoSubmit) {
        mView.showSubmitLoading();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", mHomeworkNumber);
        params.addV1("solutions", SubmitAnswerUtilV1_1.convertSubmitList(model.submitAnswerList, mView.getContext()));
        // logInfo goes only with stage-test commits: "1" when the time ran out, "0" otherwise.
        if (isAutoSubmit != null) {
            StageTestLogInfo logInfo = new StageTestLogInfo();
            logInfo.isAutoSubmit = isAutoSubmit;
            params.addV1("logInfo", logInfo);
        }
        Request.post(mView.getContext(), UrlConst.getQuestionDetailSubmitUrl(), params, QuestionDetailSubmitSuccessModelV1_1.class,
                new ApiListener<QuestionDetailSubmitSuccessModelV1_1>() {
                    @Override
                    public void onSuccess(QuestionDetailSubmitSuccessModelV1_1 data, String msg, String loggerId) {
                        isSubmitted = true;
                        // Drafts are removed by homework number, so every question's draft goes at
                        // once.
                        AnswerManager.getInstance().delete(mHomeworkNumber, 1);
                        // Stopping the countdown keeps onFinish from starting a second automatic
                        // commit.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mView.handSubmitResult(data, mTimeTip);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mView.hideLoading();
                        // A failed automatic commit shows a dialog with the time tip before the
                        // message; a failed manual one shows a toast.
                        if (!TextUtils.isEmpty(mTimeTip)) {
                            mView.showDialogAutoCommitFail(mTimeTip + msg);
                        } else {
                            ToastUtils.showShortToast(mView.getContext(), msg);
                        }
                    }
                });
    }

    @Override
    public void jumperQuestion(int index) {
        // Out-of-range indexes are ignored, and the jump is not animated.
        if (index >= 0 && index < mQuestionList.size()) {
            mView.setCurrentItem(index, false);
        }
    }

    @Override
    public int getCurrentChildIndex() {
        return mCurrentChildIndex;
    }

    @Override
    public String getTimeTip() {
        return mTimeTip;
    }

    @Override
    public QuestionDetailFragmentAdapterV1_1 getAdapter() {
        return mAdapter;
    }

    /**
     * Answers can be given while the paper is open: not yet committed, and a stage test not
     * expired.
     */
    @Override
    public boolean isSubmit() {
        return !isSubmitted() && !(isStageTest() && isExpired);
    }

    @Override
    public boolean isShowNextBtn(int index) {
        // False on the last page, and for an empty list, where size - 1 is -1.
        return index < mQuestionList.size() - 1;
    }

    /**
     * EventBus calls this on the main thread for each posted PracticeEvent.
     */
    public void onEventMainThread(PracticeEvent event) {
        switch (event.getEventType()) {
            case 536871010: { // a page without data asks for it
                int position = event.readInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION);
                IQuestion question = getQuestion(position);
                // Positions outside the list are ignored.
                if (question != null) {
                    requestData(question.getQuestionNumber(), false);
                }
                break;
            }
            case 268435491: { // a compound question's child page was left: save its answer
                // The child index is lowered by index_change, never below 0, before saving, so the
                // draft goes to that child's number. For example, index 2 with index_change 1
                // saves under child 1.
                mCurrentChildIndex = Math.max(0, mCurrentChildIndex - event.readInt("index_change"));
                saveAnswer(event.readString("content"), (List<AnswerModel>) event.readSerializable("image"),
                        (List<AnswerModel>) event.readSerializable("audio"), (AnswerModel) event.readSerializable("video"));
                break;
            }
            case 268435490: // a compound question shows another child
                // Here index_change is used as the new child index itself.
                mCurrentChildIndex = event.readInt("index_change");
                break;
            case 536871009: { // self assessment of a subjective answer
                // Sends the question number and tag carried in the event; success only updates the
                // view.
                HomeworkApi.selfComment(mView.getContext(), mHomeworkNumber, event.readString("number"), event.readString("tag"),
                        new ApiListener<SelfCommentModel>() {
                            @Override
                            public void onSuccess(SelfCommentModel data, String msg, String loggerId) {
                                mView.selfCommentStatusChange(true);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                ToastUtils.showShortToast(mView.getContext(), msg);
                            }
                        });
                break;
            }
            case 536871012: // a spoken question starts recording its reading
                mView.showAiAudioView(true, event.readString("content"), event.readString("number"));
                break;
            case 536871008:
                // Only a resumed page reacts, so a page in the background does not show the
                // recording view.
                if (mView.isResume()) {
                    mView.showRecordingView(true);
                }
                break;
            default:
                break;
        }
    }

    private IQuestion getQuestion(int index) {
        return index >= 0 && index < mQuestionList.size() ? mQuestionList.get(index) : null;
    }

    private int indexOf(String questionNumber) {
        for (int i = 0; i < mQuestionList.size(); i++) {
            // The first match wins, and TextUtils.equals lets null numbers match each other; -1 is
            // returned when nothing matches.
            if (TextUtils.equals(mQuestionList.get(i).getQuestionNumber(), questionNumber)) {
                return i;
            }
        }
        return -1;
    }
}
