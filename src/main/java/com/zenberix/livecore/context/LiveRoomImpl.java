/*
 * Runs a live classroom session on top of one LPSDKContextImpl. It stores the caller's room and
 * user data, drives the launch task queue that enters the room, and then hands out observables,
 * servers, players and lazily built view models that all read from that shared context. Entering
 * goes through enterRoom, then launch, then the queue callbacks, where a failed step is retried
 * after a doubling delay until the limit is passed. switchRoom and joinWorkShop build their own
 * task queues on the same context after dropping cached view models. quitRoom destroys the view
 * models and the context and sets it to null, after which the accessors that check for null return
 * defaults such as null, false, -1 or an empty string.
 */
package com.zenberix.livecore.context;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.ixtavan.wenzaizhibo.liveplayer.LivePlayerInfo;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.R;
import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.launch.LPLaunchListener;
import com.zenberix.livecore.launch.LPRoomInfo;
import com.zenberix.livecore.launch.LaunchQueueExecuteProxy;
import com.zenberix.livecore.listener.OnPhoneRollCallListener;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.manager.LPNotificationManager;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPCheckRecordStatusModel;
import com.zenberix.livecore.models.LPDotInfo;
import com.zenberix.livecore.models.LPFeedbackInfo;
import com.zenberix.livecore.models.LPGiftModel;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPKVModel;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.LPSpeakInviteModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.models.chatresponse.LPRoomMicrollEndModel;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;
import com.zenberix.livecore.models.imodels.IForbidChatModel;
import com.zenberix.livecore.models.imodels.IFreeCallResultModel;
import com.zenberix.livecore.models.imodels.IGiftModel;
import com.zenberix.livecore.models.imodels.ILoginConflictModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.imodels.IUserInModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.responsedebug.LPResRoomDebugModel;
import com.zenberix.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.zenberix.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.zenberix.livecore.models.responsedebug.LPRuntimeInfoModel;
import com.zenberix.livecore.models.roomresponse.LPResClassDirectModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomBrushAuthInfo;
import com.zenberix.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomTimerSync;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserInModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.zenberix.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.zenberix.livecore.models.roomresponse.LPSetNextStageModel;
import com.zenberix.livecore.models.roomresponse.LPStageWindowMoveModel;
import com.zenberix.livecore.network.RoomServer;
import com.zenberix.livecore.utils.DeviceInfoUtil;
import com.zenberix.livecore.utils.LPFileLog;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSDKTaskQueue;
import com.zenberix.livecore.viewmodels.ChatVM;
import com.zenberix.livecore.viewmodels.DebugVM;
import com.zenberix.livecore.viewmodels.DocListVM;
import com.zenberix.livecore.viewmodels.OnlineUserVM;
import com.zenberix.livecore.viewmodels.PPTVM;
import com.zenberix.livecore.viewmodels.QuizVM;
import com.zenberix.livecore.viewmodels.ShapeVM;
import com.zenberix.livecore.viewmodels.SpeakQueueVM;
import com.zenberix.livecore.viewmodels.SurveyVM;
import com.zenberix.livecore.viewmodels.impl.LPChatViewModel;
import com.zenberix.livecore.viewmodels.impl.LPDocListViewModel;
import com.zenberix.livecore.viewmodels.impl.LPOnlineUsersViewModel;
import com.zenberix.livecore.viewmodels.impl.LPPPTViewModel;
import com.zenberix.livecore.viewmodels.impl.LPQuizViewModel;
import com.zenberix.livecore.viewmodels.impl.LPShapeViewModel;
import com.zenberix.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.zenberix.livecore.viewmodels.impl.LPSurveyViewModel;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPPlayerType;
import com.zenberix.livecore.wrapper.LPRecorder;
import com.zenberix.livecore.wrapper.model.LPAVMediaModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Each instance creates its own context in the constructor, and quitRoom releases it; the view
 * model fields below cache one instance each until switchRoom, quitRoom or
 * releaseBeforeJoinWorkShop destroys them.
 */
public class LiveRoomImpl implements LiveRoom {
    public static long time;
    private LPSDKContextImpl sdkContext;
    /**
     * Set by launch and read by the retry timer's callback, which must reach the same queue that
     * paused on the failing item.
     */
    private LPSDKTaskQueue launchQueue;
    /**
     * Holds the pending retry delay started after a failed launch step; it is disposed when
     * retrying is given up, so a late timer cannot call retry on a stopped queue.
     */
    private Disposable subscriptionOfPauseTimer;
    /**
     * Reset to false when the constructor creates the context, set to true by quitRoom, and
     * reported by isQuit so callers can tell whether this room is finished.
     */
    private boolean isQuit = false;
    /**
     * Receives the role and state errors from requestClassStart and requestClassEnd; when it is
     * null those errors are dropped without notice. quitRoom and releaseBeforeJoinWorkShop clear
     * it.
     */
    private OnLiveRoomListener errorListener;

    /**
     * Audio mode set through setxstreamAudioModel; getAudioType returns it only for XStream_SDK
     * rooms outside cast-screen mode and returns 3 otherwise.
     */
    private int xstreamAudioModel = 3;
    /**
     * Lazily created by getChatVM; also created as a side effect of subscribing to
     * getObservableOfForbidAllChatStatus.
     */
    private ChatVM chatViewModel;
    /**
     * Created and started by getSpeakQueueVM, and pulled in by getOnlineUserVM and, through it, by
     * a finished launch or room switch.
     */
    private SpeakQueueVM speakQueueVM;
    private DocListVM mDocListVM;
    private OnlineUserVM onlineUserVM;
    private SurveyVM surveyVM;
    private QuizVM quizVM;

    private DebugVM debugVM;

    /**
     * The context must exist before any other method runs, because nearly every member reads from
     * it; the deploy type from LiveSDK is fixed here when the instance is created.
     */
    public LiveRoomImpl(Context context) {
        if (sdkContext == null) {
            sdkContext = new LPSDKContextImpl(context, LiveSDK.getDeployType());
            isQuit = false;
        }
        // File logging is started before the first log line, so the device model, manufacturer,
        // brand and product written below land in the log file.
        LPFileLog.start();
        LPFileLog.d(LiveRoomImpl.class, "LiveRoomImpl<Init>");

        String deviceModel = DeviceInfoUtil.getDeviceModel();
        LPFileLog.d(LiveRoomImpl.class, "device model : " + deviceModel);

        String deviceManufacturer = DeviceInfoUtil.getDeviceManufacturer();
        LPFileLog.d(LiveRoomImpl.class, "device manufacturer : " + deviceManufacturer);

        String deviceBrand = DeviceInfoUtil.getDeviceBrand();
        LPFileLog.d(LiveRoomImpl.class, "device brand : " + deviceBrand);

        String deviceProduct = DeviceInfoUtil.getDeviceProduct();
        LPFileLog.d(LiveRoomImpl.class, "device product : " + deviceProduct);
    }

