/*
 * Runs a timed spoken-language evaluation dialog. It drives an evaluation websocket and recorder
 * through LanguageEvaluateManager, loads the question over HTTP, and posts the scored answer.
 * Callbacks come from the view, the manager and the network, and view changes are mostly funnelled
 * through one main-looper Handler keyed by the WHAT_ codes. Two latches join the content-box
 * animation with the question load: animation plus load success sends WHAT_READY, and animation
 * plus load failure sends WHAT_GET_DATA_FAILED. mCurrState keeps the socket's last reported
 * condition and gates starting, resuming and what happens when the countdown ends.
 */
package com.hk.brivonix.live.language.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.language.manager.LanguageEvaluateManager;
import com.hk.brivonix.live.language.model.AudioResultModel;
import com.hk.brivonix.live.language.model.LanguageAnswerModel;
import com.hk.brivonix.live.language.model.LanguageModel;
import com.hk.brivonix.live_common.audio.interfaces.EvaluateResultListener;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.util.DestroyableCountdownLatch;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LanguagePresenter implements LanguageContract.Presenter, EvaluateResultListener,
        LanguageEvaluateManager.OnPermissionListener, LanguageEvaluateManager.LanguageWebSocketListener,
        LanguageEvaluateManager.OnAudioInitialListener,
        LanguageEvaluateManager.OnStartRecordListener {

    /**
     * WHAT_GET_DATA_FAILED is posted only by the failure latch, and WHAT_WAIT_RESULT_EVENT only as
     * the delayed timeout from startWaitingResult.
     */
    private static final int WHAT_GET_DATA_FAILED = -1;
    private static final int WHAT_WAIT_RESULT_EVENT = -2;
    // handler 消息标识
    private static final int WHAT_READY = 1;
    private static final int WHAT_COMMITTING = 2;
    private static final int WHAT_RESULT_INVALID = 3;
    private static final int WHAT_SOCKET_FAILED = 4;
    private static final int WHAT_CLOSE_VIEW = 5;
    // 等待完成socket发送过来的结果超时，不再等待
    private final long WAIT_RESULT_TIME = 5000L;
    private LanguageContract.View mView;
    private LanguageEvaluateManager mEvaluateManager;
    private DestroyableCountdownLatch mCountDownLatch;
    private DestroyableCountdownLatch mFailedLatch;
    private Handler mMainHandler;
    private String mLanguageNum;
    private String mPushId;
    /**
     * A non-null value means a score has arrived, which hasResult reports. onResetClick clears it.
     */
    private AudioResultModel mResultModel;
    private IRequest mPostAnswerRequest;
    private IRequest mDataRequest;
    private IRequest mPushCountReq;
    /**
     * Set to CONNECTING in the constructor, then OPENED, CLOSED or FAILURE by socket callbacks,
     * and UNKNOWN_ERROR by onEvaluateError. FAILURE blocks starting and resuming recording.
     */
    private int mCurrState = -1;
    private static final int CONNECTING = 1;
    private static final int OPENED = 2;
    private static final int CLOSED = 3;
    private static final int FAILURE = 4;
    private static final int UNKNOWN_ERROR = 5;

    private AtomicBoolean mDestroying = new AtomicBoolean();
    // 暂停时是否需要继续录音
    private boolean mIsResumeAudio;

    /**
     * Registers this presenter for every manager listener and then starts the socket connection.
     * After that it builds both latches and the handler, and parses the question ids.
     */
    public LanguagePresenter(LanguageContract.View view) {
        mView = view;
        mCurrState = CONNECTING;
        mEvaluateManager = new LanguageEvaluateManager(mView.getViewContext());
        mEvaluateManager.setResultListener(this);
        mEvaluateManager.setPermissionRefuseListener(this);
        mEvaluateManager.setOnAudioInitialListener(this);
        mEvaluateManager.setOnStartRecordListener(this);
        mEvaluateManager.setSocketListener(this);
        mEvaluateManager.connectWebSocket();

        // The ready latch is created with a count of two. The content-box animation (finished or
        // errored) counts it down once, and a load that returns a spokenPaper counts it down once.
        mCountDownLatch = new DestroyableCountdownLatch(2, new DestroyableCountdownLatch.Callback() {
            @Override
            public void callback() {
                // The handler is null after destroy, so a late callback posts nothing. Removing
                // the message first leaves at most one WHAT_READY queued.
                if (null != mMainHandler) {
                    mMainHandler.removeMessages(WHAT_READY);
                    mMainHandler.sendEmptyMessage(WHAT_READY);
                }
            }

            @Override
            public void error(Exception e) {
            }

            @Override
            public void onDestroyed() {
                // Nulling the field makes the null checks in the animation and load callbacks skip
                // it after destroyLatch.
                mCountDownLatch = null;
            }
        });
        mCountDownLatch.start();

        // The failure latch also has a count of two. The same animation step counts it down, and
        // so does a failed question load, so it fires only when the animation is done and the load
        // failed.
        mFailedLatch = new DestroyableCountdownLatch(2, new DestroyableCountdownLatch.Callback() {
            @Override
            public void callback() {
                if (null != mMainHandler) {
                    mMainHandler.removeMessages(WHAT_GET_DATA_FAILED);
                    mMainHandler.sendEmptyMessage(WHAT_GET_DATA_FAILED);
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void onDestroyed() {
                mFailedLatch = null;
            }
        });
        mFailedLatch.start();

        // Runs on the main looper, so a message sent from any thread updates the view on the UI
        // thread.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (null == mView) {
                    return;
                }
                switch (msg.what) {
                    // Shows credit 0 with the encouraging string. It is used both when the
                    // countdown ends with no result and after a commit fails.
                    case WHAT_RESULT_INVALID:
                        if (mView.getViewContext() != null) {
                            mView.notifyViewResult(0, mView.getViewContext().getString(R.string.live_language_evaluate_result_come_on));
                        }
                        break;
                    case WHAT_READY:
                        mView.notifyViewReady();
                        break;
                    case WHAT_GET_DATA_FAILED:
                        if (mView.getViewContext() != null) {
                            mView.notifyViewLanguageDataFailed();
                            ToastUtils.showShortToast(R.string.live_language_evaluate_load_language_failed, Gravity.CENTER);
                        }
                        break;
                    // The result timeout expired. onCommitFailed posts WHAT_RESULT_INVALID and
                    // shows a toast.
                    case WHAT_WAIT_RESULT_EVENT:
                        onCommitFailed();
                        break;
                    case WHAT_COMMITTING:
                        mView.notifyViewCommitting();
                        break;
                    case WHAT_SOCKET_FAILED:
                        mView.notifyViewConnectFailed();
                        break;
                    case WHAT_CLOSE_VIEW:
                        mView.closeDialog();
                        break;
                }
            }
        };

        // Only JsonSyntaxException is caught. On that path mLanguageNum and mPushId stay null, and
        // later requests and logs carry null for them.
        try {
            String data = mView.getJsonDataStr();
            JsonParser jsonParser = new JsonParser();
            JsonObject object = jsonParser.parse(data).getAsJsonObject();
            mLanguageNum = object.get("oralId").getAsString();
            mPushId = object.get("pushId").getAsString();
        } catch (JsonSyntaxException e) {
            if (mView.getViewContext() != null) {
                ToastUtils.showShortToast(mView.getViewContext(), mView.getViewContext().getString(R.string.live_language_evaluate_parse_language_failed));
            }
        }

    }

    @Override
    public void destroy() {
        innerDestroy();

        if (null != mMainHandler) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
    }

    @Override
    public boolean hasResult() {
        // True from onEvaluateComplete until a reset click, even if the upload failed.
        return null != mResultModel;
    }

    @Override
    public void onCloseClick() {
        // The handler is kept here, unlike in destroy, so the queued WHAT_CLOSE_VIEW is still
        // delivered after innerDestroy.
        if (null != mMainHandler) {
            mMainHandler.sendEmptyMessage(WHAT_CLOSE_VIEW);
        }
        statisticsClick("4885425033275392");
        innerDestroy();
    }

    @Override
    public void onClosed(int code, String reason) {
        mCurrState = CLOSED;
        if (code == LanguageEvaluateManager.CLOSE_CODE_RESET) {
            if (null != mEvaluateManager) {
                mEvaluateManager.connectWebSocket();
            }
        }
        HashMap<String, String> extras = new HashMap<>();
        extras.put("languageNum", mLanguageNum);
        LiveRemLogUtil.writeLog("5", "5", getLogMap());
    }

    @Override
    public void onCommitClick() {
        optionCommit();
        LiveRoomStatUtil.languageCommitBtn(mView, mLanguageNum, mPushId);
    }

    @Override
    public void onConnectFailedCloseClick() {
        if (null != mMainHandler) {
            mMainHandler.sendEmptyMessage(WHAT_CLOSE_VIEW);
        }
    }

    @Override
    public void onContentBoxAnimError() {
        if (mView != null) {
            mView.startZenberixAnim();
        }
        if (null != mCountDownLatch) {
            mCountDownLatch.countDown();
        }
        if (null != mFailedLatch) {
            mFailedLatch.countDown();
        }
    }

    @Override
    public void onContentBoxAnimFinished() {
        if (mView != null) {
            mView.startZenberixAnim();
        }
        if (null != mCountDownLatch) {
            mCountDownLatch.countDown();
        }
        if (null != mFailedLatch) {
            mFailedLatch.countDown();
        }
    }

    @Override
    public void onCountdownAnimError() {
        if (mView != null) {
            mView.startContentBoxAnim();
        }
    }

    @Override
    public void onCountdownAnimFinished() {
        if (mView != null) {
            mView.startContentBoxAnim();
        }
    }

    @Override
    public void onCountdownFinished() {
        if (null == mMainHandler) {
            return;
        }

        if (null != mEvaluateManager) {
            if (mEvaluateManager.isRecording()) {
                mMainHandler.sendEmptyMessage(WHAT_COMMITTING);
                mEvaluateManager.stopRecording();
                startWaitingResult();
            } else {
                if (null != mResultModel) {
                    mMainHandler.sendEmptyMessage(WHAT_COMMITTING);
                    commitResult(mResultModel);
                } else {
                    if (mCurrState == UNKNOWN_ERROR || mCurrState == FAILURE) {
                        mMainHandler.sendEmptyMessage(WHAT_CLOSE_VIEW);
                    } else {
                        mMainHandler.sendEmptyMessage(WHAT_RESULT_INVALID);
                    }
                }
            }
        }
    }

    @Override
    public void onDialogShow() {
        if (null != mView) {
            LiveRoomStatUtil.languageShow(mView, mLanguageNum, mPushId);
        }
    }

    @Override
    public void onEvaluateComplete(AudioResultModel model) {
        mResultModel = model;
        stopWaitingResult();

        if (null != mView) {
            if (mView.isViewCommitting()) {
                commitResult(mResultModel);
            }
        }
        
        LiveRoomStatUtil.languageEvaResult(true, mView, mLanguageNum, mPushId, AudioResultModel.transferMap(model));
        HashMap<String, String> map = getLogMap();
        map.putAll(AudioResultModel.transferMap(model));
        LiveRemLogUtil.writeLog("5", "7", map);
    }

    @Override
    public void onEvaluateError(AudioResultModel error) {
        mCurrState = UNKNOWN_ERROR;
        stopWaitingResult();
        LiveRoomStatUtil.languageEvaResult(false, mView, mLanguageNum, mPushId, AudioResultModel.transferMap(error));
        notifySocketFailed();
        HashMap<String, String> map = getLogMap();
        map.putAll(AudioResultModel.transferMap(error));
        LiveRemLogUtil.writeLog("5", "8", map);
    }

    @Override
    public void onFailure() {
        mCurrState = FAILURE;
        if (null != mView) {
            if (mView.evaluatedHasStarted() && !mView.evaluateResultShowing()) {
                notifySocketFailed();
            }
        }
        LiveRoomStatUtil.languageSocketFailed(mView, mLanguageNum, mPushId);
        LiveRemLogUtil.writeLog("5", "6", getLogMap());
    }

    @Override
    public void onGranted() {
        LiveRemLogUtil.writeLog("5", "11", getLogMap());
    }

    @Override
    public void onInitialed() {

    }

    @Override
    public void onInitialFailure() {
        if (mView != null) {
            mView.notifyViewAudioInitFailure();
        }
        LiveRemLogUtil.writeLog("5", "13", getLogMap());
    }

    @Override
    public void onLanguageLoadFailedCloseClick() {
        if (null != mMainHandler) {
            mMainHandler.sendEmptyMessage(WHAT_CLOSE_VIEW);
        }
    }

    @Override
    public void onOpen() {
        mCurrState = OPENED;
        LiveRemLogUtil.writeLog("5", "4", getLogMap());
    }

    @Override
    public void onPagePause() {
        if (null != mEvaluateManager && mEvaluateManager.isRecording()) {
            if (null != mView && mView.getCurrCountdownTime() > 0) {
                mIsResumeAudio = true;
                mEvaluateManager.pauseRecording();
            }
        }
    }

    @Override
    public void onPageResume() {
        if (null != mEvaluateManager && !mEvaluateManager.isRecording()) {
            if (null != mView && mView.getCurrCountdownTime() > 0) {
                // Recording restarts only if this presenter paused it, time remains, and the
                // socket has not reported FAILURE.
                if (mIsResumeAudio && mCurrState != FAILURE) {
                    mEvaluateManager.startRecording();
                }
            }
        }
        // Cleared on every resume, so a pause that was not followed by a restart does not carry
        // over to a later resume.
        mIsResumeAudio = false;
    }

    @Override
    public void onPlayClick() {
        // Plays back the recorded file whose path the manager reports.
        mEvaluateManager.startPlayer(mEvaluateManager.getFilePath());
    }

    @Override
    public void onRefuse(boolean isEver) {
        if (null != mView) {
            mView.notifyViewPermissionNoShowing();
        }
        LiveRoomStatUtil.languagePermissionRefused(mView, mLanguageNum, mPushId);
        LiveRemLogUtil.writeLog("5", "12", getLogMap());
    }

    @Override
    public void onResetClick() {
        mView.notifyViewReady();
        mEvaluateManager.resetRecording();
        // Reconnects when a score was received or the evaluation failed with UNKNOWN_ERROR. Other
        // states keep the current connection.
        if (null != mResultModel || mCurrState == UNKNOWN_ERROR) {
            mEvaluateManager.connectWebSocket();
        }
        mResultModel = null;
        // Cancelling and nulling the upload lets the next commitResult build a new request for the
        // new attempt.
        if (null != mPostAnswerRequest) {
            mPostAnswerRequest.cancel();
            mPostAnswerRequest = null;
        }

        statisticsClick("4885420584036352");
        LiveRemLogUtil.writeLog("5", "10", getLogMap());
    }

    @Override
    public void onStart() {
        if (mView != null) {
            if (mCurrState == FAILURE) {
                notifySocketFailed();
                return;
            }
            mView.notifyViewEvaluating();
        }
    }

    @Override
    public void onStartClick() {
        statisticsClick("4885421858580480");
        if (mCurrState == FAILURE) {
            notifySocketFailed();
            return;
        }
        mEvaluateManager.startRecording();
        LiveRemLogUtil.writeLog("5", "9", getLogMap());
    }

    @Override
    public void onStartFailure() {
        if (mView != null) {
            mView.notifyViewStartAudioFailure();
        }
        LiveRoomStatUtil.languagePermissionRefused(mView, mLanguageNum, mPushId);
    }

    @Override
    public void onViewInitReady() {
        pushCount();
        loadLanguageData();

        if (mView != null) {
            mView.startCountdownAnim();
        }
    }

    @Override
    public void optionCommit() {
        mView.notifyViewCommitting();
        if (mEvaluateManager.isRecording()) {
            mEvaluateManager.stopRecording();
            startWaitingResult();
        } else {
            if (null != mResultModel) {
                commitResult(mResultModel);
            } else {
                mView.closeDialog();
            }
        }
    }

    @Override
    public void onResultAnimParseCompletion(int credit) {

    }

    @Override
    public void onResultAnimParseError(int credit) {

    }

    @Override
    public void onResultAnimPaused(int credit) {

    }

    @Override
    public void onResultAnimFinished(int credit) {

    }

    @Override
    public void onZenberixAnimStart() {

    }

    @Override
    public void onZenberixAnimEnd() {

    }

    /**
     * Sends nothing unless the score, the view, the loaded question and both the lesson and course
     * numbers are present. A call that sends nothing leaves the view in the committing state.
     */
    private void commitResult(final AudioResultModel model) {
        if (null != model && null != mView) {
            LiveRoomStatUtil.languageAnswer(mView, mLanguageNum, mPushId);
            LanguageModel examLanguage = mView.getLanguageModel();
            if (examLanguage != null
                    && !TextUtils.isEmpty(mView.getLessonNumber())
                    && !TextUtils.isEmpty(mView.getCourseNumber())) {
                // Only the first commit creates a request. Later commits, including a retry after
                // onFailed, send nothing, because mPostAnswerRequest stays set until a reset click
                // or innerDestroy.
                if (null == mPostAnswerRequest) {
                    HttpParams params = new HttpParams();
                    // answerNum and type both depend on isLive: live sends 1 and ENTITY_TYPE_LIVE,
                    // and otherwise 2 and ENTITY_TYPE_VIDEO.
                    params.addV1("answerNum", mView.isLive() ? 1 : 2);
                    params.addV1("cellClazzLessonNumber", mView.getLessonNumber());
                    params.addV1("cellClazzNumber", mView.getCourseNumber());
                    int currCountdownTime = mView.getCurrCountdownTime();
                    int totalLimitTime = examLanguage.spokenPaper.limitSecond;
                    // Sends the elapsed seconds. For example, a limit of 60 with 15 seconds left
                    // on the countdown gives "45".
                    params.addV1("limitTime", String.valueOf(totalLimitTime - currCountdownTime));
                    params.addV1("pushId", mPushId);
                    params.addV1("questionNumber", mLanguageNum);
                    params.addV1("roomNumber", mView.getRoomNumber());
                    // The uploaded score is the Overall field of the socket result.
                    params.addV1("score", model.Overall);
                    params.addV1("type", mView.isLive() ? "ENTITY_TYPE_LIVE" : "ENTITY_TYPE_VIDEO");

                    mPostAnswerRequest = Request.post(mView.getViewContext(), Url.getPostLanguageAnswerUrl(), params,
                            LanguageAnswerModel.class, new ApiListener<LanguageAnswerModel>() {

                                @Override
                                public void onFailed(int statusCode, String message) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("message", message);
                                    map.put("logid", params.getLoggerId());
                                    LiveRoomStatUtil.languageCommitResult(false, mView, mLanguageNum, mPushId, map);
                                    onCommitFailed();
                                }

                                @Override
                                public void onSuccess(LanguageAnswerModel model, String rawBody, String desc) {
                                    LiveRoomStatUtil.languageCommitResult(true, mView, mLanguageNum, mPushId, null);
                                    if (null != mView && null != mView.getViewContext() && null != model) {
                                        String result;
                                        // A credit of 0 or less shows the encouraging string. A
                                        // positive credit formats the server's percent into the
                                        // result description.
                                        if (model.credit <= 0) {
                                            result = mView.getViewContext().getString(R.string.live_language_evaluate_result_come_on);
                                        } else {
                                            result = String.format(mView.getViewContext().getString(R.string.live_language_evaluate_result_desc), model.percent);
                                        }
                                        mView.notifyViewResult(model.credit, result);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Destroys both latches. Their onDestroyed callbacks null the fields, so later countDown calls
     * are skipped.
     */
    private void destroyLatch() {
        mDestroying.compareAndSet(false, true);

        if (null != mCountDownLatch) {
            mCountDownLatch.destroy();
        }

        if (null != mFailedLatch) {
            mFailedLatch.destroy();
        }
    }

    /**
     * Builds the common log context. It takes the view fields only while a view exists, but always
     * includes language_number, which may be null.
     */
    private HashMap<String, String> getLogMap() {
        HashMap<String, String> map = new HashMap<>();
        if (null != mView) {
            map.put("room_number", mView.getRoomNumber());
            map.put("sub_room_number", mView.getSubRoomNumber());
            map.put("play_type", getPlayType(mView.isLive()));
            map.put("clazz_number", mView.getCourseNumber());
            map.put("clazz_lesson_number", mView.getLessonNumber());
        }

        map.put("language_number", mLanguageNum);
        return map;
    }

    /**
     * Cancels and nulls the three requests, then destroys the manager. mEvaluateManager keeps its
     * reference, so later calls still reach the destroyed manager.
     */
    private void innerDestroy() {
        destroyLatch();

        if (null != mPushCountReq) {
            mPushCountReq.cancel();
            mPushCountReq = null;
        }

        if (null != mDataRequest) {
            mDataRequest.cancel();
            mDataRequest = null;
        }

        if (null != mPostAnswerRequest) {
            mPostAnswerRequest.cancel();
            mPostAnswerRequest = null;
        }

        if (null != mEvaluateManager) {
            mEvaluateManager.destroy();
        }
    }

    /**
     * Loads the question by mLanguageNum. Success needs a spokenPaper, because commitResult reads
     * spokenPaper.limitSecond from the stored model.
     */
    private void loadLanguageData() {
        HttpParams params = new HttpParams();
        params.add("number", mLanguageNum);
        mDataRequest = Request.get(mView.getViewContext(), Url.getLanguageUrl(), params,
                LanguageModel.class, new ApiListener<LanguageModel>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        // A failure counts down only the failure latch, so WHAT_GET_DATA_FAILED is
                        // posted once the content-box animation has also ended.
                        if (null != mFailedLatch) {
                            mFailedLatch.countDown();
                        }
                        if (null != mEvaluateManager) {
                            // The manager is destroyed when the question cannot be loaded.
                            mEvaluateManager.destroy();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("message", message);
                        map.put("logid", params.getLoggerId());
                        LiveRoomStatUtil.languageDetailResult(false, mView, mLanguageNum, mPushId, map);
                    }

                    @Override
                    public void onSuccess(LanguageModel languageModel, String rawBody, String desc) {
                        LiveRoomStatUtil.languageDetailResult(true, mView, mLanguageNum, mPushId, null);
                        if (null != languageModel && null != languageModel.spokenPaper) {
                            if (null != mView) {
                                // The model goes to both the view, where commitResult reads it
                                // back, and the manager.
                                mView.setLanguageModel(languageModel);
                            }
                            if (null != mEvaluateManager) {
                                mEvaluateManager.setLanguageModel(languageModel);
                            }

                            if (null != mCountDownLatch) {
                                mCountDownLatch.countDown();
                            }
                        }
                    }
                });
    }

    private void notifySocketFailed() {
        if (null != mMainHandler) {
            mMainHandler.sendEmptyMessage(WHAT_SOCKET_FAILED);
        }
    }

    /**
     * Posts the credit-0 view and shows a toast, but only while a view exists.
     */
    private void onCommitFailed() {
        if (null != mView) {
            if (null != mMainHandler) {
                mMainHandler.sendEmptyMessage(WHAT_RESULT_INVALID);
            }
            ToastUtils.showShortToast(mView.getViewContext(), R.string.live_commit_failed);
        }
    }

    /**
     * Fire-and-forget post with no response model and no listener. It is skipped when the course
     * number is empty.
     */
    private void pushCount() {
        if (TextUtils.isEmpty(mView.getCourseNumber())) {
            return;
        }

        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", mView.getCourseNumber());
        params.addV1("pushId", mPushId);
        params.addV1("questionNumber", mLanguageNum);
        params.addV1("roomNumber", mView.getRoomNumber());
        mPushCountReq = Request.post(mView.getViewContext(), Url.getLanguagePushCount(), params, null, null);
    }

    /*
     开始等待评测事件
    */
    private void startWaitingResult() {
        // Removing the pending timeout first restarts the full 5 s window on each call.
        if (null != mMainHandler) {
            mMainHandler.removeMessages(WHAT_WAIT_RESULT_EVENT);
            mMainHandler.sendEmptyMessageDelayed(WHAT_WAIT_RESULT_EVENT, WAIT_RESULT_TIME);
        }
    }


    /**
     * 统计相关
     */
    private void statistics(Context context, String eventId, String courseProperty, String playType, HashMap<String, String> params) {
        if (null == mView) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        properties.put("room_number", mView.getRoomNumber());
        properties.put("sub_room_number", mView.getSubRoomNumber());
        properties.put("play_type", playType);
        properties.put("clazz_number", mView.getCourseNumber());
        properties.put("clazz_lesson_number", mView.getLessonNumber());

        if (params != null) {
            properties.putAll(params);
        }
        HubbleUtil.onEvent(context, eventId, courseProperty, properties);
    }

    private void statisticsClick(String action) {
        statisticsClick(action, null);
    }

    private void statisticsClick(String event, HashMap<String, String> params) {
        if (mView == null || mView.getViewContext() == null) {
            return;
        }
        // Skips the event when there is no view or context, and sends the fixed course property
        // "4" with the play type.
        statistics(mView.getViewContext(), event, "4", getPlayType(mView.isLive()), params);
    }

    /**
     * Cancels the pending result timeout. This is called when a score or an evaluation error
     * arrives.
     */
    private void stopWaitingResult() {
        if (null != mMainHandler) {
            mMainHandler.removeMessages(WHAT_WAIT_RESULT_EVENT);
        }
    }

    /**
     * Returns "1" for live and "3" otherwise. The same value goes into both the click statistics
     * and the log map.
     */
    private String getPlayType(boolean isLive) {
        return isLive ? "1" : "3";
    }
}
