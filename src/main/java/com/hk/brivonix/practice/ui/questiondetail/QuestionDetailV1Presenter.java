/*
 * Drives a screen that shows one homework question at a time and lets the user page through the
 * questions, save answers, collect or mark questions, and submit. The constructor collapses the
 * incoming list so that children sharing a non-zero parent number count as one top-level entry,
 * while the full list is kept for status and answer lookups. requestData asks
 * QuestionDetailCacheHelper for the current question and its neighbours, and the helper's
 * onSuccess, onFail or onUpdate callback passes into handleData, which drives the view. Answers
 * are saved on a background thread through AnswerManager, and upload results arrive as EventBus
 * events. A stage test runs a countdown that submits automatically at zero, and destroy must be
 * called to undo the EventBus registration made in the constructor.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.QuestionDetailCacheListener;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.ShareModelWithSubmitSuccessModel;
import com.hk.brivonix.practice.model.StageTestLogInfo;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.model.TestRemainTimeModel;
import com.hk.brivonix.practice.ui.fragment.BaseQuestionDetailFragment;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.FileUtil;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.QuestionDetailCacheHelper;
import com.hk.brivonix.practice.util.QuestionPage;
import com.hk.brivonix.practice.util.UploadFileCache;
import com.hk.brivonix.practice.util.VersionUpdateUtil;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves two callers: the view calls it through the contract interface, and
 * QuestionDetailCacheHelper calls it through the cache listener interface when a detail request
 * finishes.
 */
public class QuestionDetailV1Presenter implements QuestionDetailV1Contract.Presenter, QuestionDetailCacheListener {

    /**
     * The two tags are compared with the current fragment's tag in handleData to decide whether
     * one status entry or one per child is collected.
     */
    private static final String FRAGMENT_TAG_COMPOUND = "question_compound";
    private static final String FRAGMENT_TAG_NORMAL = "question_normal";
    /**
     * Used from network and cache callbacks as well as from the UI thread, and only some of those
     * callbacks check it for null.
     */
    private QuestionDetailV1Contract.View mView;

    private List<IQuestion> mQuestionList; //问题大列表
    private List<IQuestion> mChildQuestionList; //问题小列表
    private QuestionPage mQuestionPage; //题目分页
    /**
     * Indexes mQuestionList, the collapsed list, and not the full child list.
     */
    private int mCurrentIndex;  //当前列表的index
    /**
     * Holds the position inside a compound group. handleData applies it once when it is above zero
     * and then resets it to 0.
     */
    private int mCurrentChildIndex; //当前列表的下标
    private int mLocalAnswerCount; //本地保存的答案数量
    /**
     * Holds a one-shot message that getTimeTip hands out and then clears.
     */
    private String mTimeTip; //时间提示
    private String mHomeworkNumber;
    /**
     * Holds the number of the question whose answers are loaded and saved. It is set from the
     * loaded detail or from an answer-status event, so it can name a child rather than the
     * top-level entry.
     */
    private String mQuestionNumber;
    /**
     * Is non-null only when the loaded detail has collectionType 2 and entityType 24, and
     * insertCollect then prefers it over the question's own parent number.
     */
    private String mParentQuestionNumber;
    /**
     * Is unique to this instance because it appends hashCode, for example
     * "…QuestionDetailV1Presenter@12345678". UploadFileCache entries are stored under it and
     * cleared with it in destroy.
     */
    private String mCacheKey;
    private int mEntityType;
    /**
     * Holds the number requested most recently for display. The cache callbacks ignore results
     * whose number does not match it, which includes the prefetched neighbours.
     */
    private String mEntityNumber;
    /**
     * A value of 0 means not yet submitted, any value above 0 counts as submitted, and 10, 30, 40
     * and 50 make the homework unanswerable.
     */
    private int mHomeworkStatus;
    private boolean isStageTest;
    private boolean isExpired;
    /**
     * Is null when the request comes from in-app navigation. A non-null value marks the initial
     * load, which starts the stage timer and logs a loaded event in handleData.
     */
    private String mTraceId;
    private QuestionDetailCacheHelper mQuestionDetailCacheHelper;
    /**
     * When set, the next navigation, or destroy, removes the current entry from mQuestionList
     * instead of simply moving away from it.
     */
    private boolean isNeedRemoveQuestion;
    private TimeCount mTimeCount;
    private String mLoggerId;
    /**
     * Holds the last remaining-time request so that destroy can cancel it.
     */
    private IRequest mRequestCall;
    //文件路径对应的上传地址缓存
    private HashMap<String, FileCache> mFileCacheMap = new HashMap<>();

    /**
     * Is created lazily in requestData and dismissed by the cache callbacks once the current
     * question's result arrives.
     */
    private LoadingDialog loadingView;

    /**
     * Only its keys are used. It records the compound parents whose children have already been
     * appended to mChildQuestionList, so repeated visits do not append the children again.
     */
    private HashMap<String, String> mCompoundMap;

    /**
     * Is copied from the loaded detail, and a value of 1 hides other people's answers. It resets
     * to 0 when loading fails or an update is required.
     */
    private int cannotWatchOther = 0;

    /**
     * Is computed in handleData for the question just shown. When it is true, the next navigation
     * re-fetches the remaining time from the server.
     */
    private boolean isShowStageTestTime = false;


    /**
     * Counts down the stage test once per second, with remainTime in seconds. It is a static class
     * that holds the fragment and presenter through setters, so stop can release both.
     */
    private static class TimeCount extends CountDownTimer {

        /**
         * Is decremented in onTick rather than derived from millisUntilFinished, so the display
         * depends on one tick per second.
         */
        private int remainTime;
        private BaseQuestionDetailFragment view;
        private QuestionDetailV1Presenter presenter;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // On expiry it shows zeros, leaves a tip for the view, and submits automatically
            // without checking for unanswered questions. Clearing presenter afterwards prevents a
            // second automatic submit from this timer.
            if (null != view) {
                view.refreshStageTestTime("00:00:00");
            }
            if (null != presenter) {
                presenter.setTimeTip("答题时间到\n");
                presenter.submitStageTest(false, true, false);
                presenter = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While no view is attached, the seconds count does not decrease.
            if (null != view) {
                view.refreshStageTestTime(getFormatTime());
                remainTime--;
            }
        }

        /**
         * Cancels the timer and drops both references, so a stopped timer can neither update a
         * released fragment nor submit.
         */
        public void stop() {
            cancel();
            view = null;
            presenter = null;
        }