    /**
     * Used only to build localized error messages, so it requires a live context and is not called
     * after quitRoom.
     */
    private Resources getResources() {
        return sdkContext.getContext().getResources();
    }

    /**
     * All identity data is written into the context before launch starts the queue, because the
     * queue runs against that context. A Teacher user is also stored as the room's teacher, which
     * sendGift and getPresenterUser later read back.
     */
    public void enterRoom(long roomId, String userName, String userId, String userAvatar, LPConstants.LPUserType userType,
                          String session, String signStr, String partnerId, LPLaunchListener listener) {
        // Only the room id is set on the fresh room info here; the other room info fields read
        // elsewhere in this class are not set in this method.
        LPRoomInfo roomInfo = new LPRoomInfo();
        roomInfo.roomId = roomId;
        sdkContext.setRoomInfo(roomInfo);
        sdkContext.setEnterRoomSign(signStr);// 入室签名
        sdkContext.setPartnerId(partnerId);
        sdkContext.setUser(userName, userId, userAvatar, session, userType);
        if (userType == LPConstants.LPUserType.Teacher) {
            sdkContext.setTeacherUser(sdkContext.getCurrentUser());
        }
        launch(listener); // 开启sdk进入房间流程！
    }

    private int launchSteps;
    /**
     * Set to the queue's task count just before start and passed as the total to every
     * onLaunchSteps progress callback.
     */
    private int totalLaunchSteps;

    /**
     * Registers the listener on the context, builds the initial task queue with a listener that
     * reports progress, retries failed steps, and finally announces success, then starts it. Each
     * call replaces launchQueue, but reconnectTimer carries over until a step succeeds.
     */
    private void launch(final LPLaunchListener listener) {
        LPFileLog.d(LiveRoomImpl.class, "launch");
        sdkContext.setLaunchListener(listener);
        launchQueue = sdkContext.createInitialTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue queue) {
                // Progress counting restarts each time the queue is about to start, and the
                // listener is told which item is first.
                launchSteps = 0;

                String taskTag = queue.getPointTaskItem().msg;
                LPFileLog.d(LiveRoomImpl.class, "onTaskQueueShouldStart execute task : " + taskTag);
                if (listener != null)
                    listener.onItemStart(queue.getPointTaskItem().msg);
            }

