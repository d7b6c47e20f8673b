/*
 * Holds the shared state of one live room session and builds the task queues that enter it. The
 * initial queue runs a network check, a quick enter-room HTTP request and a room server connect
 * and login; separate queues handle room switching, chat server login and workshop joining. The
 * inner task items read and write this object's fields directly: masterLoginModel, mRoomInfo,
 * mRoomToken, mCurrentUser and lpPartnerConfig. So setUser and setRoomInfo must come before any
 * queue starts, and the quick enter step must succeed before the room server step reads its data.
 * Collaborators such as the servers, AV manager, view models and hubble manager are created
 * lazily, cached in fields and released by onDestroy, switchRoom or releaseBeforeRedirect. Room
 * server failures feed an automatic reconnect queue and a 30-second connection check, and most
 * steps send status reports through the hubble manager.
 */
package com.zenberix.livecore.context;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.JsonObject;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.launch.LPFeatureConfig;
import com.zenberix.livecore.launch.LPLaunchListener;
import com.zenberix.livecore.launch.LPRoomInfo;
import com.zenberix.livecore.launch.LaunchQueueExecuteProxy;
import com.zenberix.livecore.listener.OnDetectResultCallBack;
import com.zenberix.livecore.manager.GTLPHubbleManager;
import com.zenberix.livecore.manager.HKLPHubbleManager;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.manager.LPNotificationManager;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPDetectResultModel;
import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.models.LPXStreamConfigModel;
import com.zenberix.livecore.models.chatresponse.LPResChatLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResClassDirectModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginModel;
import com.zenberix.livecore.models.roomresponse.LPStudyLiveDefinition;
import com.zenberix.livecore.network.LPChatServer;
import com.zenberix.livecore.network.LPRoomServer;
import com.zenberix.livecore.network.LPWebServer;
import com.zenberix.livecore.network.ZenberixDNS;
import com.zenberix.livecore.utils.LPFileLog;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPLogger;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSDKTaskQueue;
import com.zenberix.livecore.utils.LPTimeUtil;
import com.zenberix.livecore.utils.PackageUtils;
import com.zenberix.livecore.utils.UAUtil;
import com.zenberix.livecore.viewmodels.impl.LPDebugViewModel;
import com.zenberix.livecore.viewmodels.impl.LPGlobalViewModel;
import com.zenberix.livecore.viewmodels.impl.LPMediaViewModel;
import com.zenberix.livecore.wrapper.LPAVManager;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPPlayerType;
import com.zenberix.livecore.wrapper.impl.LPAVManagerImpl;
import com.zenberix.livecore.wrapper.model.LPAVMediaModel;
import com.zenberix.livecore.wrapper.model.LPMediaServerInfoModel;
import com.zenberix.livecore.wrapper.model.LPReportParams;
import com.zenberix.log.ZenbeRixFileLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner task classes are non-static and write their results into these fields, so a task that
 * succeeds leaves its data here for the tasks queued after it.
 */
public class LPSDKContextImpl implements LPSDKContext {

    /**
     * Log tag shared by the workshop redirect path: setClassRedirectConfig, TaskItemJoinWorkShop,
     * createWorkShopTaskQueue and the workshop branch of the chat login.
     */
    private static final String TAG_WORKSHOP = "WorkShop";

    /**
     * Used for shared preferences, package metadata and the application context given to the
     * servers; networkDetect also casts it to Activity to post work to the UI thread.
     */
    private Context context;

    /**
     * Built lazily by getRoomServer, which also attaches the failure, state-change and error
     * subscriptions; setting it to null makes the next getRoomServer call build a fresh server
     * with fresh subscriptions.
     */
    private LPRoomServer mRoomServer;
    private LPEnterRoomNative mEnterRoomResult; // 直播间初始接口返回，主播间或子直播间
    private LPEnterRoomNative.LPPartnerConfig lpPartnerConfig; // partnerConfig
    private LPGroupMapModel groupMap;
    private LPChatServer chatServer;
    private LPMediaViewModel mediaViewModel;
    private LPGlobalViewModel globalViewModel;
    private LPChatExtension extension;
    /**
     * Created lazily by getAVManager and initialised with master login data after quick enter,
     * after a room-switch login, or in workshop mode; switchRoom, releaseBeforeRedirect and
     * onDestroy destroy it and null the field.
     */
    private LPAVManager avManager;
    /**
     * Statistics reporter created by getHubbleManager; its concrete class depends on the
     * listener's isGsx flag at the moment of first use.
     */
    private LPHubbleManager hubbleManager;
    private LPNotificationManager mNotificationManager;
    /**
     * Set first by setRoomInfo, then replaced by processRoomEnterFromHttpServer and by every
     * parent/child swap, so it names the room that the next room server and chat server logins
     * use.
     */
    private LPRoomInfo mRoomInfo;
    private String partnerId; // 直播间partnerid 合作渠道id
    /**
     * Token sent with the room server and chat server logins; it is swapped together with
     * mRoomInfo whenever the user moves between parent and child room.
     */
    private String mRoomToken;
    private LPSignalUserLoginModel mCurrentUser; // 当前登录用户
    /**
     * Filled from active user lists wherever an entry's type is Teacher, so the last teacher in a
     * list wins; firstFrameReport and onStepEvent parse its userId as an int, and switchRoom
     * clears it.
     */
    private LPUserModel mTeacherUser;

    private LPDebugViewModel debugViewModel;

    /**
     * Host callbacks; while this is null, getRoomListener installs a default listener, but the DNS
     * callbacks read the field directly and return null until one exists.
     */
    private OnLiveRoomListener liveRoomListener;

    /**
     * Set by updateBGState and checked by onFirstFrameEvent to decide whether a "51" event also
     * closes the first-frame step.
     */
    private boolean isBackground;

    //当前回调状态
    private ObservableEmitter<String> lpLaunchStepsEmitter;

    /**
     * Cold observable made once in the constructor: each new subscriber replaces
     * lpLaunchStepsEmitter, so only the latest subscriber receives the step types pushed by
     * firstFrameReport.
     */
    private Observable<String> lpLaunchStepsObservable;

    //外部传入deployType
    private LPConstants.LPDeployType deployType;

    /**
     * Last quick enter response; processRoomEnterFromHttpServer assigns it together with
     * mEnterRoomResult, so both refer to the same object after quick enter.
     */
    private LPEnterRoomNative roomNative;

    //主播间登录结果
    private LPLoginModel masterLoginModel;

    //子直播间登录结果
    private LPResRoomLoginModel mRoomLoginModel;

    /**
     * Workshop redirect data; isReDirect is true only when it is non-null and teamStart is set,
     * and the chat login and the room-switch AV reinit branch on that.
     */
    private LPResClassDirectModel classReDirectModel;
    //子直播间登录的chatLoginModel
    private LPResChatLoginModel mChatLoginModel;

    // 封装 partnerid 和 userid 的私有数据
    private String mEnterRoomSign;

    // 封装的统计所需参数model
    private LPMediaModel mediaInfo;

    /**
     * Forwards the player's first-frame video size into videoSizeChangePublishSubject; it is
     * reassigned each time the AV manager is initialised and disposed in onDestroy.
     */
    private Disposable disposableOfVideoSizeChange;

    /**
     * Created on first use by getVideoSizeChangePublishSubject, so every first-frame forwarder
     * publishes into the same subject.
     */
    private PublishSubject<LPVideoSizeModel> videoSizeChangePublishSubject;

    /**
     * Taken from every room server login response, including ones with a failure code, and
     * overwritten by resetSession.
     */
    private String session;

    /**
     * Becomes true the first time resetSession runs; no shown code sets it back to false.
     */
    private boolean hasRestSession;

    /**
     * Created only when the partner config's ms section has a non-empty wssIp, and then only its
     * url is copied.
     */
    private LPIpAddress lpIpAddressMS;

    /**
     * Counts automatic parent/child switches asked for by successful room server logins
     * (switchClassV2 == 1). Only three are followed, so a fourth request is treated as a plain
     * success, and any non-zero login code resets the count to 0.
     */
    private int switchLimit = 0;

    private boolean isCommentAvailable = true;

    private String reportIndex = "";// 进入教室终端计时id

    /**
     * Set when the quick enter active user list has at least one entry; the next "61" first-frame
     * report is sent as "71" instead and clears it.
     */
    private boolean streamingFromQuickInfo = false;

    /**
     * Created on first use by getReLoginPublishSubject and handed out as the same instance
     * afterwards.
     */
    private PublishSubject<Integer> reLoginPublishSubject;

    /**
     * Turned on only when the dns-check low-flow request returns result "true"; while it is false,
     * networkDetect returns at once.
     */
    private boolean isNetworkDetect = false;

    //请求统计小流量Subscription
    private Disposable subscriptionOfRequestLowFlow;

    //请求统计小流量Subscription for HttpDNS
    private Disposable subscriptionOfHttpDnsSmallFlow;

    // RS 连接 retry count
    private int reconnectTimer = 1;

    // RS 连接上报计时id
    private String rsIndex;

    //重连
    private LPSDKTaskQueue reconnectQueue;
    //初始化重连队列
    private LPSDKTaskQueue initiateTaskQueue;
    //检测rs连接状态
    private Disposable disposeOfCheckRsConnectState;
    //延时暂停计时器
    private Disposable subscriptionOfPauseTimer;
    //错误监听
    private Disposable subscriptionOfRoomServerFailure;
    //连接状态监听
    private Disposable subscriptionOfRoomServerStateChange;
    //超时监听
    private Disposable subscriptionOfRoomServerErrorInfo;
    //全局网络状态监听
    private Disposable disposableOfGlobalNetStatus;
    //用于统计直播间下行用的linkType
    private LPConstants.LPLinkType downLinkType = LPConstants.LPLinkType.UDP;