        public void setView(BaseQuestionDetailFragment view) {
            this.view = view;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public void setPresenter(QuestionDetailV1Presenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Pads each field to two digits, so 3725 seconds gives 1 hour, 2 minutes and 5 seconds,
         * shown as "01:02:05". Hours above 99 are printed in full, so 360000 seconds gives
         * "100:00:00".
         */
        private String getFormatTime() {
            int hour = remainTime / 3600;
            int minute = remainTime % 3600 / 60;
            int second = remainTime % 60;
            StringBuilder builder = new StringBuilder();
            if (hour < 10) {
                builder.append("0").append(hour);
            } else {
                builder.append(hour);
            }
            builder.append(":");
            if (minute < 10) {
                builder.append("0").append(minute);
            } else {
                builder.append(minute);
            }
            builder.append(":");
            if (second < 10) {
                builder.append("0").append(second);
            } else {
                builder.append(second);
            }

            return builder.toString();


        }

    }


    /**
     * Builds the two lists first, then the cache helper, and registers with EventBus last, so no
     * event can reach the presenter before its lists exist. The index argument is a position in
     * the full list and is translated into mCurrentIndex and mCurrentChildIndex.
     */
    public QuestionDetailV1Presenter(QuestionDetailV1Contract.View view, String homeworkNumber, int index, int homeworkStatus,
                                     boolean isStageTest, boolean isExpired, List<IQuestion> list, QuestionPage questionPage) {
        this.mView = view;
        this.isStageTest = isStageTest;
        this.isExpired = isExpired;
        this.mHomeworkNumber = homeworkNumber;
        this.mHomeworkStatus = homeworkStatus;
        // The key depends on hashCode, so it must be set before anything touches UploadFileCache.
        this.mCacheKey = QuestionDetailV1Presenter.class.getName() + "@" + hashCode();
        this.mQuestionPage = questionPage;
        solveQuestionList(list, index);

        initQuestionDetailCache();

        EventBus.getDefault().register(this);
    }

    //给列表重新赋值 避免出现父题跟子题算做同级别
    private void solveQuestionList(List<IQuestion> list, int index) {
        // Keeps the first child of each parent as the group's top-level entry and counts later
        // siblings. For example, [A(p0), B1(p7), B2(p7), C(p0)] with index 2 gives mQuestionList
        // [A, B1, C], mCurrentIndex 1 and mCurrentChildIndex 1, while mChildQuestionList keeps all
        // four. A null or empty list leaves both lists empty and the indices at 0, so requestData
        // later finds no question and closes the screen.
        mQuestionList = new ArrayList<>();
        mChildQuestionList = new ArrayList<>();
        if (null == list || 0 == list.size()) {
            return;
        }
        HashMap<Long, Integer> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            IQuestion question = list.get(i);
            long num = question.getParentQuestionNumber();
            if (num != 0) {
                if (!map.containsKey(num)) {
                    mQuestionList.add(question);
                    map.put(num, 1);
                } else {
                    map.put(num, map.get(num) + 1);
                    if (index == i) {
                        mCurrentChildIndex = map.get(num) - 1;
                    }
                }
            } else {
                mQuestionList.add(question);
            }
            // An index outside the list never matches, so mCurrentIndex keeps its default of 0.
            if (index == i) {
                mCurrentIndex = mQuestionList.size() - 1;
            }
        }
        mChildQuestionList.addAll(list);
    }

    private void initQuestionDetailCache() {
        // Registers this presenter as the listener, so every detail result returns through
        // onSuccess, onFail or onUpdate.
        mQuestionDetailCacheHelper = new QuestionDetailCacheHelper(mView.getContext());
        mQuestionDetailCacheHelper.setQuestionDetailCacheInterface(this);
    }