            @Override
            public void onItemStart(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem item) {
                // The proxy is a shared singleton keyed by task tag, so a first-frame timing event
                // is sent once per tag even when a step is retried several times.
                boolean isExecuteFinished = LaunchQueueExecuteProxy.getInstance().isExecuted(item.tag);

                // Only the PHP, MS and RS tags map to a step code; every other tag gives an empty
                // string, which blocks the report below.
                String pointTimeSlice = findStepByTag(item.tag);
                // 只上报过一次,&& 不为空
                if (!isExecuteFinished && sdkContext != null && !pointTimeSlice.isEmpty()) {
                    LaunchQueueExecuteProxy.getInstance().execute(item.tag);
                    sdkContext.onFirstFrameEvent(pointTimeSlice);
                }
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem item) {
                if (listener != null)
                    listener.onLaunchSteps(queue.getIndexOfTask(item), totalLaunchSteps, item.msg);

                boolean needPause = item.getError() != null;

                if (needPause) {
                    // Trace with the starting value 1: the first failure gives 2 and a retry after
                    // 2 s, then 4, then 8, which still retries because 8 is not greater than 8. A
                    // fourth straight failure gives 16 and ends the launch.
                    reconnectTimer = reconnectTimer * 2;
                    // 连接失败之后，重连间隔时间每次翻倍，即 2s 4s 8s
                    if (reconnectTimer > 8) { // 重连间隔超过 8s ，不再重连
                        // 网络检测
                        if (sdkContext != null)
                            sdkContext.networkDetect(item.tag);
                        if (listener != null)
                            listener.onReconnectTimes(item.msg, reconnectTimer);
                        // 中止定时器
                        LPRxUtils.unSubscribe(subscriptionOfPauseTimer);

                        // The error is reported before the queue stops; returning true also leaves
                        // the queue paused, so no further item runs.
                        listener.onLaunchError(item.getError(), item.msg);
                        queue.stop();
                        return true;
                    } else {
                        // 重连
                        subscriptionOfPauseTimer = Observable.timer(reconnectTimer, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                                        // Uses the field rather than the callback's queue
                                        // argument, so the retry goes to the queue most recently
                                        // built by launch.
                                        launchQueue.retry();
                                    }
                                });
                    }
                } else {  // 连接成功之后恢复重连时间
                    reconnectTimer = 1;// 建立连接之后，重新置为初始重连间隔（1s）
                    if (listener != null)
                        listener.onItemFinish(item.msg);
                }

                // False lets the queue move to the next item; true keeps it paused until the timer
                // retries it or it is stopped.
                return needPause;
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue queue) {
                LPFileLog.d(LiveRoomImpl.class, "onTaskQueueFinished");
                queue.stop();
                if (sdkContext != null) {
                    sdkContext.getHubbleManager().enterRoomPayloadPut("time_client_ready",
                            String.valueOf(System.currentTimeMillis()));
                    sdkContext.getHubbleManager().enterRoom();
                }
                if (sdkContext != null)// 初始化在线用户列表
                    getOnlineUserVM();
                if (sdkContext != null)
                    sdkContext.getGlobalVM().onRoomLaunchSuccess();// 进入房间的流程已经完成
                listener.onLaunchSuccess(LiveRoomImpl.this, "进入教室");
            }
        });
        // The count is read before start so that the first progress callback already has the
        // total.
        totalLaunchSteps = launchQueue.getTaskCount();
        launchQueue.start();
    }

    /**
     * Retry delay in seconds for launch. It starts at 1, is doubled on each failed step, and is
     * reset to 1 when a step succeeds; a launch that gave up leaves it at 16 until a later step
     * succeeds.
     */
    private int reconnectTimer = 1;

    @Override
    public boolean getCloudRecordStatus(){
        if (sdkContext == null) {
            return false;
        }
        return sdkContext.getGlobalVM().getCloudRecordStatus();
    }

    @Override
    public LPSignalUserLoginModel getCurrentUser() {
        if (sdkContext == null)
            return new LPSignalUserLoginModel();
        return sdkContext.getCurrentUser();
    }

    @Override
    public LPResRoomLoginModel getJSInfoRS() {
        return sdkContext.getRoomLoginModel();
    }

    @Override
    public LPLoginModel getJSInfoMS() {
        return sdkContext.getMasterInfo();
    }

    @Override
    public void closeStudentUpLinkReport() {
        if (sdkContext != null)
            sdkContext.getMediaVM().closeStudentUpLinkReport();
    }

    @Override
    public void startStudentUpLinkReport() {
        if (sdkContext != null)
            sdkContext.getMediaVM().startStudentUpLinkReport();
    }

    @Override
    public IUserModel getTeacherUser() {
        // Null both after quitRoom and when no teacher user has been stored, for example when the
        // entering user is not a Teacher.
        if (sdkContext != null)
            return sdkContext.getTeacherUser();
        return null;
    }

    @Override
    public Observable<String> getObservableOfSwitchNextLesson() {
        return sdkContext.getGlobalVM().getObserableOfSwitchNextLesson();
    }

    @Override
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatSelf()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> getObservableOfForbiddenChatAll() {
        return sdkContext.getGlobalVM().getObservableOfForbiddenChatAll();
    }

    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        // The map only widens each room model to its interface type; values pass through unchanged
        // before being observed on the main thread.
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatUser()
                .map(new Function<LPRoomForbidChatModel, IForbidChatModel>() {
                    @Override
                    public IForbidChatModel apply(@NonNull LPRoomForbidChatModel forbidChatModel) throws Exception {
                        return forbidChatModel;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void forbidChat(final IUserModel user, final long chatForbidId) {
        sdkContext.getGlobalVM().forbidSingleChat(user, chatForbidId);
    }

    @Override
    public void requestForbidAllChat(final boolean isForbidAll) {
        sdkContext.getGlobalVM().requestForbidAllChat(isForbidAll);
    }
    // 教师请求开启或关闭云端录制
    @Override
    public void requestCloudRecord(final boolean allow) {
        sdkContext.getGlobalVM().requestCloudRecord(allow);
    }
    // 获取当前教室是否开启老师云端录制
    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return sdkContext.getGlobalVM().getObservableOfCloudRecordStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatusBroadcast() {
        return sdkContext.getGlobalVM().getObservableOfCloudBroadcast();
    }

    @Override
    public void requestForbidRaiseHand(boolean isForbidRaisehand) {
        sdkContext.getGlobalVM().requestForbidRaiseHand(isForbidRaisehand);
    }

    /**
     * The already-started check comes before the role check, so a repeated request reports a
     * status error even for a teacher. A non-teacher gets a permission-denied error and nothing is
     * sent to the room server.
     */
    @Override
    public void requestClassStart() {
        if (sdkContext.getRoomLoginModel().started) {
            if (errorListener != null) {
                // The hint is a format string whose argument is itself another localized string,
                // so both resources must exist in every locale.
                errorListener.onError(LPError.getNewError(LPError.CODE_ERROR_STATUS_ERROR,
                        getResources().getString(R.string.lp_class_already_start_hint,
                                getResources().getString(R.string.lp_override_class_start))));
            }
            return;
        }
        // 请求上课接口
        if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            sdkContext.getRoomServer().requestClassStart();
        } else {
            if (errorListener != null) {
                errorListener.onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString
                        (R.string.lp_class_start_hint,
                                getResources().getString(R.string.lp_override_role_teacher),
                                getResources().getString(R.string.lp_override_class_start))));
            }
        }
    }

    @Override
    public void requestClassEnd() {
        // 请求下课接口
        if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            sdkContext.getRoomServer().requestClassEnd();
        } else {
            if (errorListener != null) {
                errorListener.onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                        getResources().getString(R.string.lp_class_end_hint,
                                getResources().getString(R.string.lp_override_role_teacher),
                                getResources().getString(R.string.lp_override_class_end))));
            }
        }
    }


    @Override
    public Observable<String> getObservableOfLaunchSteps() {
        return sdkContext.getLpLaunchStepObservable();
    }

    @Override
    public void requestAnnouncement() {
        sdkContext.getRoomServer().requestNotice();
    }

    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return sdkContext.getRoomServer().getObservableOfCallService()
                .map(new Function<LPResRoomCodeOnlyModel, IFreeCallResultModel>() {
                    @Override
                    public IFreeCallResultModel apply(@NonNull LPResRoomCodeOnlyModel codeOnlyModel) throws Exception {
                        return codeOnlyModel;
                    }
                });
    }

    @Override
    public void sendJSCommonRoomRequest(String content) {
        sdkContext.getRoomServer().sendCommonRequest(content);
    }

    @Override
    public ReplaySubject<String> getObservableOfJSNotifier() {
        return sdkContext.getRoomServer().getObservableOfJSCommandNotifier();
    }

    @Override
    public void changeRoomAnnouncement(String content, String title) {
        sdkContext.getRoomServer().requestNoticeChange(content, title);
    }

    @Override
    public void sendGift(float amount, int type) {
        if (getCurrentUser().getType() == LPConstants.LPUserType.Teacher)
            return;
        LPResRoomGiftReceiveModel giftReceiveModel = new LPResRoomGiftReceiveModel();
        giftReceiveModel.from = sdkContext.getCurrentUser();
        giftReceiveModel.gift = new LPGiftModel();
        giftReceiveModel.gift.amount = amount;
        giftReceiveModel.gift.type = type;
        giftReceiveModel.gift.timestamp = System.currentTimeMillis();
        giftReceiveModel.to = sdkContext.getTeacherUser();
        sdkContext.getRoomServer().requestGiftSend(giftReceiveModel);
    }

    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        return sdkContext.getGlobalVM().getPublishSubjectOfLoginConflict()
                .map(new Function<LPResRoomLoginConflictModel, ILoginConflictModel>() {
                    @Override
                    public ILoginConflictModel apply(@NonNull LPResRoomLoginConflictModel loginConflictModel) throws Exception {
                        return loginConflictModel;
                    }
                });
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {

        return sdkContext.getGlobalVM().getObservableOfPlayMedia();
    }

    @Override
    public Observable<Boolean> getObservableOfShareDesktop() {
        return sdkContext.getGlobalVM().getObservableOfShareDesktop();
    }

    @Override
    public Observable<String> getObservableOfReconnected() {
        // The emitted value is dropped; subscribers only learn that a relogin happened. An empty
        // string is emitted because RxJava 2 map rejects null values.
        return sdkContext.getReLoginPublishSubject()
                .map(integer -> "");
    }

    @Override
    public Observable<Boolean> getObservableOfStreamStatus() {
        return sdkContext.getGlobalVM().getObservableOfStreamStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllChatStatus()
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        getChatVM().filterStuMsg(aBoolean);
                    }
                });
    }

    @Override
    public Observable<Boolean> getObservableOfForbidByTeacher() {
        return sdkContext.getGlobalVM().getObservableOfForbidByTeacher();
    }
    @Override
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return sdkContext.getGlobalVM().getObservableOfForbidRaiseHand();
    }

    @Override
    public boolean getAutoOpenCameraStatus() {
        return sdkContext.getRoomInfo().speakCameraTurnOn == 1;
    }

    @Override
    public int getAutoStartCloudRecordStatus() {
        return sdkContext.getRoomInfo().autoStartCloudRecord;
    }

    @Override
    public Observable<LPResRoomMicrollStartModel> getObservableOfMicrollStart() {

        return sdkContext.getRoomServer().getObservableOfMicrollStart();
    }

    @Override
    public Observable<LPRoomMicrollEndModel> getObservableOfMicrollEnd() {
        return sdkContext.getRoomServer().getObservableOfMicrollEnd();
    }

    @Override
    public Observable<LPResRoomMicrollOrderUpdate> getObservableOfMicrollOrderUpdate() {
        return sdkContext.getRoomServer().getObservableOfMicrollOrderUpdate();
    }

    @Override
    public Observable<LPResRoomBrushAuthInfo> getObservableOfDrawBoard() {
        return sdkContext.getGlobalVM().getObservableOfDrawBoard();
    }

    @Override
    public Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuthInfo() {
        return sdkContext.getGlobalVM().getObservableOfBrushAuthInfo();
    }

    @Override
    public Observable<IMediaModel> getObservableOfFastVideoUser() {
        return sdkContext.getMediaVM().getObservableOfFastVideoUser();
    }


    @Override
    public void requestRuntimeInfo(String msgId, String msgFrom) {
        Log.i("LiveRoomImpl","requestRuntimeInfo"+msgId+":"+msgFrom);
        LPEnterRoomNative roomNative = sdkContext.getNativeInfo();
        // The partner configuration is kept as a JSON string and is parsed again on every request.
        LPEnterRoomNative.LPPartnerConfig partnerConfig = LPJsonUtils.parseJsonObject(roomNative.partnerConfig, LPEnterRoomNative.LPPartnerConfig.class);
        LPRoomDebugDataRuntimeInfoModel runtimeInfoModel = new LPRoomDebugDataRuntimeInfoModel();
        LPRuntimeInfoModel infoModel = new LPRuntimeInfoModel();
        LPRuntimeInfoModel.RoomInfo roomInfo = new LPRuntimeInfoModel.RoomInfo();
        LPRuntimeInfoModel.PartnerConfig config = new LPRuntimeInfoModel.PartnerConfig();
        LPRuntimeInfoModel.Device device = new LPRuntimeInfoModel.Device();
        // Only the av config, the default exception message and the ms entry are copied from the
        // partner configuration into the reply.
        config.setAvConfig(partnerConfig.avConfig);
        config.setCustomerDefaultExceptionMessage(partnerConfig.customerDefaultExceptionMessage);
        config.setMs(partnerConfig.ms);
        roomInfo.setRoomInfo(sdkContext.getNativeInfo().roomInfo);
        roomInfo.setPartnerConfig(config);
        device.setSystemMode(sdkContext.getSystemModel());
        device.setSystemName(sdkContext.getDeviceBrand());
        device.setSystemVersion(sdkContext.getSystemVersion());
        infoModel.setRoomInfo(roomInfo);
        infoModel.setCdnDomains(sdkContext.getMasterInfo().cdnDomains);
        // Reports whether audio and video are attached to the recorder at the moment of the query,
        // not whether they are being published.
        infoModel.setAudio_on(getRecorder().isAudioAttached());
        infoModel.setVideo_on(getRecorder().isVideoAttached());
        infoModel.setRoomServer(sdkContext.getMasterInfo().roomServer);
        infoModel.setRoomServerProxyList(sdkContext.getMasterInfo().roomServerProxyList);
        infoModel.setUserIp(sdkContext.getMasterInfo().userIp);
        infoModel.setUplinkServerList(sdkContext.getMasterInfo().uplinkServerList);
        infoModel.setVersionCode(sdkContext.getVersion());
        infoModel.setDevice(device);
        runtimeInfoModel.setRuntimeInfo(infoModel);
        sdkContext.getRoomServer().responseCommandSendRuntimeInfo(runtimeInfoModel, msgId, msgFrom);
    }

    @Override
    public void markDotEvent() {
        // Marking calls go to the Hubble manager and are skipped without error once the context is
        // gone.
        if (sdkContext != null)
            sdkContext.getHubbleManager().clickToMarkDotEvent();
    }

    @Override
    public void markDotTypeEvent(@LPConstants.DotType int type) {
        if (sdkContext != null)
            sdkContext.getHubbleManager().clickMarkDotTypeEvent(type);
    }

    @Override
    public void markDotTypeRepeatEvent() {
        if (sdkContext != null)
            sdkContext.getHubbleManager().clickMarkDotRepeatTypeEvent();
    }

    @Override
    public void customSaveEvent() {
        if (sdkContext != null) {
            sdkContext.getHubbleManager().clickToCustomSaveEvent();
        }
    }

    @Override
    public void requestLinkInfo(String msgId, String msgFrom) {
        // Builds the link debug answer. Stream numbers are filled in only when the player holds a
        // stream for the teacher, looked up by the teacher's numeric user id.
        LPRoomDebugDataLinkInfoModel linkInfoModel = new LPRoomDebugDataLinkInfoModel();
        LPRoomDebugDataLinkInfoModel.LinkInfo linkInfo = new LPRoomDebugDataLinkInfoModel.LinkInfo();
        linkInfo.setAudioOn(getRecorder().isAudioAttached());
        linkInfo.setVideoOn(getRecorder().isVideoAttached());
        // The link type comes from the player, while the stream numbers below come from the live
        // player's play info for the teacher's stream.
        linkInfo.setLinkType(getPlayer().getLinkType());
        linkInfo.setPublishServer(sdkContext.getMediaInfo().publishServer);
        linkInfo.setUplinkServerList(sdkContext.getMasterInfo().uplinkServerList);
        linkInfo.setUserId(sdkContext.getRoomLoginModel().userId);
        linkInfo.setUserRole(sdkContext.getCurrentUser().getType());
        linkInfo.setUplinkStreamName(getRecorder().getStreamName());
        LPRoomDebugDataLinkInfoModel.StreamInfo streamInfo = new LPRoomDebugDataLinkInfoModel.StreamInfo();
        ConcurrentHashMap<Integer, LPAVMediaModel> streamMap = getPlayer().getChmUserStream();
        IUserModel teacherUser = getTeacherUser();
        // The teacher id string is parsed into the integer key of the stream map; for example, id
        // "1024" looks up key 1024. An empty map or no teacher leaves the stream numbers at their
        // defaults.
        LPAVMediaModel lpAVMediaModel = (streamMap != null && streamMap.size() > 0 && teacherUser != null)
                ? streamMap.get(Integer.parseInt(teacherUser.getUserId())) : null;
        if (lpAVMediaModel != null) {
            LivePlayerInfo livePlayerInfo = getLivePlayer().getStreamInfo(lpAVMediaModel.streamId);
            // Byte rates are turned into kilobits per second with integer math: 256000 bytes per
            // second times 8 is 2048000, and dividing by 1024 gives 2000.
            streamInfo.videoBytesPerSecond = (Integer) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoBytesPerSecond") * 8 / 1024;
            streamInfo.audioBytesPerSecond = (Integer) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioBytesPerSecond") * 8 / 1024;
            streamInfo.videoBufferLength = (Double) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoBufferLength");
            streamInfo.audioBufferLength = (Double) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioBufferLength");
            streamInfo.videoLossRate = (Integer) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoLossRate");
            streamInfo.bufferTimeMax = (Double) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("bufferTimeMax");
            // Connection status is read from the top level of the play info map, while the other
            // values are read from its nested "stream" map.
            streamInfo.connectStatus = (Integer) ((HashMap) livePlayerInfo.getPlayInfoObject()).get("connectStatus");
            String tcpOrUdp = "";
            // Any link type other than TCP or UDP leaves the label as an empty string.
            switch (lpAVMediaModel.userLinkType) {
                case TCP:
                    tcpOrUdp = "TCP";
                    break;
                case UDP:
                    tcpOrUdp = "UDP";
                    break;
            }
            streamInfo.tcpOrUdp = tcpOrUdp;
        }
        // The stream info is attached even when no teacher stream was found, so the reply always
        // carries a buffer object.
        linkInfo.buffer = streamInfo;
        linkInfoModel.setLinkInfo(linkInfo);
        sdkContext.getRoomServer().responseCommandSendLinkInfo(linkInfoModel, msgId, msgFrom);
    }

    @Override
    public int getAudioType() {
        if (sdkContext != null && sdkContext.getRoomInfo().roomEngineType == LPPlayerType.XStream_SDK && !isOpenCastScreenMode) {
            return this.xstreamAudioModel;
        } else {
            return 3;
        }
    }

    @Override
    public void setxstreamAudioModel(int model) {
        this.xstreamAudioModel = model;
    }

    @Override
    public LPPlayerType getRoomEngineType() {
        return sdkContext != null ? sdkContext.getRoomInfo().roomEngineType : LPPlayerType.AV_SDK;
    }

    @Override
    public void updateRoomBGState(boolean isBackground) {
        if (sdkContext != null) {
            sdkContext.updateBGState(isBackground);
        }
    }

    /**
     * Maps a launch tag to its first-frame step code: PHP gives "11", MS gives "21", RS gives
     * "31", and any other tag gives an empty string, which launch takes to mean do not report.
     */
    private String findStepByTag(String tag) {
        String step = "";
        switch (tag) {
            case LaunchQueueExecuteProxy.PHP:
                step = "11";
                Log.i("findStepByTag", "php");
                break;
            case LaunchQueueExecuteProxy.MS:
                step = "21";
                Log.i("findStepByTag", "ms");
                break;
            case LaunchQueueExecuteProxy.RS:
                step = "31";
                Log.i("findStepByTag", "rs");
                break;
            default:
                break;
        }
        return step;
    }

    @Override
    public void commonClickReport(HashMap<String,String> elementContentMap) {
        if (sdkContext != null) {
            sdkContext.getHubbleManager().singleReport().commonClickReport(elementContentMap);
        }
    }

    /**
     * Wraps a single info_type entry in a new map and sends it through the same click report path
     * as commonClickReport.
     */
    @Override
    public void commonReport(String infoType) {
        if (sdkContext != null) {
            HashMap<String, String> elementContentMap = new HashMap<>();
            elementContentMap.put("info_type", infoType);
            sdkContext.getHubbleManager().singleReport().commonClickReport(elementContentMap);
        }
    }

    @Override
    public void iFrameLinkReport(HashMap<String, String> elementContentMap) {
        if (sdkContext != null) {
            sdkContext.getHubbleManager().singleReport().iFrameLineReport(elementContentMap);
        }
    }

    @Override
    public void refreshRoom() {
        if (sdkContext == null)
            return;

        sdkContext.getRoomServer().disconnect();
        sdkContext.getChatServer().disconnect();
    }

    @Override
    public void releaseBeforeJoinWorkShop() {
        Log.d("WorkShop", "release before join workShop");
        if (chatViewModel != null) {
            chatViewModel.destroy();
            chatViewModel = null;
        }
        if (speakQueueVM != null) {
            speakQueueVM.destroy();
            speakQueueVM = null;
        }
        if (sdkContext != null)
            sdkContext.releaseBeforeRedirect();
        // toString gives this object's identity string, which ties the quit line in the log to
        // this instance.
        String value = toString();
        LPFileLog.i(LiveRoomImpl.class, "---------------> Live Room Quit Before Join WorkShop " + value);
        LPFileLog.stop();
        errorListener = null;
    }

    @Override
    public LPGroupMapModel getGroupMap() {
        if (sdkContext == null) {
            return null;
        }
        return sdkContext.getGroupMap();
    }

    @Override
    public void changeGroupMap(LPGroupMapModel groupMapModel) {
        if (sdkContext == null) {
            return;
        }
        sdkContext.changeGroupMap(groupMapModel);
    }

    @Override
    public boolean hasRestSession() {
        return sdkContext != null && sdkContext.hasRestSession();
    }

    @Override
    public boolean getForbidRaiseHandStatus() {
        return sdkContext.getGlobalVM().getForbidRaiseHandStatus();
    }

    @Override
    public String getPlayIndex() {
        return sdkContext.getPlayIndex();
    }

    @Override
    public void quitRoom() {
        isQuit = true;
        if (speakQueueVM != null) {
            speakQueueVM.destroy();
            speakQueueVM = null;
        }
        if (chatViewModel != null) {
            chatViewModel.destroy();
            chatViewModel = null;
        }
        if (mDocListVM != null) {
            mDocListVM.destroy();
            mDocListVM = null;
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
            onlineUserVM = null;
        }
        if (surveyVM != null) {
            surveyVM.destroy();
            surveyVM = null;
        }
        if (quizVM != null) {
            quizVM.destroy();
            quizVM = null;
        }
        if (sdkContext != null) {
            sdkContext.onDestroy();
            sdkContext = null;
        }
        String value = toString();
        LPFileLog.i(LiveRoomImpl.class, "---------------> Live Room Quit " + value);
        LPFileLog.stop();
        errorListener = null;
    }

    @Override
    public boolean workShopMode() {
        return (sdkContext != null) && sdkContext.isReDirect();
    }

    @Override
    public IUserModel getPresenterUser() {
        // Resolution order: without a speak queue or a presenter id, the teacher is used;
        // otherwise the user in the speak queue whose id matches is used; otherwise the online
        // user list is searched by id. For example, presenter "7" not in the queue is looked up in
        // the online list.
        if (speakQueueVM == null)
            return getTeacherUser();
        if (TextUtils.isEmpty(speakQueueVM.getPresenter()))
            return getTeacherUser();
        for (IMediaModel mediaModel : speakQueueVM.getSpeakQueueList()) {
            if (mediaModel.getUser().getUserId().equals(speakQueueVM.getPresenter()))
                return mediaModel.getUser();
        }
        // The cast needs the online view model to be the LPOnlineUsersViewModel built by
        // getOnlineUserVM, which is created here if it was not cached.
        return ((LPOnlineUsersViewModel) getOnlineUserVM()).getUserById(speakQueueVM.getPresenter());
    }

    @Override
    public LPRecorder getRecorder() {
        // Null after quitRoom; requestRuntimeInfo and requestLinkInfo call methods on the result,
        // so they need a live room.
        if (sdkContext == null)
            return null;
        return sdkContext.getAVManager().getRecorder();
    }

    @Override
    public LPPlayer getPlayer() {
        if (sdkContext == null)
            return null;
        return sdkContext.getAVManager().getPlayer();
    }

    @Override
    public LivePlayer getLivePlayer() {
        return sdkContext.getAVManager().getLivePlayer();
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return sdkContext.getNotificationManager();
    }

    @Override
    public long getRoomId() {
        // -1 tells callers that no room is active because the context has been released.
        if (sdkContext == null)
            return -1;
        return sdkContext.getRoomInfo().roomId;
    }

    @Override
    public LPConstants.LPRoomType getRoomType() {
        return sdkContext.getRoomInfo().roomType;
    }

    @Override
    public String getRoomTitle() {
        return sdkContext.getRoomInfo().title;
    }

    @Override
    public LPConstants.LPMediaType getRoomMediaType() {
        return sdkContext.getRoomInfo().mediaType;
    }

    @Override
    public RoomServer getRoomServer() {
        return sdkContext.getRoomServer();
    }

    @Override
    public String getPartnerId() {
        if (sdkContext != null) {
            return sdkContext.getPartnerId();
        } else {
            return "";
        }
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return sdkContext.getPartnerConfig();
    }

    @Override
    public LPEnterRoomNative getEnterRoomConfig() {
        // Null both when the room has been quit and when the context has no enter-room config.
        if (sdkContext != null && sdkContext.getEnterRoomConfig() != null) {
            return sdkContext.getEnterRoomConfig();
        }
        return null;
    }

    @Override
    public String getSession() {
        // An empty string rather than null once the context is gone.
        return sdkContext != null ? sdkContext.getSession() : "";
    }

    @Override
    public Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed() {
        // The room id is sent as its decimal string; the returned observable carries the server's
        // answer.
        return sdkContext.getWebServer().requestCheckRecordStatus(String.valueOf(sdkContext.getRoomInfo().roomId));
    }

    @Override
    public boolean getForbidStatus() {
        // False after quitRoom; otherwise the global forbid-all status from the global view model.
        return sdkContext != null ? sdkContext.getGlobalVM().getForbidAllStatus() : false;
    }

    @Override
    public boolean getSelfForbidStatus() {
        return sdkContext != null && sdkContext.getGlobalVM().getSelfForbidAllStatus();
    }

    @Override
    public boolean isParentRoom() {
        return sdkContext != null ? sdkContext.isParentRoom() : false;
    }

    @Override
    public boolean isParentRoomInfoNull() {
        return !(sdkContext.getEnterRoomConfig() == null || sdkContext.getEnterRoomConfig().parentRoomInfo == null);
    }

    @Override
    public boolean isQuit() {
        return isQuit;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface viewInterface) {
        return new LPPPTViewModel(viewInterface, sdkContext, getDocListVM());
    }

    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        return null;
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener viewListener) {
        return new LPShapeViewModel(sdkContext, getDocListVM(), viewListener);
    }

    @Override
    public String getClassEndTime() {
        if (sdkContext == null)
            return "";
        return sdkContext.getRoomInfo().endTime;
    }

    @Override
    public String getClazzStartTime() {
        if (sdkContext == null) {
            return "";
        }
        return sdkContext.getRoomInfo().startTime;
    }

    @Override
    public String getParentRoomClazzEndTime() {
        if (sdkContext == null) {
            return "";
        }
        if (isParentRoom()) {
            return sdkContext.getRoomInfo().endTime;
        } else {
            if (sdkContext.getEnterRoomConfig() == null
                    || sdkContext.getEnterRoomConfig().parentRoomInfo == null
                    || sdkContext.getEnterRoomConfig().parentRoomInfo.parentRoomInfo == null)
                return "";
            return sdkContext.getEnterRoomConfig().parentRoomInfo.parentRoomInfo.endTime;
        }
    }

    @Override
    public String getParentRoomClazzStartTime() {
        if (sdkContext == null) {
            return "";
        }
        if (isParentRoom()) {
            return sdkContext.getRoomInfo().startTime;
        } else {
            if (sdkContext.getEnterRoomConfig() == null
                    || sdkContext.getEnterRoomConfig().parentRoomInfo == null
                    || sdkContext.getEnterRoomConfig().parentRoomInfo.parentRoomInfo == null)
                return "";
            return sdkContext.getEnterRoomConfig().parentRoomInfo.parentRoomInfo.startTime;
        }
    }

    @Override
    public boolean isClassStarted() {
        // False when either the context or its global view model is missing.
        if (sdkContext == null || sdkContext.getGlobalVM() == null) {
            return false;
        }
        return sdkContext.getGlobalVM().isClassStarted();
    }

    @Override
    public ChatVM getChatVM() {
        if (chatViewModel == null)
            chatViewModel = new LPChatViewModel(sdkContext);
        return chatViewModel;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        if (speakQueueVM != null)
            return speakQueueVM;
        if (sdkContext == null)
            return null;
        speakQueueVM = new LPSpeakQueueViewModel(sdkContext, sdkContext.getMediaVM());
        speakQueueVM.start();
        return speakQueueVM;
    }

    @Override
    public DocListVM getDocListVM() {
        // Built without a context check, and cached so that every PPT and shape view model shares
        // the same document list.
        if (mDocListVM != null)
            return mDocListVM;
        mDocListVM = new LPDocListViewModel(sdkContext);
        return mDocListVM;
    }

    @Override
    public Observable<LPStageWindowMoveModel> getStageWindowMoveOption() {
        // Null after quitRoom, so subscribers must check the result before subscribing.
        return sdkContext != null ? sdkContext.getGlobalVM().getPublishSubjectOfStageWindowMove() : null;
    }

    @Override
    public void sendSpeakInvite(int time) {
        sdkContext.getGlobalVM().sendSpeakInviteRes(time);
    }

    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return sdkContext.getGlobalVM().getPublishSubjectOfSpeakInvite();
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM != null)
            return onlineUserVM;
        onlineUserVM = new LPOnlineUsersViewModel(sdkContext, sdkContext.getGlobalVM(), getSpeakQueueVM());
        return onlineUserVM;
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return sdkContext.getGlobalVM().getPublishSubjectUserIn()
                .map(new Function<LPResRoomUserInModel, IUserInModel>() {
                    @Override
                    public IUserInModel apply(@NonNull LPResRoomUserInModel userInModel) throws Exception {
                        return userInModel;
                    }
                });
    }

    @Override
    public Observable<String> getObservableOfUserOut() {
        return sdkContext.getGlobalVM().getPublishSubjectUserOut()
                .map(new Function<LPResRoomUserOutModel, String>() {
                    @Override
                    public String apply(@NonNull LPResRoomUserOutModel userOutModel) throws Exception {
                        return userOutModel.userId;
                    }
                });
    }

    @Override
    public Observable<LPVideoSizeModel> getObservableOfVideoSizeChange() {
        return sdkContext.getVideoSizeChangePublishSubject();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return sdkContext.getGlobalVM().getPublishSubjectAnnouncement();
    }

    @Override
    public Observable<LPSetNextStageModel> getObservableOfSetNextStage() {
        return sdkContext.getGlobalVM().getObservableOfSetNextStage();
    }

    @Override
    public Observable<LPResRoomUserCountModel> getObservableOfUserNumberChange() {
        return sdkContext.getGlobalVM().getPublishSubjectUserCount();
    }

    @Override
    public Observable<LPResRoomTimerSync> getObservableOfTimerSync() {
        return sdkContext.getGlobalVM().getPublishSubjectOfTimerSync();
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return sdkContext.getGlobalVM().getPublishSubjectForBroadcastRev();
    }

    @Override
    public SurveyVM getSurveyVM() {
        // Survey and quiz view models are built lazily on the current context and kept until
        // switchRoom or quitRoom destroys them.
        if (surveyVM == null)
            surveyVM = new LPSurveyViewModel(sdkContext);
        return surveyVM;
    }

    @Override
    public QuizVM getQuizVM() {
        if (quizVM == null)
            quizVM = new LPQuizViewModel(sdkContext);
        return quizVM;
    }

    @Override
    public DebugVM getDebugVM() {
        return sdkContext.getDebugVM();

    }

    @Override
    public Observable<LPJsonModel> getObservableOfClassBell() {
        return sdkContext.getGlobalVM().getObservableOfClassBell();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStartTalkOperation() {
        return sdkContext.getGlobalVM().getObserableOfStartTalkOperation();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfIFrameCacheOperation() {
        return sdkContext.getGlobalVM().getObservableOfIFrameCacheOperation();

    }

    @Override
    public Observable<LPJsonModel> getObservableOfIFrameOperation() {
        return sdkContext.getGlobalVM().getObservableOfIFrameOperation();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStudyRoomTypeChange() {
        return sdkContext.getGlobalVM().getObservableOfStudyRoomTypeChange();
    }

    @Override
    public String getCustomerSupportDefaultExceptionMessage() {
        // Null when the room has been quit or the context has no enter-room config; otherwise the
        // message comes from the partner configuration.
        if (sdkContext == null || sdkContext.getEnterRoomConfig() == null) {
            return null;
        }
        return sdkContext != null ? sdkContext.getPartnerConfig().customerDefaultExceptionMessage : null;
    }

    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        return sdkContext.getRoomServer().getObservableOfGiftReceive()
                .map(new Function<LPResRoomGiftReceiveModel, IGiftModel>() {
                    @Override
                    public IGiftModel apply(@NonNull LPResRoomGiftReceiveModel giftReceiveModel) throws Exception {
                        return giftReceiveModel;
                    }
                });
    }

    @Override
    public Observable<String> getObservableOfClassStart() {
        return sdkContext.getGlobalVM().getPublishSubjectClassStart();
    }

    @Override
    public Observable<String> getObservableOfClassSwitch() {
        return sdkContext.getGlobalVM().getPublishSubjectClassSwitch();
    }

    @Override
    public Observable<String> getObservableOfClassEnd() {
        return sdkContext.getGlobalVM().getPublishSubjectClassEnd();
    }

    @Override
    public Observable<LPResRoomDebugModel> getObservableOfDebug() {
        return sdkContext.getGlobalVM().getPublishSubjectDebug();
    }

    @Override
    public String[] getShortcutReply() {
        return sdkContext != null ? sdkContext.getShortcutReply() : null;
    }

    @Override
    public String getStreamInfo() {
        // An empty string when the context is gone; otherwise the media view model's stream
        // description.
        return sdkContext != null ? sdkContext.getMediaVM().getStreamInfo() : "";
    }

    @Override
    public void setOnLiveRoomListener(final OnLiveRoomListener listener) {
        errorListener = listener;
        sdkContext.setLiveRoomListener(listener);
    }

    @Override
    public void setOnRollCallListener(OnPhoneRollCallListener listener) {
        sdkContext.getGlobalVM().setOnRollCallListener(listener);
    }

    @Override
    public void switchRoom(final LPLaunchListener lpLaunchListener) {
        if (speakQueueVM != null) {
            speakQueueVM.destroy();
            speakQueueVM = null;
        }
        if (chatViewModel != null) {
            chatViewModel.destroy();
            chatViewModel = null;
        }
        if (mDocListVM != null) {
            mDocListVM.destroy();
            mDocListVM = null;
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
            onlineUserVM = null;
        }
        if (surveyVM != null) {
            surveyVM.destroy();
            surveyVM = null;
        }
        if (quizVM != null) {
            quizVM.destroy();
            quizVM = null;
        }
        if (sdkContext == null)
            return;
        sdkContext.switchRoom();
        sdkContext.setLaunchListener(lpLaunchListener);
        sdkContext.createRoomTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue queue) {
            }

            @Override
            public void onItemStart(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem taskItem) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem step) {
                // A failed step just pauses this queue: there is no retry timer and no
                // onLaunchError call here, unlike launch.
                return step.getError() != null;
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue queue) {
                // Finishing mirrors launch: it stops the queue, records the client-ready time,
                // sends the enter-room event, rebuilds the online and speak queue view models, and
                // notifies the global view model before reporting success.
                queue.stop();
                if (sdkContext != null) {
                    sdkContext.getHubbleManager().enterRoomPayloadPut("time_client_ready",
                            String.valueOf(System.currentTimeMillis()));
                    sdkContext.getHubbleManager().enterRoom();
                }

                if (sdkContext != null)// 初始化在线用户列表
                    getOnlineUserVM();
                if (sdkContext != null)
                    sdkContext.getGlobalVM().onRoomLaunchSuccess();
                // Success carries the message of the queue's current item rather than a fixed
                // string.
                lpLaunchListener.onLaunchSuccess(LiveRoomImpl.this, queue.getPointTaskItem().msg);
            }
        }).start();
    }

    @Override
    public void joinWorkShop(final LPLaunchListener listener) {
        LPFileLog.d(LiveRoomImpl.class, "join workshop");
        Log.d("WorkShop", "join workShop");
        if (sdkContext == null)
            return;
        sdkContext.setLaunchListener(listener);
        sdkContext.createWorkShopTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue queue) {
            }

            @Override
            public void onItemStart(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem item) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue,
                                                       LPSDKTaskQueue.TaskItem step) {
                // A failed step stops the queue, so a failed join is not reported as a success.
                return step.getError() != null;
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue queue) {
                // The speak queue view model is re-bound to the player only if one is cached;
                // after releaseBeforeJoinWorkShop it is null unless something requested it again.
                if (speakQueueVM != null)
                    speakQueueVM.setPlayer();
                listener.onLaunchSuccess(LiveRoomImpl.this, "进入教室");
            }
        }).start();
    }

    @Override
    public void onStepEvent() {
        if (sdkContext != null)
            sdkContext.onStepEvent();
    }


    @Override
    public LPChatExtension getChatExtension() {
        if (sdkContext == null) {
            return new LPChatExtension();
        }
        return sdkContext.getChatExtension();
    }

    @Override
    public void changeExtension(LPChatExtension extension) {
        if (sdkContext == null)
            return;
        sdkContext.changeChatExtension(extension);
    }

    @Override
    public LPHubbleManager getHubbleManager() {
        return sdkContext != null ? sdkContext.getHubbleManager() : null;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    public void setClassReDirectConfig(LPResClassDirectModel model) {
        if (sdkContext != null)
            sdkContext.setClassRedirectConfig(model);
    }

    @Override
    public boolean isLiveRoom() {
        return true;
    }

    @Override
    public void setIsOpenCastScreenMode(boolean isOpenCastScreenMode) {
        this.isOpenCastScreenMode = isOpenCastScreenMode;
        if (sdkContext != null)
            sdkContext.setIsOpenCastScreenMode(isOpenCastScreenMode);
    }

    /**
     * Starts as false, so getAudioType uses xstreamAudioModel in XStream_SDK rooms until
     * cast-screen mode is turned on.
     */
    private boolean isOpenCastScreenMode;

    @Override
    public Observable<LPShortResult> setLiveDotInfo(LPDotInfo lpDotInfo) {
        return sdkContext.getWebServer().setLiveDotInfo(lpDotInfo);
    }

    @Override
    public Observable<LPShortResult> submitFeedback(LPFeedbackInfo lpFeedbackInfo) {
        if (sdkContext != null) {
            lpFeedbackInfo.deviceVersion = sdkContext.getDeviceBrand() + " " + sdkContext.getSystemModel() + " android" + sdkContext.getSystemVersion();
            lpFeedbackInfo.appVersion = sdkContext.getAppVersion();
            return sdkContext.getWebServer().submitFeedback(lpFeedbackInfo);
        }
        return null;
    }

    @Override
    public Observable<LPGroupMapModel> requestGroupMap(String url) {
        if (sdkContext == null) {
            return null;
        }
        return sdkContext.getWebServer().requestGroupMap(url);
    }

    @Override
    public boolean isPlayBackOffline() {
        return false;
    }

    @Override
    public void stopRSCheck() {
        if (sdkContext != null)
            sdkContext.stopRSCheck();
    }

}
