/*
 * Runs the quiz dialog for a class session. init parses a JSON command into room, group, lesson
 * and question identifiers. loadData fetches the question list, restores earlier answers and
 * starts a countdown, and the view's clicks then move between questions, check selections and
 * submit. The shared state is questionList (whose items' isSelected flags hold the user's
 * choices), currentIndex and questionStatus. Every screen update goes through setQuestionItem,
 * which shows editable options until the status becomes Submitted and then shows the correct and
 * chosen answers. Entity types 1 and 3 use one history and submit path and type 2 another; destroy
 * cancels pending requests and the timer.
 */
package com.hk.brivonix.live.testclass.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.testclass.AnswerStringUtil;
import com.hk.brivonix.live.testclass.api.LiveTestApi;
import com.hk.brivonix.live.testclass.model.LiveTestCommendModel;
import com.hk.brivonix.live.testclass.model.LiveTestModel;
import com.hk.brivonix.live.testclass.model.LiveTestRecordModel;
import com.hk.brivonix.live.testclass.model.LiveTestSubmitModel;
import com.hk.brivonix.live.testclass.model.LiveTestSubmitResultModel;
import com.hk.brivonix.live.testclass.model.QuestionItem;
import com.hk.brivonix.live.testclass.model.TestPagerSubmitModel;
import com.hk.brivonix.live.testclass.model.VideoSubmitModel;
import com.hk.brivonix.live.testclass.model.VideoSubmitResultModel;
import com.hk.brivonix.live.testclass.model.VideoTestRecordModel;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveTestDialogPresenter implements LiveTestDialogContract.Presenter {
    private LiveTestDialogContract.View view;
    /**
     * Replaced by the server list on a successful load; the isSelected flags on its items are the
     * single record of the user's answers and are set by history restore, cleared by reDoTest and
     * read by every check and submit.
     */
    private List<LiveTestModel.QuestionListItem> questionList = new ArrayList<>();
    /**
     * Becomes Submitted only in switchQuestionToAnswer and is never reset, so after that every
     * setQuestionItem call renders the answer view instead of selectable options.
     */
    private QuestionStatus questionStatus = QuestionStatus.NotSubmitted;
    private int currentIndex = 0;
    private String roomNumber;
    private String subRoomNumber;
    private String interactiveGroupNumber;
    private String cellClazzNumber;
    private String cellClazzLessonNumber;
    private String relationNumber;
    private boolean isTestPager;
    /**
     * Set only in init; 1, 2 and 3 pick the request type string, the history call, the submit path
     * and the submit type.
     */
    private int mEntityType;
    /**
     * Countdown length in seconds: taken from the command in init, then replaced by the server
     * pauseTime only when that value is positive.
     */
    private int mPauseTime;
    /**
     * The four request handles are kept so destroy can cancel whatever is still in flight.
     */
    private IRequest requestLiveTest;
    private IRequest requestSubmitAnswer;
    private IRequest requestHistoryRecord;
    private IRequest requestReportPushersCount;
    private LiveTestModel.QuestionListItem mCurrQItem;
    /**
     * Computed by checkIsAnswerQuestion and used by correctAndSubmitAnswer as its gate, so a stale
     * value means submit can be skipped or allowed.
     */
    private boolean isAnswered;
    private TimeCount timeCount;
    /**
     * Forced to 0 for test pagers; loadData sends no question number when it is 0.
     */
    private int qId;
    /**
     * Preset to 1 for type 1 and 2 for type 3 in init, overwritten by answerNum from the playback
     * history record, and sent unchanged in the live/playback submit.
     */
    private int mAnswerNum = 0;
    private long mExamNumber;//录播课答题标号

    public LiveTestDialogPresenter(LiveTestDialogContract.View view) {
        this.view = view;
    }

    public enum QuestionStatus {
        Submitted, NotSubmitted
    }

    /**
     * Counts down whole seconds for the dialog and dismisses it when time runs out. The duration
     * is padded by 500 ms. onTick shows limitTime and then decrements it, so with time 30 the view
     * is told 30, then 29, and so on, one value per tick.
     */
    public static class TimeCount extends CountDownTimer {
        private int limitTime;
        private LiveTestDialogContract.View view;

        public TimeCount(LiveTestDialogContract.View view, int time, long countDownInterval) {
            super(time * 1000 + 500, countDownInterval);
            this.limitTime = time;
            this.view = view;
        }

        /**
         * Dropping the view after cancel makes any late onTick or onFinish a no-op.
         */
        public void destroy() {
            cancel();
            this.view = null;
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.dismissWindow();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                view.setCountTime(limitTime);
                limitTime--;
            }
        }
    }

    /**
     * Lets loadData start the timer only after the question list has loaded and is non-empty.
     */
    interface OnQuestionDetailCallback {
        void startTimeCount(int time);
    }

    /**
     * Requests the question list. On success it stores the questions, shows the current one,
     * starts the timer through the callback and then asks for earlier answers. On failure it tells
     * the view and records a failure stat.
     */
    private void getLiveTestQuestionList(String examEntityType, String roomNumber, String groupNumber, String questionNumber, OnQuestionDetailCallback callback) {
        if (view != null) {
            // The cancel control is shown only for entity type 1.
            view.showCancel(mEntityType == 1);
            HttpParams params = new HttpParams();
            requestLiveTest = LiveTestApi.getLiveTestQuestionList(view.getTestContext(), params, examEntityType, roomNumber, groupNumber, questionNumber, new ApiListener<LiveTestModel>() {
                @Override
                public void onSuccess(LiveTestModel liveTestModel, String requestCmd, String extra) {
                    if (liveTestModel != null) {
                        view.onGetQuestionSuccess();
                        // The exam number is stored even when the question list is empty, and
                        // video history and video submit both read it.
                        mExamNumber = liveTestModel.number;
                        if (!ListUtils.isEmpty(liveTestModel.questions)) {
                            questionList = liveTestModel.questions;
                            setQuestionItem(questionList.get(currentIndex));
                            // Example: server pauseTime 0 with a command value of 60 keeps 60, and
                            // server 45 gives 45. The callback is handed the raw server value, but
                            // loadData's callback reads mPauseTime instead.
                            mPauseTime = liveTestModel.pauseTime <= 0 ? mPauseTime : liveTestModel.pauseTime;
                            if (callback != null) {
                                callback.startTimeCount(liveTestModel.pauseTime);
                            }

                            //问题详情接口调用完请求该题的答题记录
                            if (mEntityType == 2) {
                                getVideoTestHistoryRecord(String.valueOf(mExamNumber), cellClazzLessonNumber);
                            } else if (mEntityType == 3) {
                                getPlaybackTestHistoryRecord();
                            }
                        }
                        HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5045082531915776", getStatMap());
                    } else {
                        // A null model records an error stat whose code depends on isTestPager;
                        // the detail-result stat below is still reported as successful.
                        LiveRoomStatUtil.statErr(isTestPager ? "203" : "103", getStatMapNew());
                    }
                    if (isTestPager) {
                        LiveRoomStatUtil.testPagerDetailResult(true, getStatMapNew());
                    } else {
                        HashMap<String, String> statParams = getStatMapNew();
                        statParams.put("question_number", String.valueOf(questionNumber));
                        LiveRoomStatUtil.testClassDetailResult(true, statParams);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    if (view != null) {
                        view.showInfo(message);
                        view.onGetQuestionFail();
                    }
                    HashMap<String, String> statParams = getStatMapNew();
                    statParams.put("message", message);
                    // The log id is added only when the request object and its headers are
                    // present.
                    if (requestLiveTest != null && requestLiveTest.getRequestParams() != null && requestLiveTest.getRequestParams().getRequestHeaders() != null) {
                        statParams.put("logid", params.getLoggerId());
                    }
                    if (isTestPager) {
                        LiveRoomStatUtil.testPagerDetailResult(false, statParams);
                    } else {
                        LiveRoomStatUtil.testClassDetailResult(false, statParams);
                    }
                }
            });
        }
    }

    /**
     * Used for entity type 3. It loads the user's earlier record, copies answerNum, and
     * pre-selects options on questions matched by fromId. If anything was selected it offers the
     * re-answer dialog. Failures are ignored.
     */
    private void getPlaybackTestHistoryRecord() {
        if (view != null) {
            requestHistoryRecord = LiveTestApi.getPlaybackTestRecord(view.getTestContext(),
                    isTestPager, roomNumber, interactiveGroupNumber, qId,
                    2,
                    new ApiListener<LiveTestRecordModel>() {
                        @Override
                        public void onSuccess(LiveTestRecordModel entity, String requestCmd, String responseOrign) {
                            if (entity == null) {
                                return;
                            }
                            // answerNum is copied before the empty checks, so it updates even when
                            // there are no old records.
                            mAnswerNum = entity.answerNum;
                            List<LiveTestRecordModel.OldRecordItem> oldRecords = entity.oldRecords;
                            //是否需要重做
                            boolean isNeedReAnswer = false;

                            if (ListUtils.isEmpty(oldRecords) || ListUtils.isEmpty(questionList)) {
                                return;
                            }
                            //遍历当前的问题列表
                            for (int i = 0; i < questionList.size(); i++) {
                                LiveTestModel.QuestionListItem questionItem = questionList.get(i);
                                if (questionItem == null) continue;

                                //遍历返回数据中的问题列表
                                for (int j = 0; j < entity.oldRecords.size(); j++) {
                                    LiveTestRecordModel.OldRecordItem oldRecordItem = oldRecords.get(j);
                                    // Records are matched to local questions by record qId against
                                    // question fromId; unmatched records are skipped.
                                    if (oldRecordItem == null || oldRecordItem.qId != questionItem.fromId)
                                        continue;

                                    //从返回数据中取出这一题的选项列表{A,B,C,D}
                                    List<LiveTestRecordModel.RecordItem> userRecordList = oldRecordItem.records;
                                    //从上次数据中取出这题的选项列表{A,B,C,D}
                                    List<LiveTestModel.Item> localList = questionItem.qSelectionList;

                                    if (userRecordList == null || localList == null) continue;

                                    // The user's earlier choices are joined into one string, for
                                    // example records A and C give "AC". A local option is then
                                    // selected when its optionIndex occurs anywhere in that
                                    // string.
                                    StringBuilder userOption = new StringBuilder();
                                    for (int m = 0, len = userRecordList.size(); m < len; m++) {
                                        LiveTestRecordModel.RecordItem recordItem = userRecordList.get(m);
                                        userOption.append(recordItem.optionIndex);
                                    }

                                    //根据用户上次提交的答案，来选中相应的选项
                                    for (int k = 0; k < localList.size(); k++) {
                                        LiveTestModel.Item localItem = localList.get(k);
                                        if (localItem == null) continue;
                                        String option = localItem.optionIndex;
                                        // Matching is by substring, so "C" matches "AC". An empty
                                        // optionIndex is skipped because it would match every
                                        // string.
                                        if (!TextUtils.isEmpty(option) && userOption.indexOf(option) != -1) {
                                            questionList.get(i).qSelectionList.get(k).isSelected = true;
                                            isNeedReAnswer = true;
                                        }
                                    }
                                }

                            }

                            // One restored selection anywhere is enough to prompt the re-answer
                            // dialog.
                            if (isNeedReAnswer) {
                                view.showReAnswerDialog();
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }
                    }
            ).requestCall;
        }
    }

    /**
     * This map carries "type" (2 for a test pager, 1 otherwise) and no group number; getStatMapNew
     * below adds group_number and omits type.
     */
    private HashMap<String, String> getStatMap() {
        HashMap<String, String> statParams = new HashMap<>();
        statParams.put("room_number", roomNumber);
        statParams.put("sub_room_number", subRoomNumber);
        statParams.put("type", isTestPager ? "2" : "1");
        statParams.put("play_type", String.valueOf(mEntityType));
        statParams.put("clazz_number", cellClazzNumber);
        statParams.put("clazz_lesson_number", cellClazzLessonNumber);
        return statParams;
    }

    private HashMap<String, String> getStatMapNew() {
        HashMap<String, String> statParams = new HashMap<>();
        statParams.put("room_number", roomNumber);
        statParams.put("sub_room_number", subRoomNumber);
        statParams.put("play_type", String.valueOf(mEntityType));
        statParams.put("clazz_number", cellClazzNumber);
        statParams.put("clazz_lesson_number", cellClazzLessonNumber);
        statParams.put("group_number", interactiveGroupNumber);
        return statParams;
    }

    /**
     * Used for entity type 2. It works like the playback restore, but records are matched by
     * questionNumber against the question's number, and the choices come as plain option strings.
     */
    private void getVideoTestHistoryRecord(String examNumbers, String cellLessonNumber) {
        if (view != null) {
            requestHistoryRecord = LiveTestApi.getVideoTestRecord(view.getTestContext(), examNumbers, cellLessonNumber, new ApiListener<VideoTestRecordModel>() {
                @Override
                public void onSuccess(VideoTestRecordModel entity, String requestCmd, String responseOrign) {
                    //是否需要重做
                    boolean isNeedReAnswer = false;
                    if (entity == null || ListUtils.isEmpty(entity.records) || ListUtils.isEmpty(questionList)) {
                        return;
                    }

                    //遍历当前的问题列表
                    for (int i = 0; i < questionList.size(); i++) {
                        LiveTestModel.QuestionListItem questionItem = questionList.get(i);
                        if (questionItem == null) continue;

                        //遍历返回数据中的问题列表
                        for (int j = 0; j < entity.records.size(); j++) {
                            VideoTestRecordModel.UserAnswer oldRecordItem = entity.records.get(j);
                            if (oldRecordItem == null || oldRecordItem.questionNumber != questionItem.number)
                                continue;

                            //从返回数据中取出这一题的选项列表{A,B,C,D}
                            List<String> userRecordList = oldRecordItem.optionIndexs;
                            //从上次数据中取出这题的选项列表{A,B,C,D}
                            List<LiveTestModel.Item> localList = questionItem.qSelectionList;

                            if (userRecordList == null || localList == null) continue;

                            // For example, optionIndexs ["A","B"] become "AB", and local options A
                            // and B are then selected by the substring test below.
                            StringBuilder userOption = new StringBuilder();
                            for (int m = 0, len = userRecordList.size(); m < len; m++) {
                                String content = userRecordList.get(m);
                                userOption.append(content);
                            }

                            //根据用户上次提交的答案，来选中相应的选项
                            for (int k = 0; k < localList.size(); k++) {
                                LiveTestModel.Item localItem = localList.get(k);
                                if (localItem == null) continue;
                                String option = localItem.optionIndex;
                                if (!TextUtils.isEmpty(option) && userOption.indexOf(option) != -1) {
                                    questionList.get(i).qSelectionList.get(k).isSelected = true;
                                    isNeedReAnswer = true;
                                }
                            }
                        }

                    }
                    if (isNeedReAnswer) {
                        view.showReAnswerDialog();
                    }
                }

                @Override
                public void onFailed(int code, String message) {

                }
            }).requestCall;
        }
    }

    /**
     * 直播和回放的提交
     *
     * @param closeWindow        是否直接关闭弹窗
     * @param correctCount       正确道数
     * @param correctIndex       错题索引，没有错题为-1
     * @param testPagerSubmitModelList 每道已作答题目的提交数据
     */
    private void liveAndPlaybackSubmitAnswer(final boolean closeWindow, final int correctCount, final int correctIndex, List<TestPagerSubmitModel> testPagerSubmitModelList) {
        // Builds one LiveTestSubmitModel from the identifiers saved by init plus the counts from
        // correctAndSubmitAnswer, sends it with the per-question list, and reports an answer stat
        // before the request and a commit stat after it.
        if (view != null) {
            //提交全部答案
            final LiveTestSubmitModel submitModel = new LiveTestSubmitModel();
            submitModel.isTestPager = isTestPager;
            submitModel.roomNumber = roomNumber;
            submitModel.subRoomNumber = subRoomNumber;
            submitModel.cellClazzNumber = cellClazzNumber;
            submitModel.cellClazzLessonNumber = cellClazzLessonNumber;
            submitModel.interactiveGroupNumber = interactiveGroupNumber;
            // Entity 3 is sent as type 2 and any other type as 1.
            submitModel.type = mEntityType == 3 ? 2 : 1;
            submitModel.answerNum = mAnswerNum;
            submitModel.rightCount = correctCount;
            // qCount is the total number of questions; the number actually answered is the list
            // size passed to the stat helpers.
            submitModel.qCount = getQCount();
            submitModel.confirm = 1;
            submitModel.relationNumber = relationNumber;
            if (isTestPager) {
                LiveRoomStatUtil.testPagerAnswer(LiveRoomStatUtil.getTestCommitStatMap(qId, submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size()));
            } else {
                LiveRoomStatUtil.testClassAnswer(LiveRoomStatUtil.getTestCommitStatMap(qId, submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size()));
            }
            HttpParams params = new HttpParams();
            requestSubmitAnswer = LiveTestApi.liveSubmitAnswer(view.getTestContext(), params,
                    submitModel,
                    testPagerSubmitModelList,
                    new ApiListener<LiveTestSubmitResultModel>() {
                        @Override
                        public void onSuccess(LiveTestSubmitResultModel entity, String requestCmd, String responseOrign) {
                            if (isTestPager) {
                                LiveRoomStatUtil.testPagerCommitResult(true, LiveRoomStatUtil.getTestCommitStatMap(qId, submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size()));
                            } else {
                                LiveRoomStatUtil.testClassCommitResult(true, LiveRoomStatUtil.getTestCommitStatMap(qId, submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size()));
                            }
                            // A null result still counts as a successful commit stat but changes
                            // nothing in the dialog.
                            if (entity != null) {
                                if (!closeWindow) {
                                    //显示结果弹窗
                                    if (view != null) {
                                        // The result dialog gets the total question count, the
                                        // locally computed correct count and the server score.
                                        view.showResultDialog(getQCount(), correctCount, entity.score);
                                    }
                                    //显示对应题目的答案
                                    switchQuestionToAnswer(correctIndex);
                                } else {
                                    //直接关闭弹窗
                                    if (view != null) {
                                        view.dismissWindow();
                                    }
                                }
                                statistics(submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size());//提交后统计
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // On failure the message is shown, and the dialog either closes or
                            // still switches to the answer view, exactly as on success.
                            HashMap<String, String> statParams = LiveRoomStatUtil.getTestCommitStatMap(qId, submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size());
                            statParams.put("message", message);
                            statParams.put("logid", params.getLoggerId());
                            if (isTestPager) {
                                LiveRoomStatUtil.testPagerCommitResult(false, statParams);
                            } else {
                                LiveRoomStatUtil.testClassCommitResult(false, LiveRoomStatUtil.getTestCommitStatMap(qId, submitModel, testPagerSubmitModelList == null ? 0 : testPagerSubmitModelList.size()));
                            }
                            view.showInfo(message);
                            if (closeWindow) {
                                view.dismissWindow();
                            } else {
                                switchQuestionToAnswer(correctIndex);
                            }
                        }
                    });
        }
    }

    /**
     * 课中效果-用户答题人数上报
     */
    private void reportLiveTestPushersCount() {
        // The count is reported at most once per presenter, because the handle is non-null after
        // the first call. It also needs room, group and class numbers.
        if (view != null && requestReportPushersCount == null
                && !TextUtils.isEmpty(roomNumber) && !TextUtils.isEmpty(interactiveGroupNumber)
                && !TextUtils.isEmpty(cellClazzNumber)) {
            requestReportPushersCount
                    = LiveTestApi.reportLiveTestPusherCount(view.getTestContext(),
                    isTestPager, roomNumber, interactiveGroupNumber, cellClazzNumber, qId,
                    null).requestCall;
        }
    }

    /**
     * Sends a click event with answered, right and total counts and the submit identifiers after a
     * successful submit.
     */
    private void statistics(LiveTestSubmitModel submitModel, int answerCount) {
        if (submitModel == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("answer_count", String.valueOf(answerCount));
        params.put("right_count", String.valueOf(submitModel.rightCount));
        params.put("question_count", String.valueOf(submitModel.qCount));
        params.put("clazz_lesson_number", submitModel.cellClazzLessonNumber);
        params.put("group_number", submitModel.interactiveGroupNumber);
        params.put("clazz_number", submitModel.cellClazzNumber);
        params.put("room_number", submitModel.roomNumber);
        params.put("sub_room_number", submitModel.subRoomNumber);
        params.put("play_type", String.valueOf(submitModel.type));
        params.put("type", submitModel.isTestPager ? "2" : "1");
        params.put("question_number", String.valueOf(submitModel.qId));
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4636649803507712", params);
    }

    /**
     * 视频课提交
     */
    private void videoSubmitAnswer(final boolean closeWindow, final int correctCount, final int correctIndex, List<VideoTestRecordModel.UserAnswer> userAnswerList, final int qCount) {
        // Turns each UserAnswer into a Solution whose texts are the chosen option strings, sends
        // them under the exam number with the lesson and class address, and reports the same stats
        // as the live path using a separate LiveTestSubmitModel.
        if (view != null) {
            //提交全部答案
            final VideoSubmitModel videoSubmitModel = new VideoSubmitModel();
            videoSubmitModel.examNumber = mExamNumber;
            videoSubmitModel.commitAddress = new VideoSubmitModel.CommitAddress();
            videoSubmitModel.commitAddress.clazzLessonNumber = cellClazzLessonNumber;
            videoSubmitModel.commitAddress.clazzNumber = cellClazzNumber;
            videoSubmitModel.solutions = new ArrayList<>();
            // Every question in the list gets a Solution, including unanswered ones.
            for (int x = 0; x < userAnswerList.size(); x++) {
                VideoTestRecordModel.UserAnswer userAnswer = userAnswerList.get(x);
                VideoSubmitModel.Solution solutions = new VideoSubmitModel.Solution();
                solutions.questionNumber = userAnswer.questionNumber;
                solutions.content = new VideoSubmitModel.Content();
                solutions.content.texts = new ArrayList<>();
                // An empty selection is sent as a single empty text, so the question still carries
                // one entry.
                if (userAnswer.optionIndexs.isEmpty()) {
                    VideoSubmitModel.Text text = new VideoSubmitModel.Text();
                    text.text = "";
                    solutions.content.texts.add(text);
                    videoSubmitModel.solutions.add(solutions);
                } else {
                    for (int y = 0; y < userAnswer.optionIndexs.size(); y++) {
                        VideoSubmitModel.Text text = new VideoSubmitModel.Text();
                        text.text = userAnswer.optionIndexs.get(y);
                        solutions.content.texts.add(text);
                    }
                    videoSubmitModel.solutions.add(solutions);
                }
            }
            // This model is not sent; it only feeds the stat maps, and its interactiveGroupNumber
            // carries the exam number.
            LiveTestSubmitModel liveTestSubmitModel = new LiveTestSubmitModel();
            liveTestSubmitModel.rightCount = correctCount;
            liveTestSubmitModel.qCount = qCount;
            liveTestSubmitModel.cellClazzLessonNumber = cellClazzLessonNumber;
            liveTestSubmitModel.cellClazzNumber = cellClazzNumber;
            liveTestSubmitModel.interactiveGroupNumber = String.valueOf(mExamNumber);
            liveTestSubmitModel.roomNumber = roomNumber;
            liveTestSubmitModel.subRoomNumber = subRoomNumber;
            liveTestSubmitModel.type = mEntityType;
            if (isTestPager) {
                LiveRoomStatUtil.testPagerAnswer(LiveRoomStatUtil.getTestCommitStatMap(qId, liveTestSubmitModel, qCount));
            } else {
                LiveRoomStatUtil.testClassAnswer(LiveRoomStatUtil.getTestCommitStatMap(qId, liveTestSubmitModel, qCount));
            }
            HttpParams params = new HttpParams();
            requestSubmitAnswer = LiveTestApi.videoSubmitAnswer(view.getTestContext(), params,
                    videoSubmitModel,
                    new ApiListener<VideoSubmitResultModel>() {
                        @Override
                        public void onSuccess(VideoSubmitResultModel entity, String requestCmd, String responseOrign) {
                            if (isTestPager) {
                                LiveRoomStatUtil.testPagerCommitResult(true, LiveRoomStatUtil.getTestCommitStatMap(qId, liveTestSubmitModel, qCount));
                            } else {
                                LiveRoomStatUtil.testClassCommitResult(true, LiveRoomStatUtil.getTestCommitStatMap(qId, liveTestSubmitModel, qCount));
                            }
                            if (entity != null) {
                                if (!closeWindow) {
                                    //显示结果弹窗
                                    if (view != null) {
                                        // The score arrives as a string: "85" becomes 85, and null
                                        // or non-numeric text becomes -1 rather than throwing.
                                        int score;
                                        try{
                                            score = Integer.parseInt(entity.score);
                                        } catch (NumberFormatException e){
                                            score = -1;
                                        }
                                        // Here the count shown is the size of questionList, while
                                        // the stats use the answered count qCount.
                                        view.showResultDialog(questionList.size(), correctCount,score);
                                    }
                                    //显示对应题目的答案
                                    switchQuestionToAnswer(correctIndex);
                                } else {
                                    //直接关闭弹窗
                                    if (view != null) {
                                        view.dismissWindow();
                                    }
                                }
                                statistics(liveTestSubmitModel, qCount);
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            HashMap<String, String> topInteractiveMap = LiveRoomStatUtil.getTestCommitStatMap(qId, liveTestSubmitModel, qCount);
                            topInteractiveMap.put("message", message);
                            topInteractiveMap.put("logid", params.getLoggerId());
                            if (isTestPager) {
                                LiveRoomStatUtil.testPagerCommitResult(false, topInteractiveMap);
                            } else {
                                LiveRoomStatUtil.testClassCommitResult(false, LiveRoomStatUtil.getTestCommitStatMap(qId, liveTestSubmitModel, qCount));
                            }

                            view.showInfo(message);
                            if (closeWindow) {
                                view.dismissWindow();
                            } else {
                                switchQuestionToAnswer(correctIndex);
                            }
                        }
                    });
        }
    }

    @Override
    public void backToUnAnswerQuestion(int currentIndex) {
        setQuestionItem(currentIndex);
    }

    @Override
    public boolean checkIsAnswerQuestion() {
        // isAnswered becomes true if any option of any question is selected, not just on the
        // current one. With an empty list the previous value is kept.
        if (!ListUtils.isEmpty(questionList)) {
            isAnswered = false;
            for (LiveTestModel.QuestionListItem questionListItem : questionList) {
                if (!ListUtils.isEmpty(questionListItem.qSelectionList)) {
                    List<LiveTestModel.Item> items = questionListItem.qSelectionList;
                    for (LiveTestModel.Item item : items) {
                        if (item.isSelected) {
                            isAnswered = true;
                            break;
                        }
                    }
                }
            }
        }
        // The view's commit button is updated only when there is one question or the current
        // question is the last one.
        if (questionList.size() == 1 || currentIndex == questionList.size() - 1) {
            if (view != null) {
                view.handleCommitStatus(isAnswered);
            }
        }
        return isAnswered;
    }

    @Override
    public void correctAndSubmitAnswer(boolean closeWindow) {
        // Scoring and submit run only while NotSubmitted and after checkIsAnswerQuestion has found
        // a selection. Otherwise a close request just dismisses the dialog.
        if (questionStatus == QuestionStatus.NotSubmitted && isAnswered()) {
            if (!ListUtils.isEmpty(questionList)) {
                int correctCount = 0;
                int qCount = 0;
                int correctIndex = -1;
                // Types 1 and 3 collect TestPagerSubmitModel entries and type 2 collects
                // UserAnswer entries; another type collects neither.
                boolean livePlayback = mEntityType == 1 || mEntityType == 3;
                boolean isVideo = mEntityType == 2;
                List<TestPagerSubmitModel> testPagerSubmitModelList = null;
                if (livePlayback) {
                    testPagerSubmitModelList = new ArrayList<>();
                }
                List<VideoTestRecordModel.UserAnswer> userAnswerList = null;
                if (isVideo) {
                    userAnswerList = new ArrayList<>();
                }
                //计算正确的题数，记录错题索引
                for (int qIndex = 0; qIndex < questionList.size(); qIndex++) {
                    LiveTestModel.QuestionListItem oneQuestion = questionList.get(qIndex);
                    List<QuestionItem> correctAnswer = oneQuestion.correctAnswer;
                    List<LiveTestModel.Item> options = oneQuestion.qSelectionList;
                    TestPagerSubmitModel testPagerSubmitModel = null;
                    boolean isRight = false;
                    VideoTestRecordModel.UserAnswer userAnswer = null;
                    if (isVideo) {
                        userAnswer = new VideoTestRecordModel.UserAnswer();
                        userAnswer.questionNumber = oneQuestion.number;
                        userAnswer.optionIndexs = new ArrayList<>();
                    }
                    // The correct answer is the concatenated content of correctAnswer, for example
                    // items A and C give "AC".
                    StringBuilder allCorrectOption = new StringBuilder();
                    for (int aIndex = 0; aIndex < correctAnswer.size(); aIndex++) {
                        allCorrectOption.append(correctAnswer.get(aIndex).getContent());
                    }
                    String realCorrectOption = allCorrectOption.toString();
                    StringBuilder sb = new StringBuilder();
                    for (int oIndex = 0; oIndex < options.size(); oIndex++) {
                        //被选中的选项
                        if (options.get(oIndex).isSelected) {
                            sb.append(options.get(oIndex).optionIndex);
                            if (userAnswer != null) {
                                userAnswer.optionIndexs.add(options.get(oIndex).optionIndex);
                            }
                        }
                    }
                    String realSelectedOption = sb.toString();

                    // Questions with no selection are skipped for counting, scoring and the
                    // live/playback list, and they never set correctIndex.
                    if (realSelectedOption.length() > 0) {
                        qCount++;
                        if (livePlayback) {
                            testPagerSubmitModel = new TestPagerSubmitModel();
                        }
                        // A question is right when both strings have the same length and every
                        // selected character occurs in the correct string. Correct "AB" with
                        // selected "BA" counts down 2 to 0 and is right. Selected "AC" fails on C
                        // and is wrong. Selected "A" against "AB" fails the length test.
                        if (realCorrectOption.length() == realSelectedOption.length()) {
                            int realCorrectOptionLen = realSelectedOption.length();
                            for (int ii = 0; ii < realSelectedOption.length(); ii++) {
                                String one = Character.toString(realSelectedOption.charAt(ii));
                                if (realCorrectOption.contains(one)) {
                                    realCorrectOptionLen--;
                                } else {
                                    // correctIndex keeps the first answered question that is
                                    // wrong, and that question is shown after submit.
                                    if (correctIndex == -1) {
                                        correctIndex = qIndex;
                                    }
                                    break;
                                }
                            }

                            if (realCorrectOptionLen == 0) {
                                correctCount++;
                                isRight = true;
                            }
                        } else {
                            if (correctIndex == -1) {
                                correctIndex = qIndex;
                            }
                        }
                    }
                    // For video, every question is added, including unanswered ones with an empty
                    // option list.
                    if (userAnswerList != null && userAnswer != null) {
                        userAnswerList.add(userAnswer);
                    }
                    if (testPagerSubmitModel != null && testPagerSubmitModelList != null) {

                        // Only the user's selection is converted by AnswerStringUtil; qAnswer
                        // keeps the raw concatenated correct string.
                        realSelectedOption = AnswerStringUtil.changeAnswerToUpperAndAddPoint(realSelectedOption);
                        testPagerSubmitModel.optionIdx = realSelectedOption;
                        testPagerSubmitModel.qAnswer = realCorrectOption;
                        testPagerSubmitModel.qType = oneQuestion.qTypeId;
                        testPagerSubmitModel.qId = oneQuestion.fromId;
                        testPagerSubmitModel.correct = isRight ? 1 : 0;

                        testPagerSubmitModelList.add(testPagerSubmitModel);
                    }
                }
                //做完一套卷子，提交正确答案数目用于显示正确数目
                if (mEntityType == 2) {
                    videoSubmitAnswer(closeWindow, correctCount, correctIndex, userAnswerList, qCount);
                } else if (livePlayback) {
                    if (!ListUtils.isEmpty(testPagerSubmitModelList)) {
                        liveAndPlaybackSubmitAnswer(closeWindow, correctCount, correctIndex, testPagerSubmitModelList);
                    }
                }

            }
        } else if (closeWindow) {
            if (view != null) {
                view.dismissWindow();
            }
        }
    }

    @Override
    public void destroy() {
        if (requestLiveTest != null) {
            requestLiveTest.cancel();
        }
        if (requestSubmitAnswer != null) {
            requestSubmitAnswer.cancel();
        }
        if (requestHistoryRecord != null) {
            requestHistoryRecord.cancel();
        }
        if (requestReportPushersCount != null) {
            requestReportPushersCount.cancel();
        }
        if (timeCount != null) {
            timeCount.destroy();
            timeCount = null;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getCurrentQName() {
        return mCurrQItem != null ? mCurrQItem.typeName : null;
    }

    public int getCurrentQType() {
        return mCurrQItem != null ? mCurrQItem.qTypeId : 0;
    }

    /**
     * Returns the total number of loaded questions, or 0 before a load.
     */
    public int getQCount() {
        return ListUtils.isEmpty(questionList) ? 0 : questionList.size();
    }

    public QuestionStatus getQuestionStatus() {
        return questionStatus;
    }

    @Override
    public void init(String roomNumber, String subRoomNumber, String commendInfo, boolean isTestPager, int entityType) {
        // Entity type 1 presets mAnswerNum to 1 and type 3 presets it to 2; type 2 leaves it at
        // its current value.
        this.mEntityType = entityType;
        if (entityType == 1) {
            mAnswerNum = 1;
        } else if (entityType == 3) {
            mAnswerNum = 2;
        }
        this.roomNumber = roomNumber;
        this.subRoomNumber = subRoomNumber;
        this.isTestPager = isTestPager;
        LiveTestCommendModel testCommendModel = null;
        // A parse failure is logged and reported with a code that depends on isTestPager. The
        // command model then stays null, init returns early, the group number stays unset, and
        // loadData will dismiss the dialog.
        try {
            testCommendModel = JSON.parseObject(commendInfo, LiveTestCommendModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            LiveRoomStatUtil.statErr(isTestPager ? "202" : "102", getStatMapNew());
        }
        if (testCommendModel == null) return;
        if (entityType == 1 || entityType == 3) {//直播或直播回放时
            interactiveGroupNumber = testCommendModel.groupId;
            cellClazzNumber = testCommendModel.cellClazzNumber;
            cellClazzLessonNumber = testCommendModel.cellClazzLessonNumber;
        } else if (entityType == 2) {//录播的情况下
            interactiveGroupNumber = testCommendModel.examNumber;
            // For type 2 the class and lesson numbers come from the view's video parameters, and
            // they stay unset when those are missing.
            if (view.getVideoInfoParams() != null && view.getVideoInfoParams().getBIZParams() != null) {
                cellClazzNumber = view.getVideoInfoParams().getBIZParams().courseNumber;
                cellClazzLessonNumber = view.getVideoInfoParams().getBIZParams().lessonId;
            }
        }
        // A test pager always uses qId 0, so no single question number is requested or reported
        // for it.
        qId = isTestPager ? 0 : testCommendModel.qId;
        relationNumber = testCommendModel.relationNumber;
        mPauseTime = testCommendModel.pauseTime;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    @Override
    public void loadData() {
        // Type 1 reports the answering count before anything else. Without a room or group number
        // the dialog shows an error toast and closes. Otherwise the type string is chosen and the
        // question list is requested.
        if (mEntityType == 1) {//直播课中效果- - -测试弹窗弹出回调上报，数量+1
            reportLiveTestPushersCount();
        }

        if (TextUtils.isEmpty(roomNumber) || TextUtils.isEmpty(interactiveGroupNumber)) {
            view.showToast("获取题目数据错误");
            view.dismissWindow();
            return;
        }
        String entityTypeStr = null;
        // An entity type other than 1, 2 or 3 leaves the type string null.
        switch (mEntityType) {
            case 1:
                entityTypeStr = "EXAM_ENTITY_TYPE_LIVE";
                break;
            case 2:
                entityTypeStr = "EXAM_ENTITY_TYPE_VIDEO";
                break;
            case 3:
                entityTypeStr = "EXAM_ENTITY_TYPE_PLAYBACK";
                break;
        }

        getLiveTestQuestionList(entityTypeStr,
                roomNumber, interactiveGroupNumber, qId == 0 ? null : String.valueOf(qId),
                new OnQuestionDetailCallback() {
                    @Override
                    public void startTimeCount(int time) {
                        //时间控制
                        if (timeCount == null) {
                            timeCount = new TimeCount(view, mPauseTime, 1000);
                        }
                        timeCount.start();
                    }
                }
        );

    }

    @Override
    public void onCommitQuestionClick() {
        // Logs the commit click, counts the answered questions and finds the first unanswered
        // index, then disables commit and asks the view to confirm. It does not submit itself.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675602334115840", getStatMap());
        HashMap<String, String> statParams = getStatMapNew();
        statParams.put("question_count", String.valueOf(getQCount()));
        statParams.put("question_number", String.valueOf(qId));
        if (isTestPager) {
            LiveRoomStatUtil.testPagerCommitBtn(statParams);
        } else {
            LiveRoomStatUtil.testClassCommitBtn(statParams);
        }
        if (!ListUtils.isEmpty(questionList)) {
            int firstNotAnswerIndex = -1;
            int isAnswerCount = 0;
            //计算出一共回答了多少题目
            for (int qIndex = 0; qIndex < questionList.size(); qIndex++) {
                LiveTestModel.QuestionListItem oneQuestion = questionList.get(qIndex);
                boolean isAnswered = false;
                if (oneQuestion != null) {
                    List<LiveTestModel.Item> options = oneQuestion.qSelectionList;
                    for (int oIndex = 0; options != null && oIndex < options.size(); oIndex++) {
                        //被选中的选项
                        if (options.get(oIndex).isSelected) {
                            isAnswered = true;
                            isAnswerCount++;
                            break;
                        }
                    }
                }
                if (!isAnswered && firstNotAnswerIndex == -1) {
                    //当前题目未回答并之前没有没回答的,那么就是第一道未回答的题目
                    firstNotAnswerIndex = qIndex;
                }
            }
            if (view != null) {
                //禁用提交，弹出确认弹窗
                view.handleCommitStatus(false);
                // Example: five questions with three answered and the first unanswered at index 1
                // give the "some questions unanswered" prompt, false, and index 1.
                view.showTipsDialog(isAnswerCount == questionList.size() ? "确定提交作答？" : "尚有题目未作答，确定提交吗？", isAnswerCount == questionList.size(), firstNotAnswerIndex);
            }
        }
    }

    @Override
    public void onNextQuestionClick() {
        //没有问题数据 || 最后一题  直接跳出
        if (ListUtils.isEmpty(questionList) || (currentIndex == questionList.size() - 1)) {
            return;
        }
        // The early return above has already excluded the last index, so the increment stays
        // inside the list.
        currentIndex = currentIndex + 1;
        if (currentIndex < questionList.size()) {
            setQuestionItem(questionList.get(currentIndex));
        }
    }

    @Override
    public void onPreQuestionClick() {
        if (ListUtils.isEmpty(questionList)) {
            return;
        }
        // At index 0 nothing happens; otherwise the index moves back one and is kept below the
        // question count.
        if (currentIndex != 0) {
            currentIndex = currentIndex - 1;
            currentIndex = Math.min(currentIndex, getQCount() - 1);
            setQuestionItem(questionList.get(currentIndex));
        }
    }

    @Override
    public void reDoTest() {
        // Clears every selection and redraws the current question. The status is unchanged, so
        // after a submit the answer view is redrawn with an empty user answer.
        if (questionList != null) {
            for (int i = 0, size = questionList.size(); i < size; i++) {
                LiveTestModel.QuestionListItem questionListItem = questionList.get(i);
                if (questionListItem != null) {
                    List<LiveTestModel.Item> options = questionListItem.qSelectionList;
                    for (int j = 0; options != null && j < options.size(); j++) {
                        LiveTestModel.Item item = options.get(j);
                        if (item != null) {
                            item.isSelected = false;
                        }
                    }
                }
            }
        }
        setQuestionItem(currentIndex);
    }

    @Override
    public void setQuestionItem(LiveTestModel.QuestionListItem item) {
        // The current item is stored before the content check, so the name and type getters
        // reflect it even when it is not rendered.
        mCurrQItem = item;
        if (ListUtils.isEmpty(item.content) || ListUtils.isEmpty(item.options)) {
            return;
        }

        if (view != null) {
            // NotSubmitted shows content and options with the live selection list so the user can
            // pick options.
            if (questionStatus == QuestionStatus.NotSubmitted) {
                view.setQuestionAndOption(item.content, item.options, item.qSelectionList);
            } else if (questionStatus == QuestionStatus.Submitted) {
                // Submitted shows the analysis with the correct answer and the user's choices,
                // each joined into a string such as "AC".
                StringBuilder correctAnswerOption = new StringBuilder();
                for (int i = 0; i < item.correctAnswer.size(); i++) {
                    QuestionItem questionItem = item.correctAnswer.get(i);
                    if (questionItem != null) {
                        correctAnswerOption.append(questionItem.getContent());
                    }
                }
                StringBuilder userAnswerOption = new StringBuilder();
                for (int j = 0; j < item.qSelectionList.size(); j++) {
                    LiveTestModel.Item selectItem = item.qSelectionList.get(j);
                    if (selectItem != null && selectItem.isSelected) {
                        userAnswerOption.append(selectItem.optionIndex);
                    }
                }
                view.setQuestionAndAnswer(item.content, item.options, item.analysis, correctAnswerOption.toString(), userAnswerOption.toString());
            }
        }
    }

    @Override
    public void switchQuestionToAnswer(int currentIndex) {
        // The switch is one-way, and every later render shows answers.
        questionStatus = QuestionStatus.Submitted;
        setQuestionItem(currentIndex);
    }

    @Override
    public void setQuestionItem(int currentIndex) {
        // Negative indices are clamped to 0, so -1 (no wrong answer) shows the first question.
        this.currentIndex = Math.max(currentIndex, 0);
        if (!ListUtils.isEmpty(questionList)) {
            setQuestionItem(questionList.get(this.currentIndex));
        }
    }
}