    @Override
    public void destroy() {
        if (null != mRequestCall) {
            mRequestCall.cancel();
        }
        if (isNeedRemoveQuestion) {
            isNeedRemoveQuestion = false;
            removeQuestionToList();
        }
        if (null != mTimeCount) {
            mTimeCount.stop();
            mTimeCount = null;
        }
        if (null != mQuestionDetailCacheHelper) {
            mQuestionDetailCacheHelper.clearCache();
        }
        UploadFileCache.clear(mCacheKey);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    @Override
    public List<IQuestion> getChildQuestionList() {
        return mChildQuestionList;
    }

    /**
     * Searches the full list for mQuestionNumber and returns 0 when it is null or absent.
     * handleData and saveAnswer use this value as the base offset into mChildQuestionList.
     */
    @Override
    public int getCurrentChildIndex() {
        for (int i = 0; i < mChildQuestionList.size(); i++) {
            IQuestion question = mChildQuestionList.get(i);
            if (question.getQuestionNumber().equals(mQuestionNumber)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getCurrentQuestionNumber() {
        return mQuestionNumber;
    }

    @Override
    public String getLoggerId() {
        return mLoggerId;
    }

    /**
     * Returns the top-level entry's number, which can differ from getCurrentQuestionNumber when a
     * compound child is shown. It returns "" when the index is out of range.
     */
    @Override
    public String getQuestionNumber() {
        return mCurrentIndex >= 0 && mCurrentIndex < mQuestionList.size() ? mQuestionList
                .get(mCurrentIndex).getQuestionNumber() : "";
    }

    /**
     * Reads and clears the tip, so the tip is returned once and every later call returns "".
     */
    @Override
    public String getTimeTip() {
        String str = mTimeTip;
        mTimeTip = null;
        return str == null ? "" : str;
    }

    @Override
    public void insertCollect() {
        mView.showLoading();
        IQuestion question = getQuestion();
        if (question == null) {
            mView.finishSelf();
            return;
        }

        long parentQuestionNumber = 0;
        if (TextUtils.isEmpty(mParentQuestionNumber)) {
            parentQuestionNumber = question.getParentQuestionNumber();
        } else {
            try {
                parentQuestionNumber = Long.parseLong(mParentQuestionNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HomeworkApi.insertCollect(mView.getContext(), parentQuestionNumber, mQuestionNumber, mEntityType, question.getSubjectId(true), new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), msg);
            }

            @Override
            public void onSuccess(JSONObject data, String user, String logId) {
                long collectNumber = data.getLongValue("collectionNumber");
                mView.collectStatusChange(true, collectNumber);
                mView.hideLoading();
            }
        });
    }

    /**
     * Shows the button when another top-level entry is loaded or QuestionPage reports that more
     * pages exist.
     */
    @Override
    public boolean isShowNextBtn() {
        return (mCurrentIndex < mQuestionList.size() - 1) || hasMore();
    }

    @Override
    public boolean isStageExpired() {
        return isExpired;
    }

    @Override
    public boolean isStageTest() {
        return isStageTest;
    }

    /**
     * Allows submit only on the last top-level entry of an answerable homework. An unsubmitted
     * stage test must also not be expired, so with five entries, index 4, status 0 and no expiry
     * it returns true.
     */
    @Override
    public boolean isSubmit() {
        if (isStageTest && mHomeworkStatus == 0) {
            return mCurrentIndex == mQuestionList.size() - 1 && !isUnanswerable() &&   !isExpired;
        }
        return mCurrentIndex == mQuestionList.size() - 1 && !isUnanswerable();
    }

    @Override
    public boolean isSubmitted() {
        return mHomeworkStatus > 0;
    }

    @Override
    public void jumperQuestion(int filterQuestionIndex) {
        int index = -1;
        int compountChildIndex = -1;
        List<IQuestion> list = new ArrayList<>();

        HashMap<Long, Integer> map = new HashMap<>();

        for (int i = 0; i < mChildQuestionList.size(); i++){
            IQuestion question = mChildQuestionList.get(i);
            long num = question.getParentQuestionNumber();
            if (num != 0){
                if (!map.containsKey(num)){
                    list.add(question);
                    map.put(num, 1);
                } else {
                    map.put(num, map.get(num) + 1);
                    if (filterQuestionIndex == i){
                        compountChildIndex = map.get(num) - 1;
                    }
                }
            } else {
                list.add(question);
            }
            if (filterQuestionIndex == i){
                index = list.size() - 1;
            }
        }

        if (index != -1 && index != mCurrentIndex) {
            mCurrentIndex = index;
            mCurrentChildIndex = compountChildIndex;
            requestData(null);
        } else if (index == mCurrentIndex && compountChildIndex != -1) {
            mView.childQuestionChangeTo(compountChildIndex);
        }
    }

    @Override
    public void needRemoveQuestion() {
        isNeedRemoveQuestion = true;
    }

    @Override
    public void nextQuestion() {
        if (mCurrentIndex < mQuestionList.size() - 1) {
            if (isNeedRemoveQuestion) {
                isNeedRemoveQuestion = false;
                removeQuestionToList();
            } else {
                mCurrentIndex++;
            }
            requestData(null);
        } else if (hasMore()) {
            mQuestionPage.clear();
            if (mQuestionPage.requestNextPage(mView.getContext(), new QuestionPage.OnRequestListener() {
                @Override
                public void onFailed(String msg) {
                    mView.hideLoading();
                    ToastUtils.showShortToast(mView.getContext(), msg);
                }

                @Override
                public void onSuccess(List<? extends IQuestion> result) {
                    mView.hideLoading();
                    if (mQuestionList == null || result == null) {
                        return;
                    }
                    // The removal or increment happens before the append. Removing the last entry
                    // therefore leaves mCurrentIndex pointing at the first item of the new page
                    // once the page is appended.
                    if (isNeedRemoveQuestion) {
                        isNeedRemoveQuestion = false;
                        removeQuestionToList();
                    } else {
                        mCurrentIndex++;
                    }
                    mQuestionList.addAll(result);
                    requestData(null);
                }
            })) {
                mView.showLoading();
            }
        }
    }

    /**
     * Runs on the main thread because of the EventBus method name. Each case handles one event
     * type from the upload, recording and answer flows.
     */
    public void onEventMainThread(PracticeEvent event) {
        switch (event.getEventType()) {
            case Const.EventType.UPLOAD_FILE_SUCCESS: { //解析语音转码请求完成
                // The URL is remembered per file path, so a later saveAnswer for that file stores
                // it. The saved answer is updated only when it already exists and the URL is
                // non-empty, and another event is then posted to let listeners refresh.
                String filePath = event.readString("path");
                String url = event.readString("url");
                FileCache fileCache = new FileCache();
                fileCache.url = url;
                mFileCacheMap.put(filePath, fileCache);
                // 当分析语音还未保存回答也没有生成就不用做更新回答动作   收到事件一定是对应题目
                if (AnswerManager.getInstance().exist(filePath) && !TextUtils.isEmpty(url)) {
                    AnswerManager.getInstance().uploadStorageIdAndUrl(filePath, 1L, url);//storageid暂时写1
                    PracticeEvent answerEvent = new PracticeEvent(268435506);
                    EventBus.getDefault().post(answerEvent);
                }

                //更新当前语音的状态是转码完成
                UploadFileCache.update(mCacheKey, filePath, UploadFileCache.UPLOAD_STATUS_SUCCESS);
                break;
            }
            case Const.EventType.UPLOAD_FILE_FAILED: {
                String failPath = event.readString("path");

                //更新语音的状态是转码失败
                UploadFileCache.update(mCacheKey, failPath, UploadFileCache.UPLOAD_STATUS_FAILED);

                break;
            }
            case 536871008://显示小题的录音界面
                // The recording view is shown only while the screen is resumed, so a paused screen
                // ignores the event.
                if (mView.isResume()) {
                    mView.showRecordingView(true);
                }

                break;
            case 268435491: {  //保存答案
                // Only events whose code matches the current question's enum are handled.
                // index_change is added to the current child index when the answer is stored.
                int typeEnum = event.readInt("code");
                int indexChange = event.readInt("index_change");
                if (typeEnum == getQuestionEnum()) {
                    String number = event.readString("number");
                    String content = event.readString("content");
                    List<AnswerModel> image = (List<AnswerModel>) event.readSerializable("image");
                    List<AnswerModel> audio = (List<AnswerModel>) event.readSerializable("audio");
                    AnswerModel videoModel = (AnswerModel) event.readSerializable("video");
                    mView.showLoading();
                    saveAnswer(content, image, audio, videoModel, number, indexChange);
                }

                break;
            }
            case 268435490: { //保存答案 通知详情去改变状态
                // A non-empty number moves mQuestionNumber to that question before its local
                // answers are reloaded. The answer buttons are then recalculated from that child's
                // status, where 10 or above reveals them, or from an expired stage test. The
                // wrong-question icon is updated only for enum 1.
                int eventCode = event.readInt("code");
                if (eventCode == getQuestionEnum()) {
                    long collectionNumber = event.readLong("collect");
                    String questionNumber = event.readString("number");
                    if (!TextUtils.isEmpty(questionNumber)) {
                        mQuestionNumber = questionNumber;
                        loadLocalAnswer();
                        mView.showTrueAnswer(isStageTest && isExpired || getCurrentChildStatus() >= 10);
                        mView.showOtherAnswer(cannotWatchOther != 1 && getQuestionEnum() == 0
                                && (isStageTest && isExpired || getCurrentChildStatus() >= 10));
                    }
                    mView.selectedCollect(collectionNumber > 0);
                    if (getQuestionEnum() == 1) {
                        long wrongNumber = event.readLong("id");
                        boolean isRequestWrong = event.readBoolean("wrong");
                        mView.setRightWrongIcon(wrongNumber > 0, isRequestWrong);
                    }
                }
                break;
            }
            case Const.EventType.ANSWER_UPLOAD_VIDEO_SUCCESS: { //视频保存答案 通知详情去改变状态

                // The upload status is marked as success unconditionally, but the stored answer's
                // content is updated only when the answer exists and the content is non-empty.
                String vedioContent = event.readString("content");
                String videoPath = event.readString("path");
                UploadFileCache.update(mCacheKey, videoPath, UploadFileCache.UPLOAD_STATUS_SUCCESS);
                // 当分析语音还未保存回答也没有生成就不用做更新回答动作   收到事件一定是对应题目
                if (AnswerManager.getInstance().exist(videoPath) && !TextUtils.isEmpty(vedioContent)) {
                    AnswerManager.getInstance().uploadContent(videoPath, vedioContent);
                    PracticeEvent answerEvent = new PracticeEvent(268435506);
                    EventBus.getDefault().post(answerEvent);
                }
                break;
            }
        }
    }


    @Override
    public void previousQuestion() {
        if (mCurrentIndex > 0) {
            if (isNeedRemoveQuestion) {
                isNeedRemoveQuestion = false;
                removeQuestionToList();
            }
            mCurrentIndex--;
            requestData(null);
        }
    }

    @Override
    public void removeCollect(long collectId) {
        mView.showLoading();
        HomeworkApi.removeCollect(mView.getContext(), String.valueOf(collectId), new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), msg);
            }

            @Override
            public void onSuccess(JSONObject data, String user, String logId) {
                mView.collectStatusChange(false, 0);
                mView.hideLoading();
            }
        });
    }