    // 老师切换RS所需数据
    private boolean isParentRoom = false;
    /**
     * Set by createRoomTaskQueue and by an in-login parent/child switch. The next successful room
     * server login outside a redirect reinitialises the AV manager and clears it, and while it is
     * set a final login failure calls showSwithRoomError on the host.
     */
    private boolean isSwitchRoomConnectionTask = false;

    public String getSession() {
        return session;
    }

    /**
     * reportIndex is fixed here from the creation time and reused as playIndex in every report
     * this context sends.
     */
    public LPSDKContextImpl(Context context, LPConstants.LPDeployType deployType) {
        this.context = context;
        this.deployType = deployType;
        reportIndex = LPTimeUtil.fromIndex(new Date());
        if (lpLaunchStepsObservable == null) {
            // The emitter is only captured when someone subscribes, so launch steps fired before
            // the first subscription are dropped by the null check in firstFrameReport.
            lpLaunchStepsObservable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    lpLaunchStepsEmitter = emitter;
                }
            });
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        initiateTaskQueue = new LPSDKTaskQueue(listener);
        initiateTaskQueue.addTaskItem(new TaskItemNetCheck(null)); // 0. 开启网络 改变状态变量
        initiateTaskQueue.addTaskItem(new TaskItemRoomQuickEnter(null)); // 1. 轻量级进入教室(快速进入)
        initiateTaskQueue.addTaskItem(new TaskItemRoomServer(null)); // 4. 连接和登录RoomServer
        return initiateTaskQueue;
    }


    /**
     * Succeeds with true on the first connectivity event that is not disconnected, disconnecting
     * or unknown; any of those three states fails the item with a network error naming the
     * connection type.
     */
    private class TaskItemNetCheck extends LPSDKTaskQueue.TaskItem<Boolean> {
        private Disposable connectivitySubscription;

        TaskItemNetCheck(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
            msg = "检测网络";
            tag = "checkNet";
        }

        @Override
        public void run() {
            connectivitySubscription = ReactiveNetwork.observeNetworkConnectivity(getContext().getApplicationContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Connectivity>() {
                        @Override
                        public void accept(Connectivity connectivity) {
                            LPLogger.i("network is : " + connectivity.typeName());
                            NetworkInfo.State state = connectivity.state();
                            // Unsubscribing before setting a result means only the first
                            // connectivity event decides the item, and later network changes
                            // cannot report a second result.
                            LPRxUtils.unSubscribe(connectivitySubscription);
                            if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.UNKNOWN ||
                                    state == NetworkInfo.State.DISCONNECTING) {
                                setError(LPError.getNewError(LPError.CODE_ERROR_NETWORK_FAILURE, "网络错误，当前网络为 " + connectivity.typeName()));
                                // Static flag on LPHubbleManager, set only on the failure path
                                // here.
                                LPHubbleManager.isReEnterRoom = true;
                            } else {
                                setResult(true);
                            }
                        }
                    });
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(connectivitySubscription);
        }
    }

    /**
     * Fetches quick enter-room data by trying the DNS request first and the plain request on any
     * DNS error; either success goes through execute, and only the failure of the plain request
     * fails the item.
     */
    class TaskItemRoomQuickEnter extends LPSDKTaskQueue.TaskItem<LPEnterRoomNative> {

        private Disposable subscriptionOfRequest;

        private Disposable subscriptionOfRequestDNS;

        TaskItemRoomQuickEnter(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
            msg = "获取课程信息";
            tag = LaunchQueueExecuteProxy.PHP;
        }

        @Override
        public void run() {
            // The step11 timestamp and step event are recorded before the request, and execute
            // records step12 when a response arrives; both are measured against LiveRoomImpl.time
            // for the log line.
            long time = System.currentTimeMillis();
            LPLogger.e("play_ana", time + " call fast php server " + (time - LiveRoomImpl.time));
            LPHubbleManager.stepMap.put("step11", String.valueOf(time));
            onStepEvent();
            subscriptionOfRequestDNS = getWebServer().requestEnterRoomQuickDNS(
                    mRoomInfo.roomId, mCurrentUser.number, mCurrentUser.name, mCurrentUser.type,
                    mCurrentUser.avatar, mEnterRoomSign)
                    .subscribe(new Consumer<LPEnterRoomNative>() {
                        @Override
                        public void accept(@NonNull LPEnterRoomNative enterRoomNative) throws Exception {
                            LPRxUtils.dispose(subscriptionOfRequestDNS);
                            execute(enterRoomNative);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // The fallback sends exactly the same parameters as the DNS request
                            // and differs only in the web server method used.
                            subscriptionOfRequest = getWebServer().requestEnterRoomQuick(
                                    mRoomInfo.roomId, mCurrentUser.number, mCurrentUser.name, mCurrentUser.type,
                                    mCurrentUser.avatar, mEnterRoomSign)
                                    .subscribe(new Consumer<LPEnterRoomNative>() {
                                        @Override
                                        public void accept(@NonNull LPEnterRoomNative enterRoomNative) throws Exception {
                                            LPRxUtils.dispose(subscriptionOfRequest);
                                            execute(enterRoomNative);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            // The error is set on the item and also sent to the
                                            // launch listener with this item's msg as the step
                                            // label, and the reason is written to the file log.
                                            setError(LPError.getNewError(throwable));
                                            if (lpLaunchListener != null) {
                                                LPFileLog.d(LPSDKContextImpl.class, "requestEnterRoomQuick failed reason : " + throwable.getMessage());
                                                lpLaunchListener.onLaunchError(LPError.getNewError(throwable), msg);
                                            }
                                        }
                                    });
                            // The two low-flow checks start only on this path, alongside the
                            // fallback request and not after it; when the DNS request succeeds
                            // neither runs, so isNetworkDetect stays false and networkDetect does
                            // nothing.
                            requestLowFlow();
                            requestHttpDnsSmallFlow();
                        }
                    });
        }


        /**
         * Stores the response through processRoomEnterFromHttpServer, then takes login data and
         * the active user list from the parent room section when enterRoomType is "1" and parent
         * info exists, or from the room itself otherwise. It initialises the AV manager before the
         * room server step, so playback of listed users can start early.
         */
        private void execute(LPEnterRoomNative enterRoomNative) {
            LPFileLog.d(LPSDKContextImpl.class, "requestEnterRoomQuick success");
            long time = System.currentTimeMillis();
            LPLogger.e("play_ana", time + " php fast server back " + (time - LiveRoomImpl.time));
            processRoomEnterFromHttpServer(enterRoomNative);
            LPHubbleManager.stepMap.put("step12", String.valueOf(time));
            onStepEvent();
            onFirstFrameEvent("12");


            List<LPResRoomActiveUserModel> quickActiveUserList;

            LPMediaServerInfoModel msi = new LPMediaServerInfoModel();


            // The check reads enterRoomNative while the branches read roomNative; they are the
            // same object because processRoomEnterFromHttpServer has just assigned it.
            if (enterRoomNative.enterRoomType.equals("1") && enterRoomNative.parentRoomInfo != null) {
                masterLoginModel = roomNative.parentRoomInfo.masterLoginInfo;
                msi.roomId = roomNative.parentRoomInfo.parentRoomInfo.roomId;
                quickActiveUserList = roomNative.parentRoomInfo.quickActiveUser.user_list;
            } else {
                masterLoginModel = roomNative.masterLoginInfo;
                msi.roomId = mRoomInfo.roomId;
                quickActiveUserList = roomNative.quickActiveUser.user_list;
            }

            // The stream token arrives at the top level of the response rather than inside the
            // chosen login model, so it is copied onto that model here.
            masterLoginModel.xStreamToken = enterRoomNative.xStreamToken;
            mCurrentUser.userId = String.valueOf(masterLoginModel.userId); // 设置本地userId
            msi.cdnDomains = masterLoginModel.cdnDomains;
            // Both directions start on UDP whatever the partner preferences say; the preferred
            // link types are applied only after a room-switch login.
            msi.upLinkType = msi.downLinkType = LPConstants.LPLinkType.UDP;
            //加入轮询
            msi.downLinkServerList = masterLoginModel.downlinkServerList;
            msi.upLinkServerList = masterLoginModel.uplinkServerList;
            getAVManager().init((int) masterLoginModel.userId, msi);
            // Each first-frame size from the player is republished on the shared subject and also
            // triggers a file-log upload check.
            disposableOfVideoSizeChange = getAVManager().getPlayer().getObservableOfFirstFrame().subscribe(new Consumer<LPVideoSizeModel>() {
                @Override
                public void accept(@NonNull LPVideoSizeModel lpVideoSizeModel) throws Exception {
                    getVideoSizeChangePublishSubject().onNext(lpVideoSizeModel);
                    ZenbeRixFileLogger.getInstance().checkAndUpload();
                }
            });

            // Every listed user's media model goes to the media view model as a fast video user,
            // and any entry at all sets streamingFromQuickInfo; an empty list leaves both the
            // teacher and the flag as they were.
            for (LPResRoomActiveUserModel user : quickActiveUserList) {
                if (user.getType() == LPConstants.LPUserType.Teacher) {
                    setTeacherUser(user);
                }
                getMediaVM().setFastVideoUser(user.getMediaModel());
                streamingFromQuickInfo = true;
            }
            setResult(enterRoomNative);
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscriptionOfRequest);
            LPRxUtils.unSubscribe(subscriptionOfRequestDNS);
        }

    }


    /**
     * Used only by createRoomTaskQueue. It requests master login info for the enter-room
     * response's own room id, sending "2" when isParentRoom is true and "1" otherwise, the same
     * values as CHILD_ROOM_MARK and PARENT_ROOM_MARK. It tries the DNS request first and falls
     * back to the plain one.
     */
    private class TaskItemGetMasterInfo extends LPSDKTaskQueue.TaskItem<LPLoginModel> {
        private Disposable subscription;

        private Disposable subscriptionDNS;

        TaskItemGetMasterInfo(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
            msg = "连接教室";
            tag = LaunchQueueExecuteProxy.MS;
        }

        @Override
        public void run() {
            // The room id comes from getEnterRoomConfig().roomInfo, not from mRoomInfo, so it is
            // the room returned by quick enter even after a parent/child swap has changed
            // mRoomInfo.
            subscriptionDNS = getWebServer().requestMasterInfoDNS(isParentRoom ? "2" : "1", String.valueOf(getEnterRoomConfig().roomInfo.roomId), mCurrentUser.avatar, mCurrentUser.getName(), mCurrentUser.getNumber(), partnerId, mCurrentUser.type, mEnterRoomSign)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPLoginModel>() {
                        @Override
                        public void accept(@NonNull LPLoginModel lpLoginModel) throws Exception {
                            LPRxUtils.dispose(subscriptionDNS);
                            execute(lpLoginModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            subscription = getWebServer().requestMasterInfo(isParentRoom ? "2" : "1", String.valueOf(getEnterRoomConfig().roomInfo.roomId), mCurrentUser.avatar, mCurrentUser.getName(), mCurrentUser.getNumber(), partnerId, mCurrentUser.type, mEnterRoomSign)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<LPLoginModel>() {
                                        @Override
                                        public void accept(@NonNull LPLoginModel lpLoginModel) throws Exception {
                                            LPRxUtils.dispose(subscription);
                                            execute(lpLoginModel);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            setError(LPError.getNewError(throwable));
                                            if (lpLaunchListener != null) {
                                                lpLaunchListener.onLaunchError(LPError.getNewError(throwable), msg);
                                            }
                                        }
                                    });
                        }
                    });
            // This runs right after subscribing, before any response arrives, so a room without a
            // type is treated as Multi and the following room server login uses the Limit speak
            // state.
            if (mRoomInfo.roomType == null) {
                mRoomInfo.roomType = LPConstants.LPRoomType.Multi;
            }

        }

        /**
         * Replacing masterLoginModel makes the following room server item connect to this
         * response's room server URL and proxies. A teacher in the active list becomes
         * mTeacherUser, while a missing list keeps the old teacher.
         */
        private void execute(LPLoginModel lpLoginModel) {
            getHubbleManager().enterRoomPayloadPut("time_ms_connect",
                    String.valueOf(System.currentTimeMillis()));
            masterLoginModel = lpLoginModel;
            mCurrentUser.userId = String.valueOf(lpLoginModel.userId);
            if (lpLoginModel.activeUser != null && lpLoginModel.activeUser.user_list != null) {
                for (LPResRoomActiveUserModel user : lpLoginModel.activeUser.user_list) {
                    if (user.getType() == LPConstants.LPUserType.Teacher) {
                        setTeacherUser(user);
                    }
                }
            }
            setResult(lpLoginModel);
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscription);
            LPRxUtils.unSubscribe(subscriptionDNS);
        }
    }

    /**
     * Null until quick enter succeeds; getFeatureConfig and the room server item dereference it.
     */
    @Override
    public LPEnterRoomNative getEnterRoomConfig() {
        return mEnterRoomResult;
    }

    @Override
    public LPRoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * Returns an empty string rather than null before setRoomInfo has run.
     */
    @Override
    public String getRoomId() {
        if (mRoomInfo != null) {
            return String.valueOf(mRoomInfo.roomId);
        } else {
            return "";
        }
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    /**
     * Installs a default listener on first call so callers need no null checks. It does nothing or
     * returns fixed values: "-1" for memory and CPU, false for tiny group and Gsx, empty strings,
     * 0 and an empty array. setLiveRoomListener replaces it.
     */
    @Override
    public OnLiveRoomListener getRoomListener() {
        if (liveRoomListener == null) {
            liveRoomListener = new OnLiveRoomListener() {
                @Override
                public String getSession() {
                    return "";
                }

                @Override
                public void setxstreamAudioModel(int audioModel) {
                }

                @Override
                public List<LPExpressionModel> getEmoji() {
                    // No host supplies emoji: the room keeps the expressions of its partner config.
                    return lpPartnerConfig == null ? null : lpPartnerConfig.expressions;
                }

                @Override
                public void onRoomConnectStateChange(LPConstants.RoomConnectState state) {

                }

                @Override
                public void onAudioRecordByteBuffer(ByteBuffer buffer) {
                }

                @Override
                public void onAudioRecordByteBuffer(ByteBuffer buffer, int sessionId) {

                }

                @Override
                public void FirstFrameCallBack() {

                }

                @Override
                public String getMemoryInfo() {
                    return "-1";
                }

                @Override
                public String getCPUUsage() {
                    return "-1";
                }

                @Override
                public String getCPUUsageSys() {
                    return "-1";
                }

                @Override
                public String getCPUUsageApp() {
                    return "-1";
                }

                @Override
                public boolean isUseTinyGroup() {
                    return false;
                }

                @Override
                public boolean isGsx() {
                    return false;
                }

                @Override
                public void getDetectResult(String domain, String ip, OnDetectResultCallBack callback) {
                }

                @Override
                public String getAppGroupId() {
                    return "";
                }

                @Override
                public String getLessonId() {
                    return "";
                }

                @Override
                public void showSwithRoomError() {
                }

                @Override
                public void iframeReport(String jsonContent) {
                }

                @Override
                public void onError(LPError error) {
                    // Without a host listener, errors are only written to the Android log.
                    Log.e("LiveRoomError", "code:" + error.getCode() +" message:"+error.getMessage());
                }

                @Override
                public void onPlayLag(int distance) {
                }

                @Override
                public int getSendForbidTime() {
                    return 0;
                }

                @Override
                public String[] onHttpDnsLookUp(String host) {
                    // Once this default is installed, the DNS callbacks in getRoomServer and
                    // getWebServer get an empty array instead of null.
                    return new String[0];
                }

                @Override
                public void onAVSwitchCallback(LPConstants.AVSwitchType switchType) {

                }
            };
        }
        return liveRoomListener;
    }

    @Override
    public void setLiveRoomListener(OnLiveRoomListener roomListener) {
        this.liveRoomListener = roomListener;
    }

    @Override
    public LPResClassDirectModel getReDirectModel() {
        return classReDirectModel;
    }

    @Override
    public void setClassRedirectConfig(LPResClassDirectModel reDirectModel) {
        Log.d(TAG_WORKSHOP, "set class redirect config");
        this.classReDirectModel = reDirectModel;
        //设置rs连接的common Params为workshop的
        HashMap<String, Object> commonParamsMap = new HashMap<>();
        commonParamsMap.put("class_id", String.valueOf(reDirectModel.targetClassId));
        commonParamsMap.put("user_id", String.valueOf(masterLoginModel.userId));
        getRoomServer().setInitCommonParams(commonParamsMap);
    }

    @Override
    public boolean isReDirect() {
        // A redirect config whose teamStart is false counts as not redirected.
        return classReDirectModel != null && classReDirectModel.teamStart;
    }

    @Override
    public LPLoginModel getMasterInfo() {
        return masterLoginModel;
    }

    @Override
    public LPEnterRoomNative getNativeInfo() {
        return roomNative;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setRoomInfo(LPRoomInfo mRoomInfo) {
        this.mRoomInfo = mRoomInfo;
    }

    @Override
    public void setTeacherUser(LPUserModel teacher) {
        mTeacherUser = teacher;
    }

    public void changeGroupMap(LPGroupMapModel groupMapModel) {
        groupMap = groupMapModel;
    }

    @Override
    public void changeChatExtension(LPChatExtension chatExtension) {
        extension = chatExtension;
    }

    @Override
    public LPSDKTaskQueue createRoomTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        isSwitchRoomConnectionTask = true;
        LPSDKTaskQueue taskQueue = new LPSDKTaskQueue(listener);
        taskQueue.addTaskItem(new TaskItemGetMasterInfo(null));
        taskQueue.addTaskItem(new TaskItemRoomServer(null));
        initiateTaskQueue = taskQueue;
        return taskQueue;
    }

    @Override
    public LPSDKTaskQueue createChatTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        LPSDKTaskQueue taskQueue = new LPSDKTaskQueue(listener);
        taskQueue.addTaskItem(new TaskItemChatServer(null));
        return taskQueue;
    }

    /**
     * Connects and logs in to the room server. On an error or a 10-second login timeout it retries
     * through roomServerProxyList one entry per failure, then fails the item. retryIndex is never
     * reset, so with two proxies an item makes three attempts in all: the primary, proxy 0 and
     * proxy 1.
     */
    private class TaskItemRoomServer extends LPSDKTaskQueue.TaskItem<LPResRoomLoginModel> {

        private Disposable subscription;

        private int retryIndex = 0;

        private String retryAddress;

        TaskItemRoomServer(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
            msg = "获取教室信息";
            tag = LaunchQueueExecuteProxy.RS;
        }

        @Override
        public void run() {
            LPRoomServer rs = getRoomServer();
            // A server that is still connected is dropped and reported with status "6" first, so a
            // retry or reconnect starts on a fresh socket.
            if (rs.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                rs.disconnect();
                onRSConnectStatusReport("6", "");
            }
            // retryAddress is used once and cleared, so a later run that follows no fresh failure
            // goes back to the primary URL.
            rs.setAddress(retryAddress != null ? retryAddress : masterLoginModel.roomServer.url);
            retryAddress = null;
            rs.setBackupIpAddrs(masterLoginModel.roomServerProxyList);
            HashMap<String, Object> commonParamsMap = new HashMap<>();
            commonParamsMap.put("class_id", String.valueOf(mRoomInfo.roomId));
            commonParamsMap.put("user_id", String.valueOf(masterLoginModel.userId));
            rs.setInitCommonParams(commonParamsMap);
            LPFileLog.d(LPSDKContextImpl.class, "room server connect");
            rs.connect();
            rsIndex = LPTimeUtil.fromIndex(new Date());
            onRSConnectStatusReport("1", "");
            LPConstants.LPSpeakState speakState;

            // With no parent info the room counts as the parent. Otherwise it is the parent only
            // when the room being joined differs from the response's own room, as happens when
            // processRoomEnterFromHttpServer picked parentRoomInfo for enterRoomType "1".
            if (mEnterRoomResult.parentRoomInfo == null) {
                isParentRoom = true;
            } else {
                isParentRoom = !(mRoomInfo.roomId == mEnterRoomResult.roomInfo.roomId);
            }
            mEnterRoomResult.isParentRoom = isParentRoom;

            if (mRoomInfo.roomType == LPConstants.LPRoomType.Multi) {
                speakState = LPConstants.LPSpeakState.Limit;
            } else {
                speakState = LPConstants.LPSpeakState.Free;
            }

            getHubbleManager().enterRoomPayloadPut("time_rs_connect", String.valueOf(System.currentTimeMillis()));
            // The subscription is made before rs.login is called below, so the login response
            // arrives after someone is listening.
            subscription = rs.getObservableOfLogin().timeout(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPResRoomLoginModel>() {
                        @Override
                        public void accept(@NonNull LPResRoomLoginModel lpResRoomLoginModel) throws Exception {
                            handleRoomServerLoginRes(lpResRoomLoginModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LPFileLog.d(LPSDKContextImpl.class, "room server login failed reason : " + throwable.getMessage());
                            if (retryIndex < masterLoginModel.roomServerProxyList.size()) {
                                retryAddress = masterLoginModel.roomServerProxyList.get(retryIndex).url;
                                rs.disconnect();
                                retryIndex++;
                                // The recursive run reuses this item: it disconnects the socket,
                                // connects to retryAddress, subscribes again and logs in again.
                                TaskItemRoomServer.this.run();
                            } else {
                                rs.disconnect();
                                handleFinalError(throwable);
                            }

                        }
                    });

            if (!isParentRoom) {
                mCurrentUser.groupId = 0; //子直播间groupId为0，主直播间群组不做区分
            }

            if (getRoomListener().isUseTinyGroup()) {
                mCurrentUser.appGroupId = getRoomListener().getAppGroupId();
            }
            // Device id and app version are refreshed on every attempt before the user model is
            // sent in the login.
            mCurrentUser.deviceId = HubbleStatisticsSDK.getDeviceId();
            mCurrentUser.appVersion = PackageUtils.getVersionName(context);
            LPFileLog.d(LPSDKContextImpl.class, "room server login");
            // Needs lpPartnerConfig from quick enter; the teacher's preferred link type and the
            // consistency flag are sent with every login, whatever the current user's role.
            rs.login(mRoomInfo.title, speakState, mCurrentUser, mRoomToken,
                    lpPartnerConfig.liveTeacherPreferredLinkType.getType(),
                    lpPartnerConfig.liveLinkTypeConsistency, getPartnerId(), getRoomListener().getLessonId());
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscription);
        }

        /**
         * Timeouts skip the status "5" report but still go to onRSErrorReport. The item then
         * reports a disconnect ("6") and fails with the generic room server error, without calling
         * the launch listener.
         */
        private void handleFinalError(Throwable throwable) {
            if (isSwitchRoomConnectionTask && liveRoomListener != null) {
                liveRoomListener.showSwithRoomError();
            }

            if (!throwable.toString().contains("TimeoutException")) {
                onRSConnectStatusReport("5", throwable.toString());
            }

            getHubbleManager().onRSErrorReport(throwable.toString(), "5327028541679616", "loginRS", ZenberixDNS.getInstance().getDnsAddress(masterLoginModel != null ? masterLoginModel.roomServer.url : ""));
            LPRxUtils.unSubscribe(subscription);
            onRSConnectStatusReport("6", "");
            setError(LPError.getNewError(LPError.CODE_ERROR_ROOMSERVER_FAILED));
            LPFileLog.d(LPSDKContextImpl.class, "room server login failed reason : " + throwable.getMessage());
        }

        /**
         * Login code 0 is success, 2 means the room is full, 3 means the user was kicked, and any
         * other non-zero code is a generic failure. Failures are set on the item and sent to the
         * launch listener.
         */
        private void handleRoomServerLoginRes(LPResRoomLoginModel lpResRoomLoginModel) {
            LPFileLog.d(LPSDKContextImpl.class, "room server login success ");
            LPRxUtils.dispose(subscription);
            onRSConnectStatusReport("4", "");

            // The session is stored before the code is checked, so even a rejected login replaces
            // it.
            session = lpResRoomLoginModel.session;

            if (lpResRoomLoginModel.code != 0) {
                switchLimit = 0;
                Log.i("LPEnterRoomNative", "RoomServer:code" + lpResRoomLoginModel.code);

                if (lpResRoomLoginModel.code == 2) {
                    setError(LPError.getNewError(LPError.CODE_ERROR_MAX_STUDENT, "房间人数超过限制"));
                    if (lpLaunchListener != null) {
                        lpLaunchListener.onLaunchError(LPError.getNewError(LPError.CODE_ERROR_MAX_STUDENT, "房间人数超过限制"), msg);
                    }
                } else if (lpResRoomLoginModel.code == 3) {
                    setError(LPError.getNewError(LPError.CODE_ERROR_LOGIN_KICK_OUT, "您已被踢出房间"));
                    if (lpLaunchListener != null) {
                        lpLaunchListener.onLaunchError(LPError.getNewError(LPError.CODE_ERROR_LOGIN_KICK_OUT, "您已被踢出房间"), msg);
                    }
                } else {
                    setError(LPError.getNewError(LPError.CODE_ERROR_ROOMSERVER_FAILED, "enter roomserver failed"));
                    if (lpLaunchListener != null) {
                        lpLaunchListener.onLaunchError(LPError.getNewError(LPError.CODE_ERROR_ROOMSERVER_FAILED, "roomserver登录失败"), msg);
                    }
                }
            } else { // 切换教室成功则执行重连
                Log.i("LPEnterRoomNative", "RoomServer:switchClassV2" + lpResRoomLoginModel.switchClassV2);
                Log.i("LPEnterRoomNative", "RoomServer:isParentRoom" + isParentRoom);
                // On success the server may request a move between parent and child rooms. Up to
                // three such moves swap user, room and token, rebuild the room server and insert a
                // new room server item instead of finishing this one.
                if (lpResRoomLoginModel.switchClassV2 == 1 && switchLimit < 3) {
                    ++switchLimit;
                    Log.i("LPEnterRoomNative", "RoomServer:isParentRoom" + isParentRoom);
                    // Dropping this item's login subscription first keeps the old server from
                    // delivering anything to it while it is being torn down.
                    onCancel();
                    try {
                        // The same swap as switchRoomData, decided by isParentRoom from the run
                        // that led to this login.
                        LPEnterRoomNative.LPEnterRoomUser user;
                        if (isParentRoom) {
                            Log.i("LPEnterRoomNative", "--------------->switch to child");
                            user = getEnterRoomConfig().userData;
                            mCurrentUser.groupId = 0;
                            mCurrentUser.number = checkUserNumber(user.number);
                            mCurrentUser.avatar = user.avatar;
                            mCurrentUser.type = user.type;
                            mRoomInfo = getEnterRoomConfig().roomInfo;
                            mRoomToken = getEnterRoomConfig().token;
                        } else {
                            Log.i("LPEnterRoomNative", "--------------->switch to parent");
                            user = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser;
                            mCurrentUser.groupId = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.groupId;
                            mCurrentUser.number = checkUserNumber(user.number);
                            mCurrentUser.avatar = user.avatar;
                            mCurrentUser.type = user.type;
                            mRoomInfo = getEnterRoomConfig().parentRoomInfo.parentRoomInfo;
                            mRoomToken = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.token;
                        }
                        // The failure subscription is removed before the deliberate disconnect, so
                        // a failure signalled by that disconnect cannot start autoReconnectRS.
                        LPRxUtils.unSubscribe(subscriptionOfRoomServerFailure);
                        mRoomServer.disconnect();
                        onRSConnectStatusReport("6", "");
                        // The global view model is torn down while the old server exists and
                        // resubscribed after the field is nulled, so it attaches to whatever
                        // getRoomServer returns next.
                        getGlobalVM().onDestroy();
                        mRoomServer = null;
                        getGlobalVM().subscribeObservers();
                        isSwitchRoomConnectionTask = true;
                        // The queue that owns this item is paused, given a new room server item
                        // and resumed; the return means this login is not kept as the item's
                        // result.
                        getQueue().pause();
                        getQueue().insertTaskItemDuringProcessing(new TaskItemRoomServer(null)); // 主播教室切换
                        getQueue().resume();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mRoomLoginModel = lpResRoomLoginModel;
                getHubbleManager().enterRoomPayloadPut("time_rs_login", String.valueOf(System.currentTimeMillis()));
                //若在teamRoom 则不走切换教室逻辑
                if (isSwitchRoomConnectionTask && !isReDirect()) {
                    isSwitchRoomConnectionTask = false;
                    // Partner preferences apply here. liveLinkTypeConsistency 1 uses the login's
                    // linkType both ways; otherwise teachers and assistants get the teacher
                    // preference and every other role the student preference.
                    LPMediaServerInfoModel msi = new LPMediaServerInfoModel();
                    msi.roomId = mRoomInfo.roomId;
                    if (lpPartnerConfig.liveLinkTypeConsistency == 1) {
                        msi.upLinkType = msi.downLinkType = lpResRoomLoginModel.linkType;
                    } else {
                        if (mCurrentUser.getType() == LPConstants.LPUserType.Teacher || mCurrentUser.getType() == LPConstants.LPUserType.Assistant) {
                            msi.downLinkType = lpPartnerConfig.liveTeacherPreferredLinkType;
                            msi.upLinkType = lpPartnerConfig.liveTeacherPreferredLinkType;
                        } else {
                            msi.downLinkType = lpPartnerConfig.liveStudentPreferredLinkType;
                            msi.upLinkType = lpPartnerConfig.liveStudentPreferredLinkType;
                        }
                    }

                    if (masterLoginModel != null) {
                        msi.cdnDomains = masterLoginModel.cdnDomains;
                        msi.downLinkServerList = masterLoginModel.downlinkServerList;
                        msi.upLinkServerList = masterLoginModel.uplinkServerList;
                        // The link type saved by switchRoom is handed back before init, so the new
                        // AV manager keeps the downlink used before the switch.
                        getAVManager().setDownLinkType(downLinkType);
                        getAVManager().init((int) masterLoginModel.userId, msi);
                    }

                    LPPlayer player = getAVManager().getPlayer();

                    if (player != null) {
                        disposableOfVideoSizeChange = player.getObservableOfFirstFrame().subscribe(new Consumer<LPVideoSizeModel>() {
                            @Override
                            public void accept(LPVideoSizeModel lpVideoSizeModel) throws Exception {
                                getVideoSizeChangePublishSubject().onNext(lpVideoSizeModel);
                            }
                        });
                    }
                }
                // Clears any error left by an earlier failed attempt of this item before the
                // success result is set.
                setError(null);
                setResult(lpResRoomLoginModel);
                getHubbleManager().onEnterRoomReport("5860596068018176");

                long roomId = mRoomInfo.roomId;
                LPFileLog.d(LPSDKContextImpl.class, "roomId=" + roomId);
                String classTitle = mRoomInfo.title;
                LPFileLog.d(LPSDKContextImpl.class, "classTitle=" + classTitle);
                String userIp = masterLoginModel.userIp;
                LPFileLog.d(LPSDKContextImpl.class, "userIp=" + userIp);
            }

        }
    }

    /**
     * Requests the stream config of the redirect target class, then reinitialises the AV manager
     * in workshop mode on UDP links and points mRoomInfo.xmpp at the returned server address.
     * Needs classReDirectModel and masterLoginModel to be set.
     */
    class TaskItemJoinWorkShop extends LPSDKTaskQueue.TaskItem<LPXStreamConfigModel> {

        private Disposable subscriptionOfRequestWorkshopConfig;

        public TaskItemJoinWorkShop(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            Log.d(TAG_WORKSHOP, "join workshop task run");
            subscriptionOfRequestWorkshopConfig = getWebServer().requestWorkShopXStreamConfig(
                    classReDirectModel.targetClassId, mRoomInfo.roomId, mCurrentUser.number,
                    mCurrentUser.name, mCurrentUser.type, mCurrentUser.avatar, mEnterRoomSign,
                    partnerId
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPXStreamConfigModel>() {
                        @Override
                        public void accept(@NonNull LPXStreamConfigModel xStreamConfigModel) throws Exception {
                            Log.d(TAG_WORKSHOP, "request workshop xsConfig success");

                            LPMediaServerInfoModel msi = new LPMediaServerInfoModel();
                            // The workshop token replaces the master login's stream token before
                            // the AV manager is reinitialised with the same cdn and server lists.
                            masterLoginModel.xStreamToken = xStreamConfigModel.token;
                            msi.cdnDomains = masterLoginModel.cdnDomains;
                            msi.upLinkType = msi.downLinkType = LPConstants.LPLinkType.UDP;
                            msi.downLinkServerList = masterLoginModel.downlinkServerList;
                            msi.upLinkServerList = masterLoginModel.uplinkServerList;
                            //workShop平台信息由xStreamConfigmodel提供
                            mRoomInfo.xmpp = xStreamConfigModel.serverAddress;
                            getAVManager().switchToWorkShop(true);
                            getAVManager().init((int) masterLoginModel.userId, msi);
                            // The media view model is told to pick up the reinitialised AV manager
                            // only if it already exists.
                            if (mediaViewModel != null) {
                                mediaViewModel.setAVManager();
                            }
                            setResult(xStreamConfigModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Log.d(TAG_WORKSHOP, "request workshop xsConfig failed");
                            setError(LPError.getNewError(throwable));
                            if (lpLaunchListener != null) {
                                lpLaunchListener.onLaunchError(LPError.getNewError(throwable), msg);
                            }
                        }
                    });
        }

        @Override
        public void onCancel() {
            super.onCancel();
            LPRxUtils.dispose(subscriptionOfRequestWorkshopConfig);
        }
    }

    @Override
    public LPSDKTaskQueue createWorkShopTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        Log.d(TAG_WORKSHOP, "createWorkShopTaskQueue");
        LPSDKTaskQueue taskQueue = new LPSDKTaskQueue(listener);
        taskQueue.addTaskItem(new TaskItemJoinWorkShop(null));
        initiateTaskQueue = taskQueue;
        return taskQueue;
    }

    /**
     * Connects to the chat server URL from masterLoginModel with its proxy list. In a redirect it
     * logs in to the target class without a token; otherwise it logs in to the current room with
     * mRoomToken.
     */
    private class TaskItemChatServer extends LPSDKTaskQueue.TaskItem<LPResChatLoginModel> {


        private Disposable loginSuccessSubscription;

        TaskItemChatServer(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            chatServer = getChatServer();
            if (chatServer.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                chatServer.disconnect();
            }
            chatServer.setAddress(masterLoginModel.chatServer.url);
            Log.i("chatServer", masterLoginModel.chatServer.url);
            chatServer.setBackupIpAddrs(masterLoginModel.chatServerProxyList);
            LPFileLog.d(LPSDKContextImpl.class, "chat server connect");
            chatServer.connect();

            getHubbleManager().enterRoomPayloadPut("time_cs_connect", String.valueOf(System.currentTimeMillis()));
            // The map step stores mChatLoginModel and stamps the login time before the result is
            // set, so getChatLoginModel returns the real model once this item succeeds.
            loginSuccessSubscription = chatServer.getObservableOfLogin().map(new Function<LPResChatLoginModel, LPResChatLoginModel>() {
                @Override
                public LPResChatLoginModel apply(@NonNull LPResChatLoginModel lpResChatLoginModel) throws Exception {
                    getHubbleManager().enterRoomPayloadPut("time_cs_login", String.valueOf(System.currentTimeMillis()));
                    mChatLoginModel = lpResChatLoginModel;
                    return lpResChatLoginModel;
                }
            }).subscribe(new Consumer<LPResChatLoginModel>() {
                @Override
                public void accept(LPResChatLoginModel loginModel) throws Exception {
                    LPFileLog.d(LPSDKContextImpl.class, "chat server login success");
                    setResult(loginModel);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LPFileLog.d(LPSDKContextImpl.class, "chat server login failed reason : " + throwable.getMessage());
                    setError(LPError.getNewError(throwable));
                }
            });
            // Unlike the room server login, which sets appGroupId only for tiny groups, the chat
            // login always copies it from the listener.
            mCurrentUser.appGroupId = getRoomListener().getAppGroupId();
            if (isReDirect()) {
                Log.d(TAG_WORKSHOP, "chat server login workshop");
                chatServer.login(String.valueOf(classReDirectModel.targetClassId), mCurrentUser);
            } else {
                Log.d(TAG_WORKSHOP, "chat server login common");
                chatServer.login(String.valueOf(mRoomInfo.roomId), mCurrentUser, mRoomToken);
            }
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(loginSuccessSubscription);
        }
    }

    /**
     * Must run before any task queue starts, since every task item dereferences mCurrentUser;
     * userId and groupId are filled in later from login data.
     */
    public void setUser(String number, String name, String actualName, String avatar, LPConstants.LPUserType type) { //设置当前用户
        mCurrentUser = new LPSignalUserLoginModel();
        mCurrentUser.name = name;
        mCurrentUser.number = number;
        mCurrentUser.avatar = avatar;
        mCurrentUser.endType = LPConstants.LPEndType.Android;
        mCurrentUser.status = LiveSDK.lpUserState;
        mCurrentUser.type = type;
        mCurrentUser.actualName = actualName;
    }

    @Override
    public LPSignalUserLoginModel getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Returns the number unless it is empty or "0". Otherwise it returns a generated number cached
     * within the last day, or makes a new one from the current milliseconds times 100 plus a
     * random 0 to 99 and caches it with its time; for example time 1000 and random 42 give
     * "100042".
     */
    private String checkUserNumber(String number) {
        if (!TextUtils.isEmpty(number) && !number.equals("0")) {
            return number;
        } else {
            String result;
            SharePreferenceUtil sp = new SharePreferenceUtil(context, "liveplayer_sp_usernumber");
            long timeStamp = sp.getLongValue("timeStamp", 0);
            String userNu = sp.getStringValue("userNumber", "");
            long time = System.currentTimeMillis();

            // A stored timeStamp of 0 means nothing is cached yet; 24 * 60 * 60 * 1000 is one day
            // in milliseconds.
            if (time - timeStamp < 24 * 60 * 60 * 1000 && timeStamp != 0) {
                return userNu;
            } else {
                Random random = new Random();
                result = String.valueOf(time * 100 + random.nextInt(100));
                sp.putLong("timeStamp", time);
                sp.putString("userNumber", result);
                return result;
            }
        }
    }

    /**
     * Adds the teacher stream's ip and link type when they can be found. Any lookup failure is
     * swallowed and the finally block still sends the report with an empty ip and null link type,
     * then pushes the type to the launch-steps emitter.
     */
    private void firstFrameReport(String type) {
        String ip = "";
        LPConstants.LPLinkType linkType = null;

        // The first "61" after quick enter listed active users is sent as "71", and clearing the
        // flag keeps later "61" reports unchanged.
        if ("61".equals(type) && streamingFromQuickInfo) {
            streamingFromQuickInfo = false;
            type = "71";
        }

        try {
            String teacherId = getTeacherUser() != null ? getTeacherUser().userId : "";
            LPAVMediaModel lpAvMediaModel = null;

            if (avManager != null) {
                // With no teacher the id is "" and parseInt throws; the catch below lets the
                // report go out without stream data.
                lpAvMediaModel = avManager.getPlayer().getChmUserStream().get(Integer.parseInt(teacherId));
            }

            if (lpAvMediaModel != null) {
                linkType = lpAvMediaModel.userLinkType;
                ip = new LPIpAddress(lpAvMediaModel.userIpAddr, lpAvMediaModel.userPort).getAll();
            }
        } catch (Exception e) {
            // 取不到老师流信息时仍照常上报
        } finally {
            getHubbleManager().onFirstFrameEvent(type, reportIndex, ip, linkType);
            if (lpLaunchStepsEmitter != null) {
                lpLaunchStepsEmitter.onNext(type);
            }
            LPLogger.e("_hub", type + " " + System.currentTimeMillis());
        }
    }

    @Override
    public LPChatExtension getChatExtension() {
        return extension;
    }

    @Override
    public LPGroupMapModel getGroupMap() {
        return groupMap;
    }

    @Override
    public synchronized LPDebugViewModel getDebugVM() {
        if (debugViewModel == null) {
            debugViewModel = new LPDebugViewModel(this);
        }
        return debugViewModel;
    }

    @Override
    public String[] getShortcutReply() {
        if (lpPartnerConfig != null) {
            return lpPartnerConfig.shortcutRreply;
        }
        return null;
    }

    @Override
    public LPFeatureConfig getFeatureConfig() {
        return mEnterRoomResult.featureConfig;
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        if (lpPartnerConfig == null) {
            return null;
        } else {
            return lpPartnerConfig.expressions;
        }

    }

    @Override
    public synchronized LPGlobalViewModel getGlobalVM() {
        if (globalViewModel == null) {
            globalViewModel = new LPGlobalViewModel(this);
        }
        return globalViewModel;
    }

    @Override
    public synchronized LPMediaViewModel getMediaVM() {
        if (mediaViewModel == null) {
            mediaViewModel = new LPMediaViewModel(this);
        }
        return mediaViewModel;
    }

    @Override
    public synchronized LPAVManager getAVManager() {
        if (avManager == null) {
            avManager = new LPAVManagerImpl(this);
        }
        return avManager;
    }

    @Override
    public LPRoomServer getRoomServer() {
        if (mRoomServer == null) {
            mRoomServer = new LPRoomServer(context.getApplicationContext());
            mRoomServer.setOnHttpDnsCallback(new ZenberixDNS.OnHttpDnsCallback() {
                @Override
                public String[] lookUp(String host) {
                    return liveRoomListener != null ? liveRoomListener.onHttpDnsLookUp(host) : null;
                }
            });
            subscriptionOfRoomServerFailure = mRoomServer.getSubjectOfFailure().observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Every failure is shown to the host for the STANDARD template, but
                            // the filter below lets a reconnect start only while the global view
                            // model reports the network as connected.
                            if (LiveSDK.getTemplateType() == LPConstants.ClassTemplateType.STANDARD) {
                                getRoomListener().onError(new LPError(LPError.CODE_ERROR_ROOMSERVER_LOSE_CONNECTION, "服务已断开，请确认网络连接，并尝试重连"));
                            }
                        }
                    })
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(String errorMessage) throws Exception {
                            return getGlobalVM().isNetworkConnected();
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String failure) throws Exception {
                            autoReconnectRS();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            subscriptionOfRoomServerStateChange = mRoomServer.getSubjectOfRoomStateChange()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPConstants.RoomConnectState>() {
                        @Override
                        public void accept(LPConstants.RoomConnectState state) throws Exception {
                            // A single connect-success event produces both the "2" and the "3"
                            // status reports.
                            if (state == LPConstants.RoomConnectState.CONNECT_SUCCESS) {
                                onRSConnectStatusReport("2", "");
                                onRSConnectStatusReport("3", "");
                            }
                            getRoomListener().onRoomConnectStateChange(state);
                            String curState = String.valueOf(state);
                            LPFileLog.d(LPSDKContextImpl.class, "current state : " + curState);
                        }
                    });
            subscriptionOfRoomServerErrorInfo = mRoomServer.getSubjectOfRoomErrorInfo().
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String error) throws Exception {
                            getHubbleManager().onRSErrorReport(error, "5327028541679616", "onFailure", ZenberixDNS.getInstance()
                                    .getDnsAddress(masterLoginModel != null ? masterLoginModel.roomServer.url : ""));
                            // An error whose text is "null" still reaches onRSErrorReport but
                            // skips the failure status report.
                            if (!error.equals("null")) {
                                onRSConnectStatusReport("5", error);
                            }
                        }
                    });
        }
        return mRoomServer;
    }

    /**
     * RS断开连接自动重连方法
     */
    private void autoReconnectRS() {
        if (reconnectQueue == null) {
            reconnectQueue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
                @Override
                public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {

                }

                @Override
                public void onItemStart(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem item) {

                }

                @Override
                public boolean areYouNeedPauseTheTaskQueue(final LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem item) {
                    if (item.getError() != null) {
                        subscriptionOfPauseTimer = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(@NonNull Long aLong) throws Exception {
                                        LPRxUtils.dispose(subscriptionOfPauseTimer);
                                        taskQueue.restart();
                                    }
                                });
                        return true;
                    }
                    return false;
                }

                @Override
                public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {

                }
            });
            reconnectQueue.addTaskItem(new TaskItemRoomServer(null));
            reconnectQueue.start();
        } else {
            if (reconnectQueue.getState() != LPSDKTaskQueue.TaskQueueState.Started) {
                reconnectQueue.restart();
            }
        }
        Log.e("reconnectTask", "reconnecting RS...");
    }

    /**
     * 在主直播间与子直播间之间切换当前用户及教室数据
     */
    public void switchRoomData() {
        LPEnterRoomNative.LPEnterRoomUser user;
        Log.i("LPEnterRoomNative", "--------------->teacher switch    " + (isParentRoom ? "switch to child" : "switch to parent"));
        // isParentRoom describes the room the user is in now, so a parent moves to the child data
        // and a child to the parent data. isParentRoom itself is updated only by the next room
        // server run.
        if (isParentRoom) {
            user = getEnterRoomConfig().userData;
            mCurrentUser.groupId = 0;
            mCurrentUser.number = checkUserNumber(user.number);
            mCurrentUser.avatar = user.avatar;
            mCurrentUser.type = user.type;
            mRoomInfo = getEnterRoomConfig().roomInfo;
            mRoomToken = getEnterRoomConfig().token;
        } else {
            user = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser;
            mCurrentUser.groupId = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.groupId;
            mCurrentUser.number = checkUserNumber(user.number);
            mCurrentUser.avatar = user.avatar;
            mCurrentUser.type = user.type;
            mRoomInfo = getEnterRoomConfig().parentRoomInfo.parentRoomInfo;
            mRoomToken = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.token;
        }

    }

    /**
     * Hands the raw partner config to LivePlayer when it parses as JSON, maps it into
     * lpPartnerConfig, and picks the parent room and parent token when enterRoomType is "1" and
     * parent info exists. It then fills partnerId and the current user's avatar, number and
     * groupId.
     */
    private void processRoomEnterFromHttpServer(LPEnterRoomNative enterRoomNative) {
        roomNative = enterRoomNative;

        String partner = roomNative.partnerConfig.toString();
        Log.i("LPEnterRoomNative", "webServerPaint:response" + partner);

        JSONObject o = null;

        // A JSON parse failure is only printed, and LivePlayer then gets no parameters while the
        // typed parse below still runs.
        try {
            o = new JSONObject(partner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (o != null) {
            LivePlayer.setParameter(o);
        }
        lpPartnerConfig = LPJsonUtils.parseJsonObject(roomNative.partnerConfig, LPEnterRoomNative.LPPartnerConfig.class);

        // The study room definition is parsed only when its string is non-empty, and otherwise
        // keeps its default.
        if (!TextUtils.isEmpty(lpPartnerConfig.studyRoomConfigs)) {
            lpPartnerConfig.lpStudyLiveDefinition = LPJsonUtils.parseString(lpPartnerConfig.studyRoomConfigs, LPStudyLiveDefinition.class);
        }

        //配置表情
        lpPartnerConfig.expressions = getRoomListener().getEmoji();
        mEnterRoomResult = roomNative;

        if (roomNative.enterRoomType.equals("1") && roomNative.parentRoomInfo != null) {
            mRoomInfo = roomNative.parentRoomInfo.parentRoomInfo;
            mRoomToken = roomNative.parentRoomInfo.enterRoomParentUser.token;
        } else {
            mRoomInfo = roomNative.roomInfo;
            mRoomToken = roomNative.token;
        }

        partnerId = roomNative.partnerId;
        mCurrentUser.avatar = roomNative.userData.avatar;
        // RoomServer鉴权用number
        mCurrentUser.number = checkUserNumber(roomNative.userData.number);

        int groupId = 0;

        try {
            groupId = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.groupId;
        } catch (Exception ignored) {
            // 无主直播间信息时groupId为0
        }

        mCurrentUser.groupId = groupId;
        // The check is on wssIp, but only the url is copied into the new address.
        if (lpPartnerConfig != null && lpPartnerConfig.ms != null && !TextUtils.isEmpty(lpPartnerConfig.ms.wssIp)) {
            lpIpAddressMS = new LPIpAddress();
            lpIpAddressMS.url = lpPartnerConfig.ms.url;
        }
    }

    @Override
    public LPResChatLoginModel getChatLoginModel() {
        if (mChatLoginModel == null) {
            mChatLoginModel = new LPResChatLoginModel();
        }
        return mChatLoginModel;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        if (mRoomLoginModel == null) {
            mRoomLoginModel = new LPResRoomLoginModel();
        }
        return mRoomLoginModel;
    }

    @Override
    public LPChatServer getChatServer() {
        if (chatServer == null) {
            chatServer = new LPChatServer(context.getApplicationContext());
        }
        return chatServer;
    }

    @Override
    public LPMediaModel getMediaInfo() {
        if (mediaInfo == null) {
            mediaInfo = new LPMediaModel();
        }
        return mediaInfo;
    }

    @Override
    public void setIsOpenCastScreenMode(boolean isOpen) {
        if (getAVManager() != null) {
            getAVManager().setVolumeMode(isOpen);
        }
    }

    PublishSubject<LPVideoSizeModel> getVideoSizeChangePublishSubject() {
        if (videoSizeChangePublishSubject == null) {
            videoSizeChangePublishSubject = PublishSubject.create();
        }

        return videoSizeChangePublishSubject;
    }

    @Override
    public void resetSession(String session) {
        this.hasRestSession = true;
        this.session = session;
    }

    @Override
    public boolean hasRestSession() {
        return hasRestSession;
    }

    public void setCommentAvailable(boolean available) {
        isCommentAvailable = available;
    }

    @Override
    public boolean isCommentAvailable() {
        return isCommentAvailable;
    }

    @Override
    public boolean isParentRoom() {
        return isParentRoom;
    }

    @Override
    public LPWebServer getWebServer() {
        LPWebServer.getInstance().setOnHttpDnsCallback(new ZenberixDNS.OnHttpDnsCallback() {
            @Override
            public String[] lookUp(String host) {
                return liveRoomListener != null ? liveRoomListener.onHttpDnsLookUp(host) : null;
            }
        });
        return LPWebServer.getInstance().init(context.getApplicationContext(), deployType, getVersion(), hubbleManager);
    }

    @Override
    public LPHubbleManager getHubbleManager() {
        if (hubbleManager == null) {
            if (getRoomListener().isGsx()) {
                hubbleManager = new HKLPHubbleManager(context, this);
            } else {
                hubbleManager = new GTLPHubbleManager(context, this);
            }
            hubbleManager.enterRoomPayloadPut("time_page_open", String.valueOf(System.currentTimeMillis()));
        }
        return hubbleManager;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            synchronized (LPSDKContextImpl.class) {
                if (mNotificationManager == null) {
                    mNotificationManager = new LPNotificationManager(context.getApplicationContext());
                }
                mNotificationManager.start();
            }
        }
        return mNotificationManager;
    }

    @Override
    public void notifyFirstFrame() {
        lpLaunchListener = null;
        startRsCheck();
    }

    @Override
    public void onDestroy() {
        LPFileLog.d(LPSDKContextImpl.class, "onDestroy");
        ZenbeRixFileLogger.getInstance().checkAndUpload();
        LPRxUtils.unSubscribe(disposeOfCheckRsConnectState);
        LPRxUtils.unSubscribe(subscriptionOfRequestLowFlow);
        LPRxUtils.unSubscribe(subscriptionOfHttpDnsSmallFlow);
        LPRxUtils.dispose(subscriptionOfPauseTimer);
        // A queue still in Initial was never started, so it is left alone.
        if (initiateTaskQueue != null && initiateTaskQueue.getState() != LPSDKTaskQueue.TaskQueueState.Initial) {
            initiateTaskQueue.stop();
        }

        if (reconnectQueue != null) reconnectQueue.stop();

        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }
        if (mRoomServer != null) {
            // The disconnect report is sent before masterLoginModel is nulled below, so it still
            // carries the room server URL and IP.
            onRSConnectStatusReport("6", "");
            mRoomServer.release();
            mRoomServer = null;
        }
        LPRxUtils.unSubscribe(subscriptionOfRoomServerFailure);
        LPRxUtils.unSubscribe(subscriptionOfRoomServerStateChange);
        LPRxUtils.unSubscribe(subscriptionOfRoomServerErrorInfo);
        LPRxUtils.unSubscribe(disposableOfVideoSizeChange);
        LPRxUtils.unSubscribe(disposableOfGlobalNetStatus);

        if (chatServer != null) {
            chatServer.release();
            chatServer = null;
        }
        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }
        masterLoginModel = null;
        mRoomLoginModel = null;
        if (hubbleManager != null) {
            hubbleManager.exitRoom();
            hubbleManager.onDestroy();
            hubbleManager = null;
        }
        if (mNotificationManager != null) {
            mNotificationManager.stop();
            mNotificationManager = null;
        }
        if (debugViewModel != null) {
            debugViewModel.destory();
            debugViewModel = null;
        }
        classReDirectModel = null;

        lpLaunchStepsEmitter = null;
    }

    void stopRSCheck() {
        // Also nulls the reconnect queue, so a later autoReconnectRS builds a new one.
        LPRxUtils.unSubscribe(disposeOfCheckRsConnectState);
        if (reconnectQueue != null) {
            reconnectQueue.stop();
            reconnectQueue = null;
        }
    }

    /**
     * Starts only when no check is running. Every 30 seconds, first after 30, a room server that
     * is not connected raises a lose-connection error to the host, and the MENTORING template also
     * starts autoReconnectRS.
     */
    private void startRsCheck() { // RS开启定时检测连接状态
        LPFileLog.d(LPSDKContextImpl.class, "start rs check");
        if (disposeOfCheckRsConnectState == null || disposeOfCheckRsConnectState.isDisposed()) {
            disposeOfCheckRsConnectState = Observable.interval(30, 30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long timer) throws Exception {
                            LPFileLog.d(LPSDKContextImpl.class, "rs check interval");
                            // getRoomServer builds a new server if the field was nulled, so this
                            // check never dereferences null.
                            if (getRoomServer().getWSConnectionState() != BJWebSocketClient.State.Connected) {
                                LPFileLog.d(LPSDKContextImpl.class, "rs check failed...");
                                Log.e("reconnectTask", "rs check failed...");
                                getRoomListener().onError(new LPError(LPError.CODE_ERROR_ROOMSERVER_LOSE_CONNECTION, "服务已断开，请确认网络连接，并尝试重连"));
                                if (LiveSDK.getTemplateType() == LPConstants.ClassTemplateType.MENTORING) {
                                    autoReconnectRS();
                                }

                            } else {
                                LPFileLog.d(LPSDKContextImpl.class, "rs check state : connected");
                            }
                        }
                    });
        }
    }

    /**
     * Asks the web server for this room's dns-check flag. Only a result of exactly "true" turns
     * isNetworkDetect on; a parse error or a failed request leaves it false.
     */
    private void requestLowFlow() {
        subscriptionOfRequestLowFlow = getWebServer().requestLowFlow(mRoomInfo.roomId, "wenzaizhibo_dns_check")
                .subscribe(new Consumer<LPShortResult>() {
                    @Override
                    public void accept(@NonNull LPShortResult lpShortResult) throws Exception {
                        try {
                            JsonObject jsonObject = (JsonObject) lpShortResult.data;
                            String result = jsonObject.get("result").getAsString();
                            if (result.equals("true")) {
                                isNetworkDetect = true;
                            }
                        } catch (Exception e) {
                            isNetworkDetect = false;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isNetworkDetect = false;
                    }
                });
    }

    /**
     * Applies this room's HTTP DNS flag to ZenberixDNS only when the response parses; bad data and
     * failed requests leave the current setting unchanged.
     */
    private void requestHttpDnsSmallFlow() {
        subscriptionOfHttpDnsSmallFlow = getWebServer().requestLowFlow(mRoomInfo.roomId, "wenzaizhibo_enable_http_dns")
                .subscribe(new Consumer<LPShortResult>() {
                    @Override
                    public void accept(@NonNull LPShortResult lpShortResult) throws Exception {
                        try {
                            JsonObject jsonObject = (JsonObject) lpShortResult.data;
                            boolean enable = jsonObject.get("result").getAsString().equals("true");
                            ZenberixDNS.getInstance().setIsEnableHttpDns(enable);
                        } catch (Exception ignored) {
                            // 返回数据异常时保持原有HttpDNS设置
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 请求失败时忽略
                    }
                });
    }

    /**
     * Maps a launch step tag to a probe target: PHP becomes the quick web host for this deploy
     * type plus "enterinfo", RS becomes the current room server URL, and other tags are ignored.
     */
    public void networkDetect(String url) {
        switch (url) {
            case LaunchQueueExecuteProxy.PHP:
                networkDetect(LPConstants.QUICK_HOST_WEB[deployType.getType()] + "enterinfo", LPConstants.LPNetworkDetectType.FastApi);
                break;
            case LaunchQueueExecuteProxy.RS:
                networkDetect(masterLoginModel != null ? masterLoginModel.roomServer.url : "", LPConstants.LPNetworkDetectType.RS);
                break;
            default:
                break;
        }

    }

    /**
     * Runs only while isNetworkDetect is true. A new thread asks the host for a probe result of
     * the URL and its resolved IP, then builds the report on the UI thread: FastApi and
     * FastApiDcdn send a fast API report, RS a room server report with status "100".
     */
    private void networkDetect(final String url, final LPConstants.LPNetworkDetectType lpNetworkDetectType) {
        if (!isNetworkDetect) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (liveRoomListener != null) {
                    liveRoomListener.getDetectResult(url, ZenberixDNS.getInstance().getDnsIp(url), new OnDetectResultCallBack() {
                        @Override
                        public void complete(final LPDetectResultModel detectResultModel) {
                            if (getContext() != null) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LPReportParams lpReportParams = new LPReportParams();
                                        switch (lpNetworkDetectType) {
                                            case FastApi:
                                            case FastApiDcdn:
                                                lpReportParams.linkType = LPConstants.LPLinkType.UDP;
                                                lpReportParams.errorMsg = detectResultModel.errorMsg;
                                                lpReportParams.errorCode = detectResultModel.errorCode;
                                                lpReportParams.ls = avManager != null && avManager.getPlayer() != null ? avManager.getPlayer().getReportInfo().ls : "";
                                                lpReportParams.playIndex = getPlayIndex();
                                                lpReportParams.roomEngineType = "";
                                                lpReportParams.videoCodecType = "";
                                                lpReportParams.netStatus = UAUtil.getUserAgent(getContext());
                                                lpReportParams.ip = ZenberixDNS.getInstance().getDnsAddress(url);
                                                lpReportParams.interfaceName = url;
                                                lpReportParams.fastapiConnStatus = "0";
                                                getHubbleManager().onFastAPIConnectStatusReport(lpReportParams);
                                                break;
                                            case RS:
                                                lpReportParams.linkType = LPConstants.LPLinkType.UDP;
                                                lpReportParams.errorMsg = detectResultModel.errorMsg;
                                                lpReportParams.errorCode = detectResultModel.errorCode;
                                                lpReportParams.ls = avManager != null && avManager.getPlayer() != null ? avManager.getPlayer().getReportInfo().ls : "";
                                                lpReportParams.playIndex = getPlayIndex();
                                                lpReportParams.roomEngineType = "1";
                                                lpReportParams.videoCodecType = "0";
                                                lpReportParams.netStatus = UAUtil.getUserAgent(getContext());
                                                lpReportParams.rsConnStatus = "100";
                                                lpReportParams.rsAddress = url;
                                                lpReportParams.ip = ZenberixDNS.getInstance().getDnsAddress(url);
                                                lpReportParams.rsIndex = rsIndex;
                                                getHubbleManager().onRSConnectStatusReport(lpReportParams);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    // RS 连接状态上报
    @Override
    public void onRSConnectStatusReport(String status, String errorInfo) { // 1 开始连接 2 连接成功 3 服务器鉴权成功 4 推拉流鉴权成功 5 失败  6 连接断开
        // Every report carries this context's reportIndex and the current rsIndex, plus the room
        // server URL and resolved IP from masterLoginModel, or empty values when it is null.
        LPReportParams lpReportParams = new LPReportParams();
        lpReportParams.linkType = LPConstants.LPLinkType.UDP;
        lpReportParams.failureInfo = errorInfo;
        lpReportParams.ls = avManager != null && avManager.getPlayer() != null ? avManager.getPlayer().getReportInfo().ls : "";
        lpReportParams.playIndex = getPlayIndex();
        lpReportParams.roomEngineType = "1";
        lpReportParams.videoCodecType = "0";
        lpReportParams.netStatus = UAUtil.getUserAgent(getContext());
        lpReportParams.rsConnStatus = status;
        lpReportParams.rsAddress = masterLoginModel != null ? masterLoginModel.roomServer.url : "";
        lpReportParams.ip = ZenberixDNS.getInstance().getDnsAddress(masterLoginModel != null ? masterLoginModel.roomServer.url : "");
        lpReportParams.rsIndex = rsIndex;
        getHubbleManager().onRSConnectStatusReport(lpReportParams);
    }

    @Override
    public void onStepEvent() {
        String ls = "";
        int videoCodec = 0;
        LPConstants.LPLinkType linkType = null;
        try {
            if (avManager != null && avManager.getPlayer() != null) {
                linkType = avManager.getPlayer().getLinkType();
                ls = avManager.getPlayer().getReportInfo().ls;
            }
            if (getRoomInfo().roomEngineType == LPPlayerType.AV_SDK) {
                int teacherId = Integer.parseInt(getTeacherUser().userId);
                LPMediaModel teacherMediaModel = null;
                if (avManager.getPlayer() != null) {
                    teacherMediaModel = avManager.getPlayer().getChmUserMediaModel().get(teacherId);
                }
                if (teacherMediaModel != null) {
                    videoCodec = teacherMediaModel.getVideoCodec().getLPVideoCodec();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getHubbleManager().onStepEvent(reportIndex, ls, linkType, String.valueOf(videoCodec));
        }
    }

    @Override
    public void onXStreamPullReport(HashMap<String, String> keyValueMap) {
        // A report info of null gives an empty ls, and the link type is always UDP with codec "0".
        getHubbleManager().onXStreamPullReport(keyValueMap, getPlayIndex(), avManager != null && avManager.getPlayer() != null && avManager.getPlayer().getReportInfo() != null ? avManager.getPlayer().getReportInfo().ls : "", LPConstants.LPLinkType.UDP, "0");
    }

    /**
     * 后台更改状态,防止连续上报
     */
    public void updateBGState(boolean state) {
        isBackground = state;
        // If the app goes to the background after media publish but before the first-frame step is
        // marked, FIRST_FRAME is marked now and a "61" report is sent, so the later first frame
        // does not report again.
        if (isBackground && LaunchQueueExecuteProxy.getInstance().isExecuted(LaunchQueueExecuteProxy.MEDIA_PUBLISH) && !LaunchQueueExecuteProxy.getInstance().isExecuted(LaunchQueueExecuteProxy.FIRST_FRAME)) {
            LaunchQueueExecuteProxy.getInstance().execute(LaunchQueueExecuteProxy.FIRST_FRAME);
            firstFrameReport("61");
        }
    }

    @Override
    public Observable<String> getLpLaunchStepObservable() {
        return lpLaunchStepsObservable;
    }

    @Override
    public void setLaunchListener(LPLaunchListener lpLaunchListener) {
        this.lpLaunchListener = lpLaunchListener;
    }

    public void setEnterRoomSign(String signValue) {
        this.mEnterRoomSign = signValue;
    }

    //跳转教室执行逻辑
    void switchRoom() {
        LPFileLog.d(LPSDKContextImpl.class, "switchRoom");
        if (avManager != null && avManager.getPlayer() != null) {
            downLinkType = avManager.getPlayer().getLinkType();
        }
        LPRxUtils.unSubscribe(subscriptionOfRoomServerFailure);
        LPRxUtils.unSubscribe(subscriptionOfRoomServerStateChange);
        LPRxUtils.unSubscribe(subscriptionOfRoomServerErrorInfo);
        LPRxUtils.unSubscribe(disposeOfCheckRsConnectState);
        LPRxUtils.unSubscribe(subscriptionOfRequestLowFlow);
        LPRxUtils.unSubscribe(subscriptionOfHttpDnsSmallFlow);

        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }


        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }

        if (mRoomServer != null) {
            mRoomServer.release();
            mRoomServer = null;
        }

        if (chatServer != null) {
            chatServer.release();
            chatServer = null;
        }

        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }

        mTeacherUser = null;
    }

    @Override
    public void onFirstFrameEvent(String flag) {
        firstFrameReport(flag);
        if (!TextUtils.isEmpty(flag) && flag.equals("51") && isBackground) {
            LaunchQueueExecuteProxy.getInstance().execute(LaunchQueueExecuteProxy.FIRST_FRAME);
            firstFrameReport("61");
        }
    }

    /**
     * Unlike switchRoom, this keeps the room server, its subscriptions and the global view model
     * and releases only the chat server, media view model and AV manager.
     */
    public void releaseBeforeRedirect() {
        if (chatServer != null) {
            chatServer.release();
            chatServer = null;
        }

        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }

        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
    }

    @Override
    public void setXStreamToast(int channelType) {
        if (lpLaunchListener != null) {
            if (channelType == 0) {
                lpLaunchListener.onItemStart("正在连接老师音视频xmpp连接成功...");
            } else {
                lpLaunchListener.onItemStart("正在连接老师音视频sfu连接成功...");
            }
        }
    }

    @Override
    public PublishSubject<Integer> getReLoginPublishSubject() {
        if (reLoginPublishSubject == null) {
            reLoginPublishSubject = PublishSubject.create();
        }
        return reLoginPublishSubject;
    }

    @Override
    public LPUserModel getTeacherUser() {
        return mTeacherUser;
    }

    @Override
    public LPConstants.LPUserType getRole() {
        return getCurrentUser().type;
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return lpPartnerConfig;
    }


    @Override
    public LPConstants.LPDeployType getDeployType() {
        return deployType;
    }

    @Override
    public boolean getStreamingFromQuickInfo() {
        return streamingFromQuickInfo;
    }

    @Override
    public String getAppVersion() {
        return PackageUtils.getVersionName(context);
    }

    @Override
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getSystemModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            try {
                version = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BJHLWZZBLivePlayerCoreVersion");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private String version;

    @Override
    public String getPlayIndex() {
        return reportIndex;
    }

    /**
     * These values match the "1" and "2" room kinds sent by TaskItemGetMasterInfo.
     */
    private static final String PARENT_ROOM_MARK = "1";  //主直播间标识
    private static final String CHILD_ROOM_MARK = "2";  //子直播间标识

    public void setRoomToken(String token) {
        mRoomToken = token;
    }

    @Override
    public String getRoomToken() {
        return mRoomToken;
    }

    /**
     * Set by setLaunchListener; task items send launch errors to it, and notifyFirstFrame nulls it
     * once the first frame arrives.
     */
    private LPLaunchListener lpLaunchListener;

}