    @Override
    public void requestData(String traceId) {
        this.mTraceId = traceId;
        if (loadingView == null) {
            loadingView = new LoadingDialog(mView.getContext());
        }
        loadingView.showLoading();
        IQuestion question = getQuestion();
        if (question == null) {
            mView.finishSelf();
            return;
        }
        //show日志
        hubbleShowQuestionDetail(question);
        //先预加载前一个 当前 后一个题目
        preloadQuestionDetail(question);

        if (mTraceId == null && isShowStageTestTime) {
            mView.showLoading();
            mRequestCall = HomeworkApi.getStateTestRetainerTime(mView.getContext(), mHomeworkNumber, new ApiListener<TestRemainTimeModel>() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    if (null != mView) {
                        mView.hideLoading();
                    }
                }

                @Override
                public void onSuccess(TestRemainTimeModel data, String s, String s1) {
                    if (null != mView) {
                        mView.hideLoading();
                    }
                    if (null != data) {
                        showStageTestRemainTime(data.remainTime);
                    }

                }
            }).requestCall;
        }


    }

    /**
     * 预加载问题详情
     */
    private void preloadQuestionDetail(IQuestion question) {
        // Requests the current question first and then its neighbours. At index 0 only the next
        // entry is prefetched. At the last entry the previous one is prefetched, and if more pages
        // exist the next page is fetched and its first item prefetched. In between, both
        // neighbours are prefetched. A single-entry list takes the index-0 branch. If the helper
        // is null, a new one is created and the method retries.
        mEntityNumber = getEntityNumber(question);
        if (null != mQuestionDetailCacheHelper) {
            mQuestionDetailCacheHelper.getQuestionDetailModel(mHomeworkNumber, mEntityNumber, question.getSubjectId(false),question.getQuestionEnum());
            if (mCurrentIndex == 0) {
                if (mCurrentIndex + 1 < mQuestionList.size()) {
                    IQuestion q = mQuestionList.get(mCurrentIndex + 1);
                    String entityNumber = getEntityNumber(q);
                    mQuestionDetailCacheHelper.getQuestionDetailModel(mHomeworkNumber, entityNumber, q.getSubjectId(false), q.getQuestionEnum());
                }
            } else if (mCurrentIndex == mQuestionList.size() - 1) {
                // The fetched page is appended here without moving mCurrentIndex, so the current
                // question stays on screen.
                if (hasMore()) {  //到达末尾时请求下一页
                    mQuestionPage.requestNextPage(mView.getContext(), new QuestionPage.OnRequestListener() {
                        @Override
                        public void onFailed(String msg) {
                            mView.hideLoading();
                            ToastUtils.showShortToast(mView.getContext(), msg);
                        }

                        @Override
                        public void onSuccess(List<? extends IQuestion> result) {
                            mView.hideLoading();
                            if (mQuestionList == null || result == null) {
                                return;
                            }
                            mQuestionList.addAll(result);
                            if (mCurrentIndex + 1 < mQuestionList.size()) {
                                IQuestion q = mQuestionList.get(mCurrentIndex + 1);
                                String entityNumber = getEntityNumber(q);
                                mQuestionDetailCacheHelper.getQuestionDetailModel(mHomeworkNumber, entityNumber,
                                        q.getSubjectId(false), q.getQuestionEnum());
                            }
                        }
                    });
                }
                if (mCurrentIndex - 1 >= 0) {
                    IQuestion q = mQuestionList.get(mCurrentIndex - 1);
                    String entityNumber = getEntityNumber(q);
                    mQuestionDetailCacheHelper.getQuestionDetailModel(mHomeworkNumber, entityNumber, q.getSubjectId(false), q.getQuestionEnum());
                }
            } else {
                // Both neighbours exist here, because this branch is reached only when 0 <
                // mCurrentIndex < size - 1.
                IQuestion prevQuestion = mQuestionList.get(mCurrentIndex - 1);
                String prevEntityNumber = getEntityNumber(prevQuestion);
                IQuestion nextQuestion = mQuestionList.get(mCurrentIndex + 1);
                String nextEntityNumber = getEntityNumber(nextQuestion);
                mQuestionDetailCacheHelper.getQuestionDetailModel(mHomeworkNumber, prevEntityNumber, prevQuestion.getSubjectId(false), prevQuestion.getQuestionEnum());
                mQuestionDetailCacheHelper.getQuestionDetailModel(mHomeworkNumber, nextEntityNumber, nextQuestion.getSubjectId(false), nextQuestion.getQuestionEnum());
            }
        } else {
            mQuestionDetailCacheHelper = new QuestionDetailCacheHelper(mView.getContext());
            mQuestionDetailCacheHelper.setQuestionDetailCacheInterface(this);
            preloadQuestionDetail(question);
        }
    }

    /**
     * 根据习题获取唯一标记
     */
    private String getEntityNumber(IQuestion question) {
        // Uses the question number as the key for cache requests and for matching callbacks.
        return question.getQuestionNumber();
    }

    @Override
    public void saveAnswer(String content, List<AnswerModel> image, List<AnswerModel> audio, AnswerModel videoModel) {
        saveAnswer(content, image, audio, videoModel, getCurrentQuestionNumber(), 0);
    }

    //提交答案
    public void submit(List<SubmitAnswerModel> answerList, String failInfo, boolean isStageTest, String isAutoSubmit) {
        // Returns early without a request only for a non-stage submit with no answers, so a stage
        // test can be submitted empty. isAutoSubmit ("1" or "0") and any upload-failure text
        // travel in logInfo. Success hands the result to the view and deletes the local answers
        // stored for this homework number. Failure passes null to the view and shows the message.
        if (!isStageTest() && (null == answerList || answerList.size() <= 0)) {
            return;
        }

        mView.showSubmitLoading();

        String url = UrlConst.getSubmitWorkAnswer();
        final HttpParams httpParams = new HttpParams();
        httpParams.addV1("homeworkNumber", mHomeworkNumber);
        httpParams.addV1("answers", answerList);
        if (isStageTest) {
            StageTestLogInfo logInfo = new StageTestLogInfo();
            logInfo.isAutoSubmit = isAutoSubmit;
            if (!TextUtils.isEmpty(failInfo)) {
                logInfo.uploadFailInfo = failInfo;
            }
            httpParams.addV1("logInfo", logInfo);
        }
        HomeworkLog.log("QuestionDetailV1Presenter", "submit", httpParams.getLoggerId(),
                "请求参数 = " + httpParams.getJsonParams().toString());
        Request.post(mView.getContext(), url, httpParams,
                ShareModelWithSubmitSuccessModel.class, new ApiListener<ShareModelWithSubmitSuccessModel>() {

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        HomeworkLog.log("QuestionDetailV1Presenter", "submit->onFailed",
                                httpParams.getLoggerId(), "result = " + errorCode + "/n" + msg);
                        mView.handSubmitResult(null);
                        ToastUtils.showShortToast(mView.getContext(), msg);
                    }

                    @Override
                    public void onSuccess(ShareModelWithSubmitSuccessModel result, String ret, String logId) {
                        HomeworkLog.log("QuestionDetailV1Presenter", "submit->onSuccess", logId, ret);
                        mView.handSubmitResult(result);
                        AnswerManager.getInstance().delete(mHomeworkNumber, 1);
                    }

                });
    }

    @Override
    public void submitHomework() {
        if (isStageTest && mHomeworkStatus == 0) {
            submitStageTest(true, false, true);
        } else { //非阶段测试提交流程
            if (canSubmitByStatus()) {
                HomeworkSubmitModel model = AnswerManager.getInstance().findSubmitAnswer(mHomeworkNumber, false);
                if (model.isSubmit) {
                    submit(model.submitAnswerList, null, false, null);
                } else {
                    // questionIndexList holds 1-based positions in the full list, hence the minus
                    // one. For example, [3,5] names the titles of entries 2 and 4, joined by "、"
                    // and followed by "题，". For three or more, only the first two are named,
                    // followed by "等题目，".
                    if (model.questionIndexList.size() > 0) {
                        StringBuilder builder = new StringBuilder(mView.getContext().getResources().getString(R.string.work_detail_submit_file_failed_tip_hand));
                        if (model.questionIndexList.size() <= 2) {
                            for (int i = 0; i < model.questionIndexList.size(); i++) {
                                builder.append(mChildQuestionList.get(model.questionIndexList.get(i) - 1).getTitle()).append("、");
                            }
                            // Drops the trailing "、" left by the loop.
                            builder.delete(builder.length() - 1, builder.length());
                            builder.append("题，");
                        } else {
                            for (int i = 0; i < 2; i++) {
                                builder.append(mChildQuestionList.get(model.questionIndexList.get(i) - 1).getTitle()).append("、");
                            }
                            builder.delete(builder.length() - 1, builder.length());
                            builder.append("等题目，");
                        }
                        builder.append(mView.getContext().getResources().getString(R.string.work_detail_submit_file_failed_tip_tail));
                        ToastUtils.showShortToast(mView.getContext(), builder.toString());
                    }
                    mView.hideLoading();
                }
            } else {
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), "还有题目答案为空，请填写答案");
            }
        }
    }


    @Override
    public void submitStageTest(boolean isCheckNoAnswer, boolean isAutoSubmit, boolean isShowTip) {
        int noAnswerCount = isCheckNoAnswer ? noAnswerCount() : 0;
        if (noAnswerCount == 0) {  //已全部作答
            if (isAutoSubmit) {
                // An automatic submit always goes ahead. When uploads have failed, every failed
                // question's title is listed in the log text instead of being shown to the user.
                HomeworkSubmitModel model = AnswerManager.getInstance().findSubmitAnswer(mHomeworkNumber, true);
                StringBuilder builder = new StringBuilder();
                if (!model.isSubmit && model.questionIndexList.size() > 0) {
                    builder.append(mView.getContext().getResources().getString(R.string.work_detail_submit_file_failed_tip_hand));
                    for (int i = 0; i < model.questionIndexList.size(); i++) {
                        builder.append(mChildQuestionList.get(model.questionIndexList.get(i) - 1).getTitle()).append("、");
                    }
                    builder.delete(builder.length() - 1, builder.length());
                    builder.append("题有图片/语音/视频上传失败");
                }
                submit(model.submitAnswerList, builder.toString(), true, "1");
            } else {
                HomeworkSubmitModel model = AnswerManager.getInstance().findSubmitAnswer(mHomeworkNumber, false);
                // A manual submit with failed uploads shows a toast naming up to two questions.
                // With no failed uploads, it submits empty answers only when every question is
                // unanswered, and otherwise asks the user to retry.
                if (!model.isSubmit) {
                    mView.hideLoading();
                    if (model.questionIndexList.size() > 0) {
                        StringBuilder builder = new StringBuilder(mView.getContext().getResources().getString(R.string
                                .work_detail_submit_file_failed_tip_hand));
                        if (model.questionIndexList.size() <= 2) {
                            for (int i = 0; i < model.questionIndexList.size(); i++) {
                                builder.append(mChildQuestionList.get(model.questionIndexList.get(i) - 1).getTitle()).append
                                        ("、");
                            }
                            builder.delete(builder.length() - 1, builder.length());
                            builder.append("题，");
                        } else {
                            for (int i = 0; i < 2; i++) {
                                builder.append(mChildQuestionList.get(model.questionIndexList.get(i) - 1).getTitle()).append
                                        ("、");
                            }
                            builder.delete(builder.length() - 1, builder.length());
                            builder.append("等题目，");
                        }
                        builder.append(mView.getContext().getResources().getString(R.string.work_detail_submit_file_failed_tip_tail));
                        ToastUtils.showShortToast(mView.getContext(), builder.toString());
                    } else if(noAnswerCount() == mChildQuestionList.size()) { //这个是都没有答案的情况
                        submit(model.submitAnswerList, null, true, "0");
                    } else {
                        ToastUtils.showShortToast(mView.getContext(), "提交失败，请重新提交");
                    }
                } else {
                    // When all answers are ready, the view's confirmation dialog receives the
                    // answer list, and the caller submits later.
                    if (isShowTip) {
                        //这种情况是用户主动点击了提交按钮 在界面弹出确认框
                        mView.showStageTestSubmitTipsDialog(model.submitAnswerList);
                    } else {
                        submit(model.submitAnswerList, null, true, "0");
                    }
                }
            }
            //有未作答题目
        } else {
            mView.hideLoading();
            mView.submitStageTestTip(noAnswerCount);
        }
    }

    //统计阶段作答还未做答的题目数量
    private int noAnswerCount() {
        // Counts entries in the full list with status 0 or 20, the same test that
        // canSubmitByStatus uses.
        int count = 0;
        for (int j = 0; j < mChildQuestionList.size(); j++) {
            IQuestion question = mChildQuestionList.get(j);
            if (question.getStatus() == 0 || question.getStatus() == 20) {
                count++;
            }
        }
        return count;
    }


    @Override
    public void wrong(long number) {
        if (number != 0) {
            mView.showLoading();
            HomeworkApi.requestWrong(mView.getContext(), number, new ApiListener<JSONObject>() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    mView.hideLoading();
                    ToastUtils.showShortToast(mView.getContext(), msg);
                }

                @Override
                public void onSuccess(JSONObject data, String user, String logId) {
                    mView.wrongStatusChange();
                    mView.hideLoading();
                }
            });
        }
    }

    @Override
    public void onFail(String entityNumber, int status, String msg) {
        if (entityNumber == mEntityNumber) {
            cannotWatchOther = 0;
            handleData(null, mTraceId);
            loadingView.dismissLoading();
            ToastUtils.showShortToast(mView.getContext(), msg);
        }
    }

    @Override
    public void onSuccess(String entityNumber, QuestionDetailModel detailModel, String loggerId) {
        if (mEntityNumber == entityNumber) {
            this.mLoggerId = loggerId;
            cannotWatchOther = detailModel.cannotWatchOther;
            handleData(detailModel, mTraceId);
            loadingView.dismissLoading();
        }
    }

    @Override
    public void onUpdate(String updateNumber, String updateTip) {
        if (updateNumber == mEntityNumber) {
            cannotWatchOther = 0;
            handleData(null, mTraceId);
            loadingView.dismissLoading();
            VersionUpdateUtil.with(((FragmentActivity) mView.getContext())).loadingView(loadingView)
                    .title("升级到最新版本").content(updateTip)
                    .isForce(false)
                    .updateVersion(() -> {
                        mView.finishSelf();
                    });
        }
    }

    private void handleData(QuestionDetailModel model, String traceId) {
        // A null model only logs the loaded event, and only when a trace id is present.
        if (model == null) {
            if (!TextUtils.isEmpty(traceId)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("traceid", traceId);
                HubbleUtil.onLoadedEvent(mView.getContext(), "4711235814516736", params);
            }
            return;
        }
        mView.setSubjectId(model.kongSubjectId);
        mQuestionNumber = model.question.number;
        mEntityType = model.entityType;
        if (model.collectionType == 2 &&
                mEntityType == 24) {
            mParentQuestionNumber = mQuestionNumber;
        } else {
            mParentQuestionNumber = null;
        }

        //定位到复合题的子题
        if (mCurrentChildIndex > 0) {
            model.question.childIndex = mCurrentChildIndex;
            mCurrentChildIndex = 0;
        }

        //需要判断当前的Fragment显示
        if (model.collectionType == 1 || model.collectionType == 2) { //非分析看视频下 判断子题的type == 9 10 情况
            if (model.question.type == 10 || model.question.type == 9) {
                //记录下来只需要添加一次就可以了
                if (mCompoundMap == null) {
                    mCompoundMap = new HashMap<>();
                }
                if (!mCompoundMap.containsKey(model.question.number)) {
                    mCompoundMap.put(model.question.number, null);
                    mChildQuestionList.addAll(model.question.childQuestions);
                }
            }
        }
        // Loads the local answers before binding, so the file cache and upload statuses are ready
        // for the view.
        loadLocalAnswer();
        mView.setRightBtn(model.collectionType);
        mView.questionChange(mCurrentIndex, mQuestionList.size(), model.collectionType);

        // Selects fragment 1 for compound questions and fragment 0 for the rest, which decides the
        // tag checked below.
        mView.showFragment((model.question.type == 10
                || model.question.type == 9) ? 1 : 0);
        mView.reset(); //重置fragment状态
        model.homeworkNumber = mHomeworkNumber;
        List<String> statusStr = new ArrayList<>();
        List<Integer> statusCode = new ArrayList<>();
        // Status text is collected only for collectionType 0 questions with a non-zero status. For
        // a compound fragment it reads one entry per child starting at getCurrentChildIndex. For
        // example, with mQuestionNumber at position 4 and three children, entries 4, 5 and 6 are
        // read.
        if (mView.getCurrentFragment() != null
                && model.collectionType == 0
                && model.question.status != 0) {
            if (mView.getCurrentFragment().getTag().equals(FRAGMENT_TAG_COMPOUND)) {
                for (int i = 0; i < model.question.childQuestions.size(); i++) {
                    statusStr.add(mChildQuestionList.get(getCurrentChildIndex() + i).getStatusText());
                    statusCode.add(mChildQuestionList.get(getCurrentChildIndex() + i).getStatus());
                }
            } else if (mView.getCurrentFragment().getTag().equals(FRAGMENT_TAG_NORMAL)) {
                statusStr.add(mChildQuestionList.get(getCurrentChildIndex()).getStatusText());
                statusCode.add(mChildQuestionList.get(getCurrentChildIndex()).getStatus());
            }
        }
        mView.bindQuestion(model, isStageTest, isExpired, statusStr, statusCode);
        mView.showPreviousBtn(mCurrentIndex > 0);
        mView.showNextBtn(isShowNextBtn());
        mView.showSubmitBtn(model.collectionType == 0 && isSubmit());
        // Compound questions skip the collect and wrong icons here, and their children update them
        // through events.
        if (model.question.type != 10
                && model.question.type != 9) {
            if (model.collectionType == 1) { //改变标准答案按钮状态
                mView.setRightWrongIcon(true, model.wrongQuestionNumber > 0);
            }
            mView.selectedCollect(model.collectionNumber > 0);
        }
        // The correct answer follows the loaded question's status, while the other-answer button
        // follows the status of mQuestionNumber's entry in the full list.
        mView.showTrueAnswer(isStageTest && isExpired || model.question.status >= 10);
        mView.showOtherAnswer(cannotWatchOther != 1
                && getQuestionEnum() == 0
                && (isStageTest && isExpired || getCurrentChildStatus() >= 10));  //其他人的答案
        // The timer is shown only for an unsubmitted, unexpired stage test that has time left.
        isShowStageTestTime = (!isStageTest || model.remainTime <= 0 ||
                mHomeworkStatus != 0 || isExpired) ? false : true;
        if (mView.getCurrentFragment() != null) {
            mView.getCurrentFragment().showStageTestTime(isShowStageTestTime);
            mView.getCurrentFragment().setQuestionIdx(mCurrentIndex);
        }
        // The countdown starts here only on the initial load. Navigation restarts it through the
        // remaining-time request in requestData.
        if (isStageTest && !TextUtils.isEmpty(traceId)) {
            showStageTestRemainTime(model.remainTime);
        }
        if (!TextUtils.isEmpty(traceId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("traceid", traceId);
            HubbleUtil.onLoadedEvent(mView.getContext(), "4711235814516736", params);
        }
    }


    /**
     * 显示阶段测试剩余时间 时间到且未提交时自动提交
     */
    private void showStageTestRemainTime(int remainTime) {
        // Always stops the old timer before deciding. A positive remainTime in seconds starts a
        // new one, for example 60 gives 61000 ms with 1000 ms ticks. Zero or less on an
        // unsubmitted, unexpired test submits automatically at once.
        if (null != mTimeCount) {
            mTimeCount.stop();
            mTimeCount = null;
        }
        if (remainTime > 0 && !isExpired) {
            mTimeCount = new TimeCount(remainTime * 1000 + 1000, 1000);
            mTimeCount.setView(mView.getCurrentFragment());
            mTimeCount.setRemainTime(remainTime);
            mTimeCount.setPresenter(this);
            mTimeCount.start();
        } else if (mHomeworkStatus == 0 && !isExpired) {  //答题时间到 未提交情况下自动提交
            setTimeTip("答题时间到\n");
            submitStageTest(false, true, false);
        }
    }



    private IQuestion getQuestion() {
        // Returns null when mCurrentIndex is out of range, for example after removals have emptied
        // the list.
        return mCurrentIndex >= 0 && mCurrentIndex < mQuestionList.size() ? mQuestionList.get(mCurrentIndex) : null;
    }

    //通过习题的number获取QuestionModel
    private IQuestion getQuestionByNumber(String number) {
        // Searches the full list, so both compound children and top-level entries can be found. A
        // null number or an empty list gives null.
        if (number == null || mChildQuestionList == null || mChildQuestionList.size() <= 0) {
            return null;
        }
        for (int i = 0; i < mChildQuestionList.size(); i++) {
            IQuestion question = mChildQuestionList.get(i);
            if (number.equals(question.getQuestionNumber())) {
                return question;
            }
        }
        return null;
    }

    private int getQuestionEnum() {
        // Falls back to enum 0 when the index is out of range.
        if (mCurrentIndex >= 0 && mCurrentIndex < mQuestionList.size()) {
            return mQuestionList.get(mCurrentIndex).getQuestionEnum();
        } else {
            return 0;
        }
    }

    private int getCurrentChildStatus() {
        // Returns 0 when mQuestionNumber is not in the full list.
        for (int i = 0; i < mChildQuestionList.size(); i++) {
            IQuestion question = mChildQuestionList.get(i);
            if (question.getQuestionNumber().equals(mQuestionNumber)) {
                return question.getStatus();
            }
        }
        return 0;
    }

    private boolean hasLocalAnswer() {
        // Is true when AnswerManager holds at least one answer of kind 2 for mQuestionNumber.
        List<AnswerModel> answerList = AnswerManager.getInstance().find(mQuestionNumber, 2);
        return answerList != null && answerList.size() > 0;
    }

    private boolean hasMore() {
        return mQuestionPage != null && mQuestionPage.hasMore();
    }


    //在子线程中保存当前问题的本地答案
    private void saveAnswer(String content, List<AnswerModel> image, List<AnswerModel> audio, AnswerModel videoModel, String number, int currentIndexChange) {
        // Builds the answer list on a new thread, in the order text (type 1), images (2), audio
        // (3) and video (6). Images and audio take the upload URL from mFileCacheMap when it has
        // been received, and a null URL otherwise. The old answers for the number are deleted
        // before the new list is saved, so the saved set replaces them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AnswerModel> answerList = new ArrayList<>();
                // The offset is added to the current child index, so a current child at 3 with a
                // change of 1 records index 4.
                int tempIndex = currentIndexChange == 0 ? getCurrentChildIndex() : getCurrentChildIndex() + currentIndexChange;

                if (!TextUtils.isEmpty(content)) {
                    AnswerModel model = createAnswerModel(1, number);
                    model.setContent(content);
                    model.setQuestionIndex(tempIndex);
                    answerList.add(model);
                }
                if (image != null && image.size() > 0) {
                    for (int i = 0; i < image.size(); i++) {
                        AnswerModel m = image.get(i);
                        FileCache fileCache = mFileCacheMap.get(m.getFilePath());
                        if (fileCache == null) {
                            fileCache = new FileCache();
                        }
                        AnswerModel model = createAnswerModel(2, number);
                        model.setStorageId(1L);
                        model.setFilePath(m.getFilePath());
                        model.setFileMd5(FileUtil.getFileHashMD5(m.getFilePath()));
                        model.setUrl(fileCache.url);
                        model.setQuestionIndex(tempIndex);
                        answerList.add(model);
                    }
                }
                if (audio != null && audio.size() > 0) {
                    for (int i = 0; i < audio.size(); i++) {
                        AnswerModel m = audio.get(i);
                        FileCache fileCache = mFileCacheMap.get(m.getFilePath());
                        if (fileCache == null) {
                            fileCache = new FileCache();
                        }
                        AnswerModel model = createAnswerModel(3, number);
                        model.setStorageId(1L);
                        model.setFilePath(m.getFilePath());
                        model.setFileMd5(FileUtil.getFileHashMD5(m.getFilePath()));
                        model.setSecond(m.getSecond());
                        model.setUrl(fileCache.url);
                        model.setQuestionIndex(tempIndex);
                        answerList.add(model);
                    }
                }
                if (videoModel != null) {
                    AnswerModel model = createAnswerModel(6, number);
                    model.setFilePath(videoModel.getFilePath());
                    model.setFileMd5(FileUtil.getFileHashMD5(videoModel.getFilePath()));
                    model.setContent(videoModel.getContent());
                    model.setSecond(videoModel.getSecond());
                    model.setQuestionIndex(tempIndex);
                    answerList.add(model);
                }
                //先删除该题旧的本地答案
                AnswerManager.getInstance().delete(number, 2);
                //最后是保存
                AnswerManager.getInstance().save(answerList);
                // An empty list means the answer was cleared. The question's status is updated to
                // match, and the event posted differs between a cleared and a saved answer.
                boolean finish = answerList.size() == 0;
                //更新当前试题list数据状态
                HomeworkUtil.questionStatusChange(getQuestionByNumber(number), finish);
                int event = finish ? 268435477 : 268435475;
                PracticeEvent practiceEvent = new PracticeEvent(event);
                practiceEvent.writeInt("code", getQuestionEnum());
                practiceEvent.writeString("number", number);
                EventBus.getDefault().post(practiceEvent);
            }
        }).start();
    }

    //创建当前作业下的答案
    private AnswerModel createAnswerModel(int type, String number) {
        // Fills only the fields shared by every answer kind, and the caller sets the rest.
        AnswerModel model = new AnswerModel();
        model.setHomeworkNumber(mHomeworkNumber);
        model.setQuestionNumber(number);
        model.setType(type);
        return model;
    }

    private void removeQuestionToList() {
        // Expects mCurrentIndex to be valid. Only enums 1 and 2 post a removal event carrying the
        // question number, and other enums are removed silently.
        IQuestion question = mQuestionList.get(mCurrentIndex);
        int event = 0;
        switch (question.getQuestionEnum()) {
            case 1:
                event = 268435493;
                break;
            case 2:
                event = 268435492;
                break;
        }
        mQuestionList.remove(mCurrentIndex);
        if (event != 0) {
            PracticeEvent practiceEvent = new PracticeEvent(event);
            practiceEvent.writeString("number", question.getQuestionNumber());
            EventBus.getDefault().post(practiceEvent);
        }
    }

    private void hubbleShowQuestionDetail(IQuestion question) {
        // Maps enums 0, 1 and 2 to page types 1, 2 and 3, and every other value to 0.
        int pagetype;
        switch (question.getQuestionEnum()) {
            case 0:
                pagetype = 1;
                break;
            case 1:
                pagetype = 2;
                break;
            case 2:
                pagetype = 3;
                break;
            default:
                pagetype = 0;
                break;
        }
        HubbleUtil.onShowEvent(mView.getContext(), "4959645758941184",
                HubbleStatisticsUtils.questionDetailPageName(String.valueOf(pagetype)));
    }


    private void loadLocalAnswer() {
        // Answers with a URL, or video answers with content, are recorded in the file cache and
        // marked as uploaded under this presenter's key. The count stays 0 when nothing is stored.
        mLocalAnswerCount = 0;
        List<AnswerModel> answerList = AnswerManager.getInstance().find(mQuestionNumber, 2);
        if (null != answerList && answerList.size() > 0) {
            for (int i = 0; i < answerList.size(); i++) {
                AnswerModel model = answerList.get(i);

                //这里处理视频答案有内容的情况
                if (!TextUtils.isEmpty(model.getUrl()) || (
                        model.getType() == 6 && !TextUtils.isEmpty(model.getContent()))) {
                    FileCache fileCache = new FileCache();
                    fileCache.url = model.getUrl();
                    mFileCacheMap.put(model.getFilePath(), fileCache);
                    //已经上传完成的缓存
                    UploadFileCache.put(mCacheKey, model.getFilePath(), UploadFileCache.UPLOAD_STATUS_SUCCESS);
                }
            }
            mLocalAnswerCount = answerList.size();
        }

    }

    /**
     * A mutable holder whose url stays null until an upload event supplies it.
     */
    private class FileCache {
        String url;
    }

    private boolean canSubmitByStatus() {
        // Returns false as soon as any question in the full list has status 0 or 20, and returns
        // true for an empty list.
        for (int i = 0; i < mChildQuestionList.size(); i++) {
            IQuestion question = mChildQuestionList.get(i);
            if (question.getStatus() == 0 || question.getStatus() == 20) {
                return false;
            }
        }
        return true;
    }

    private boolean isUnanswerable() { //判断作业是否能回答
        return mHomeworkStatus == 10 ||
                mHomeworkStatus == 30 ||
                mHomeworkStatus == 40 ||
                mHomeworkStatus == 50;
    }

    /**
     * Is set by the timer's expiry and by the immediate automatic submit, and consumed once by
     * getTimeTip.
     */
    private void setTimeTip(String tip) {
        this.mTimeTip = tip;
    }
}
