/*
 * Holds the shared state of one live-room session and runs the login sequence that fills it in.
 * Callers set the room info, sign, user and optional join code, then call createInitialTaskQueue.
 * That queue checks the network, enters the room over the web server, loads the feature config,
 * logs in to the master server, and then logs in to the room and chat servers. Each task writes
 * fields that later tasks read, so the order of the queue is required. Reconnect signals from the
 * room or chat server drop both connections and run a shorter reconnect queue, and a connectivity
 * receiver resumes any paused queue. onDestroy unregisters the receiver, completes the reconnect
 * subjects and releases the helpers.
 */
package com.baijiahulian.liveplayer.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.liveplayer.LPErrorListener;
import com.baijiahulian.liveplayer.database.LPDBHelper;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.manager.LPNotificationManager;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPLoginModel;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.chatresponse.LPResChatLoginModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.liveplayer.network.LPChatServer;
import com.baijiahulian.liveplayer.network.LPMasterServer;
import com.baijiahulian.liveplayer.network.LPRoomServer;
import com.baijiahulian.liveplayer.network.LPWebServer;
import com.baijiahulian.liveplayer.platform.LPEnterRoomNative;
import com.baijiahulian.liveplayer.platform.LPFeatureConfig;
import com.baijiahulian.liveplayer.platform.LPRoomInfo;
import com.baijiahulian.liveplayer.utils.LPError;
import com.baijiahulian.liveplayer.utils.LPLogger;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPSDKTaskQueue;
import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * One instance per session; the constructor registers a broadcast receiver, so onDestroy must be
 * called exactly once to unregister it.
 */
public class LPSDKContextImpl implements LPSDKContext {

    /**
     * Set to null in onDestroy, so the lazy getters that use it (web server, DB helper, live
     * player, version) cannot build new objects after that.
     */
    private Context context;

    /**
     * The caller's value only has to carry the roomId for entry; the enter-room tasks replace it
     * with the server's room info, and TaskItem3 fills in a missing roomType.
     */
    private LPRoomInfo mRoomInfo;

    /**
     * Null until TaskItem4 gets a login response with code 0, and null again after onDestroy; the
     * room reconnect handler starts a reconnect only while this is non-null.
     */
    private LPResRoomLoginModel mRoomLoginModel;

    /**
     * Kept as the "host:port" text read from the master server right after it connects, and parsed
     * on demand by getMasterServerIpAddress.
     */
    private String mMasterIpAddress;

    private LPMediaModel mediaInfo;

    private LPRoomServer roomServer;

    private LPChatServer chatServer;

    private LPWebServer webServer;

    private LPDBHelper dBHelper;

    /**
     * The receiver resumes either of these queues when it is Paused; the reconnect queue is
     * created once and reused.
     */
    private LPSDKTaskQueue initiateTaskQueue, reconnectTaskQueue;

    private LPUserModel mCurrentUser, mTeacherUser;

    private String version, partnerId;

    /**
     * Sent only with the direct enter-room request (TaskItem2); the join-code path does not use
     * it.
     */
    private String mEnterRoomSign;//入口签名
    /**
     * Overwritten by the enter-room response, then used by the feature-config request and, only
     * when isRoomServerNeedToken is set, by the room server login.
     */
    private String mRoomToken;//房间token

    private LPConstants.LPDeployType deployType;

    /**
     * Written by TaskItem3; TaskItem4 and TaskItem5 read server addresses from it without a null
     * check, so the master task must finish first in every queue.
     */
    private LPLoginModel masterLoginModel;

    /**
     * Emits 0 each time the reconnect queue finishes, but only if getReLoginPublishSubject was
     * called earlier to create it.
     */
    private PublishSubject<Integer> reLoginPublishSubject;

    private LivePlayer livePlayer;
    private LPNotificationManager mNotificationManager;

    private boolean isCommentAvailable = true;

    /**
     * Only stored and returned here; no task in this class reads it.
     */
    private boolean isUserAgreedMobileNetwork = false;

    /**
     * Both subscriptions are made in the constructor and released in onDestroy.
     */
    private Subscription mSubscriptionOfRoomReconnect;
    private Subscription mSubscriptionOfChatReconnect;

    private LPNetworkChangeReceiver networkChangeReceiver;
    private LPHubbleManager hubbleManager;
    private LPErrorListener mLPErrorListener;
    private String joinCode;
    private LPFeatureConfig featureConfig;
    /**
     * Computed from the raw user number in the enter-room response, before checkUserNumber
     * replaces it.
     */
    private boolean isRoomServerNeedToken;

    public LPSDKContextImpl(Context context, LPConstants.LPDeployType deployType) {
        this.context = context;
        this.deployType = deployType;
        // getRoomServer creates the room server here, so the reconnect subjects exist before any
        // task runs.
        mSubscriptionOfRoomReconnect = getRoomServer().getSubjectOfReconnect().subscribe(new Action1<LPRoomServer>() {
            @Override
            public void call(LPRoomServer roomServer) {
                // With no room login model there is no session to restore, so the connections are
                // left alone; the hubble manager is still told about the disconnect.
                if (null != mRoomLoginModel) {
                    chatServer.disconnect();
                    roomServer.disconnect();
                    doReconnectTaskQueue();
                }
                hubbleManager.onDisConnect();
            }
        });
        // Unlike the room handler, a chat reconnect always tears down both servers, whether or not
        // a room login exists.
        mSubscriptionOfChatReconnect = getChatServer().getSubjectOfReconnect().subscribe(new Action1<LPChatServer>() {
            @Override
            public void call(LPChatServer chatServer) {
                chatServer.disconnect();
                // The lambda parameter hides the chatServer field only, so the outer room server
                // is named explicitly; both servers are dropped because the reconnect queue logs
                // in to both again.
                LPSDKContextImpl.this.roomServer.disconnect();
                doReconnectTaskQueue();
            }
        });
        // CONNECTIVITY_ACTION broadcasts drive LPNetworkChangeReceiver, which resumes queues
        // paused on a network failure.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new LPNetworkChangeReceiver();
        context.registerReceiver(networkChangeReceiver, intentFilter);
        // Created after the subscriptions; the room reconnect handler calls onDisConnect on it and
        // relies on it being non-null.
        hubbleManager = new LPHubbleManager(context, this);
    }

    @Override
    public PublishSubject<Integer> getReLoginPublishSubject() {
        // Created lazily and not synchronized; the reconnect queue checks the field rather than
        // calling this, so nothing is emitted until some caller asks for the subject.
        if (null == reLoginPublishSubject) {
            reLoginPublishSubject = PublishSubject.create();
        }
        return reLoginPublishSubject;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setRoomInfo(LPRoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }

    @Override
    public void setRoomToken(String roomToken) {
        this.mRoomToken = roomToken;
    }

    @Override
    public String getRoomToken() {
        return mRoomToken;
    }

    @Override
    public void setEnterRoomSign(String sign) {
        this.mEnterRoomSign = sign;
    }

    @Override
    public void setUser(String userNumber, String userName, String userAvatar, LPConstants.LPUserType userType) {
        // Each call replaces the whole user model, so a userId or avatar set by earlier tasks is
        // lost; joinTime is the time of this call.
        mCurrentUser = new LPUserModel();
        mCurrentUser.name = userName;
        mCurrentUser.number = userNumber;
        mCurrentUser.avatar = userAvatar;
        mCurrentUser.endType = LPConstants.LPEndType.Android;
        mCurrentUser.joinTime = new Date();
        mCurrentUser.status = LPConstants.LPUserState.Online;
        mCurrentUser.type = userType;
    }

    @Override
    public LPUserModel getCurrentUser() {
        return mCurrentUser;
    }

    @Override
    public void setTeacherUser(LPUserModel teacher) {
        this.mTeacherUser = teacher;
    }

    @Override
    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    @Override
    public LPUserModel getTeacherUser() {
        return mTeacherUser;
    }

    /**
     * Parses mMasterIpAddress; "host:9000" gives ipAddr "host" and port 9000. Empty text or a
     * value that does not split into exactly two parts returns an LPIpAddress with its fields left
     * at their defaults, and a non-numeric port throws NumberFormatException.
     */
    @Override
    public LPIpAddress getMasterServerIpAddress() {
        LPIpAddress lpIpAddress = new LPIpAddress();
        if (!TextUtils.isEmpty(mMasterIpAddress)) {
            String[] result = mMasterIpAddress.split(":");
            if (result.length == 2) {
                lpIpAddress.ipAddr = result[0];
                lpIpAddress.port = Integer.valueOf(result[1]);
            }
        }
        return lpIpAddress;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        // Never returns null; calling it before room login creates an empty model, which also
        // makes the room reconnect handler treat the session as logged in.
        if (null == mRoomLoginModel) {
            mRoomLoginModel = new LPResRoomLoginModel();
        }
        return mRoomLoginModel;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public LPRoomServer getRoomServer() {
        if (null == roomServer) {
            roomServer = new LPRoomServer();
        }
        return roomServer;
    }

    @Override
    public LPChatServer getChatServer() {
        if (null == chatServer) {
            chatServer = new LPChatServer();
        }
        return chatServer;
    }

    @Override
    public LPWebServer getWebServer() {
        if (null == webServer) {
            // The deploy type's index picks the host from HOSTS_WEB, and the version passed in is
            // the one known at first creation.
            webServer = LPWebServer.getNewInstance(context, LPConstants.HOSTS_WEB[deployType.getType()], getVersion());
        }
        return webServer;
    }

    @Override
    public LPMediaModel getMediaInfo() {
        if (null == mediaInfo) {
            mediaInfo = new LPMediaModel();
        }
        return mediaInfo;
    }

    /**
     * Double-checked creation under a class-wide lock, so all instances in the process share one
     * lock.
     */
    @Override
    public LPDBHelper getDBHelper() {
        if (null == dBHelper) {
            synchronized (LPSDKContextImpl.class) {
                if (null == dBHelper) {
                    dBHelper = new LPDBHelper(context);
                }
            }
        }
        return dBHelper;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        if (null == mNotificationManager) {
            synchronized (LPSDKContextImpl.class) {
                if (null == mNotificationManager) {
                    mNotificationManager = new LPNotificationManager(context.getApplicationContext());
                }
                // start runs only on a call whose outer check found no manager; later calls return
                // the running manager without starting it again.
                mNotificationManager.start();
            }
        }
        return mNotificationManager;
    }

    @Override
    public LPFeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    @Override
    public String getVersion() {
        // Reads the BJHLLivePlayerVersion entry from the application's manifest meta-data; the
        // value is cached only when it is non-empty, so a missing entry is looked up again on each
        // call.
        if (TextUtils.isEmpty(version)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                version = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("BJHLLivePlayerVersion");
            } catch (PackageManager.NameNotFoundException e) {
                // On NameNotFoundException the stack trace is printed and the current, possibly
                // null, value is returned.
                e.printStackTrace();
            }
        }
        return version;
    }

    @Override
    public LPConstants.LPUserType getRole() {
        // Requires setUser to have been called first; otherwise getCurrentUser returns null and
        // this throws.
        return getCurrentUser().type;
    }

    @Override
    public boolean isCommentAvailable() {
        return isCommentAvailable;
    }

    @Override
    public void setCommentAvailable(boolean available) {
        isCommentAvailable = available;
    }

    @Override
    public void setIsUserAgreedMobileNetwork(boolean isAgree) {
        isUserAgreedMobileNetwork = isAgree;
    }

    @Override
    public boolean isUserAgreedMobileNetwork() {
        return isUserAgreedMobileNetwork;
    }

    @Override
    public LPConstants.LPDeployType getDeployType() {
        return deployType;
    }

    @Override
    public LPRoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public LPLoginModel getMasterInfo() {
        return masterLoginModel;
    }

    /**
     * Builds the queue with null item listeners and returns it without starting it; the listener
     * passed in decides when it starts and whether it pauses.
     */
    @Override
    public LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        initiateTaskQueue = new LPSDKTaskQueue(listener);
        //1.判断网络状态
        initiateTaskQueue.addTaskItem(new TaskItem1(null));
        //2.请求进入房间
        if (!StringUtils.isEmpty(joinCode)) {
            initiateTaskQueue.addTaskItem(new TaskItemJoinCode(null));
        } else {
            initiateTaskQueue.addTaskItem(new TaskItem2(null));
        }
        //获取功能配置
        initiateTaskQueue.addTaskItem(new TaskFeatureConfig(null));
        //3. 请求Master服务器
        initiateTaskQueue.addTaskItem(new TaskItem3(null));
        //4.登录roomServer
        initiateTaskQueue.addTaskItem(new TaskItem4(null));
        //5.登录chatServer
        initiateTaskQueue.addTaskItem(new TaskItem5(null));

        return initiateTaskQueue;
    }

    /**
     * Reconnect skips enter-room and feature config, so the room info, token and number from the
     * first entry are reused; only the network check and the three server logins run again.
     */
    private void doReconnectTaskQueue() {
        if (null == reconnectTaskQueue) {
            reconnectTaskQueue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
                @Override
                public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
                    //nothing
                }

                @Override
                public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem currentTaskItem) {
                    // Pausing on a network failure lets LPNetworkChangeReceiver resume the queue
                    // once a network is available. A mobile-network error only shows a toast and
                    // returns false, and any other error is logged without pausing.
                    boolean needPause = false;
                    if (null != currentTaskItem.getError()) {
                        LPError error = currentTaskItem.getError();
                        LPLogger.e(error.getMessage());
                        if (error.getCode() == LPError.CODE_ERROR_NETWORK_FAILURE) {
                            needPause = true;
                        } else if (error.getCode() == LPError.CODE_ERROR_NETWORK_MOBILE) {
                            needPause = false;
                            Toast.makeText(context, context.getString(com.baijiahulian.liveplayer.R.string.lp_3g_hint),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return needPause;
                }

                @Override
                public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                    Toast.makeText(context, context.getString(com.baijiahulian.liveplayer.R.string.lp_reconnect_success),
                            Toast.LENGTH_SHORT).show();
                    // Stopped before emitting, so subscribers of the re-login subject see the
                    // queue already stopped.
                    reconnectTaskQueue.stop();
                    if (null != reLoginPublishSubject) {
                        reLoginPublishSubject.onNext(0);
                    }
                }
            });
        }
        // Tasks are added only while the queue is in its Initial state, so a second reconnect
        // signal while it is running or paused adds no duplicate tasks and does not restart it.
        if (reconnectTaskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Initial) {
            reconnectTaskQueue.addTaskItem(new TaskItem1(null));
            reconnectTaskQueue.addTaskItem(new TaskItem3(null));
            reconnectTaskQueue.addTaskItem(new TaskItem4(null));
            reconnectTaskQueue.addTaskItem(new TaskItem5(null));
            reconnectTaskQueue.start();
        }
    }

    @Override
    public LPLoginModel.LPNetworkConfig getNetworkConfig() {
        // Null until TaskItem3 has logged in to the master server.
        return masterLoginModel != null ? masterLoginModel.config : null;
    }

    @Override
    public void onDestroy() {
        // Has to run before context is set to null below.
        context.unregisterReceiver(networkChangeReceiver);
        if (null != roomServer) {
            // Completing the subjects ends the constructor's reconnect subscriptions before the
            // disconnects, so these disconnects do not trigger another reconnect through them.
            roomServer.getSubjectOfReconnect().onCompleted();
            roomServer.disconnect();
        }
        if (null != chatServer) {
            chatServer.getSubjectOfReconnect().onCompleted();
            chatServer.disconnect();
        }
        if (null != dBHelper) {
            dBHelper.release();
        }
        context = null;
        if (null != livePlayer) {
            livePlayer.release();
        }
        LPRxUtils.unSubscribe(mSubscriptionOfRoomReconnect);
        LPRxUtils.unSubscribe(mSubscriptionOfChatReconnect);
        masterLoginModel = null;
        mRoomLoginModel = null;
        if (null != hubbleManager) {
            // The field is set to null afterwards, so getHubbleManager returns null after destroy.
            hubbleManager.onDestroy();
            hubbleManager = null;
        }
        if (null != mNotificationManager) {
            mNotificationManager.stop();
            mNotificationManager = null;
        }
    }

    @Override
    public LivePlayer getLivePlayer() {
        if (null == livePlayer) {
            // The UDP upstream flag is set before the first LivePlayer is built; later calls reuse
            // the same player.
            LivePlayer.setUpstreamSupportUdp(true);
            livePlayer = new LivePlayer(context);
        }
        return livePlayer;
    }

    @Override
    public LPHubbleManager getHubbleManager() {
        return hubbleManager;
    }

    @Override
    public void setErrorListener(LPErrorListener listener) {
        this.mLPErrorListener = listener;
    }

    /**
     * 任务内部类
     */
    class TaskItem1 extends LPSDKTaskQueue.TaskItem<Boolean> {

        /**
         * Stays subscribed after the first status arrives, so each later connectivity change calls
         * setResult or setError again until onCancel.
         */
        private Subscription connectivitySubscription;

        public TaskItem1(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }


        @Override
        public void run() {
            // The check runs on the io scheduler while statuses are delivered on the main thread,
            // so setResult and setError are called on the main thread.
            connectivitySubscription = new ReactiveNetwork()
                    .observeConnectivity(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ConnectivityStatus>() {
                        @Override
                        public void call(ConnectivityStatus status) {
                            LPLogger.i("network is : " + status);
                            // Only the two WiFi-connected statuses give a result of true. Mobile
                            // yields a NETWORK_MOBILE error; UNKNOWN, OFFLINE and WiFi without
                            // internet yield NETWORK_FAILURE; any other status sets nothing.
                            if (status == ConnectivityStatus.WIFI_CONNECTED
                                    || status == ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET) {
                                setResult(true);
                            } else if (status == ConnectivityStatus.MOBILE_CONNECTED) {
                                setError(LPError.getNewError(LPError.CODE_ERROR_NETWORK_MOBILE, "network error, current network is " + status.description));
                                if (null != mLPErrorListener) {
                                    // The listener gets its own LPError built from the same code
                                    // and message as the one stored on the task.
                                    mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(LPError.CODE_ERROR_NETWORK_MOBILE, "network error, current network is " + status.description));
                                }
                            } else if (status == ConnectivityStatus.UNKNOWN || status == ConnectivityStatus.OFFLINE || status == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET) {
                                setError(LPError.getNewError(LPError.CODE_ERROR_NETWORK_FAILURE, "network error, current network is " + status.description));
                                if (null != mLPErrorListener) {
                                    mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(LPError.CODE_ERROR_NETWORK_FAILURE, "network error, current network is " + status.description));
                                }
                            }
                        }
                    });
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(connectivitySubscription);
        }
    }

    //直接连接
    class TaskItem2 extends LPSDKTaskQueue.TaskItem<LPEnterRoomNative> {

        private Subscription subscriptionOfRequest;

        public TaskItem2(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Reads mRoomInfo, mCurrentUser and mEnterRoomSign, so setRoomInfo and setUser must
            // come first. The success branch replaces the room info, avatar, number and token with
            // the server's values.
            subscriptionOfRequest = getWebServer().requestEnterRoom(mRoomInfo.roomId, mCurrentUser.number, mCurrentUser.name, mCurrentUser.type, mCurrentUser.avatar, mEnterRoomSign).subscribe(new Action1<LPEnterRoomNative>() {
                @Override
                public void call(LPEnterRoomNative lpEnterRoom) {
                    //获取房间信息
                    mRoomInfo = lpEnterRoom.roomInfo;
                    mCurrentUser.avatar = lpEnterRoom.userData.avatar;
                    // Anonymous students and visitors whose server number is empty or "0" get a
                    // locally generated number here.
                    mCurrentUser.number = checkUserNumber(lpEnterRoom.userData.number);
                    mRoomToken = lpEnterRoom.token;
                    // Uses the raw server number, not the replaced one, so an anonymous user still
                    // logs in to the room server without a token even after receiving a generated
                    // number.
                    isRoomServerNeedToken = needToken(lpEnterRoom.userData.number);
                    setResult(lpEnterRoom);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Two LPError objects are built from the throwable, one stored on the task and
                    // one passed to the listener.
                    setError(LPError.getNewError(throwable));
                    if (null != mLPErrorListener) {
                        mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(throwable));
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscriptionOfRequest);
        }
    }

    //逼码分配
    class TaskItemJoinCode extends LPSDKTaskQueue.TaskItem<LPEnterRoomNative> {

        private Subscription subscriptionOfRequest;

        public TaskItemJoinCode(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Only the name and avatar go with the join code; the server decides the room, partner
            // and role.
            subscriptionOfRequest = getWebServer().requestEnterRoomQuick(joinCode, mCurrentUser.name, mCurrentUser.avatar)
                    .subscribe(new Action1<LPEnterRoomNative>() {
                        @Override
                        public void call(LPEnterRoomNative lpEnterRoom) {
                            //获取房间信息
                            mRoomInfo = lpEnterRoom.roomInfo;
                            partnerId = lpEnterRoom.partnerId;
                            // The type must be set before checkUserNumber and needToken below,
                            // because both decide by the current user type.
                            mCurrentUser.type = lpEnterRoom.userData.type;
                            mCurrentUser.avatar = lpEnterRoom.userData.avatar;
                            mCurrentUser.number = checkUserNumber(lpEnterRoom.userData.number);
                            mRoomToken = lpEnterRoom.token;
                            isRoomServerNeedToken = needToken(lpEnterRoom.userData.number);
                            setResult(lpEnterRoom);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            setError(LPError.getNewError(throwable));
                            if (null != mLPErrorListener) {
                                mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(throwable));
                            }
                        }
                    });
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscriptionOfRequest);
        }
    }

    class TaskFeatureConfig extends LPSDKTaskQueue.TaskItem<LPFeatureConfig> {

        private Subscription subscriptionOfRequest;

        public TaskFeatureConfig(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Depends on the token and roomId set by the enter-room task. The result is stored for
            // getFeatureConfig, which returns null until this succeeds.
            subscriptionOfRequest = getWebServer().requestFeatureConfig(mRoomToken, mRoomInfo.roomId, mCurrentUser.type, getVersion()).subscribe(new Action1<LPFeatureConfig>() {
                        @Override
                        public void call(LPFeatureConfig lpFeatureConfig) {
                            featureConfig = lpFeatureConfig;
                            setResult(lpFeatureConfig);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            setError(LPError.getNewError(throwable));
                            if (null != mLPErrorListener) {
                                mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(throwable));
                            }
                        }
                    }
            );
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscriptionOfRequest);
        }
    }

    class TaskItem3 extends LPSDKTaskQueue.TaskItem<LPLoginModel> {

        private Subscription subscription;
        private LPMasterServer masterServer;

        public TaskItem3(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            // The master server is kept across runs of this task item; a rerun disconnects the old
            // connection before connecting again, and onCancel drops it so the next run builds a
            // new one.
            if (null == masterServer) {
                masterServer = new LPMasterServer(LPConstants.HOSTS_MASTER[deployType.getType()]);
            } else {
                masterServer.disconnect();
            }
            masterServer.connect();
            // Read right after connect so getMasterServerIpAddress reflects the address chosen for
            // this connection.
            mMasterIpAddress = masterServer.getCurrentIpAddress();
            // Only a success handler is attached, so this task produces no error of its own from
            // this subscription.
            subscription = masterServer.getObservableOfLogin().subscribe(new Action1<LPLoginModel>() {
                @Override
                public void call(LPLoginModel lpLoginModel) {
                    getHubbleManager().enterRoomPayloadPut("time_ms_connect", System.currentTimeMillis() + "");
                    masterLoginModel = lpLoginModel;
                    // The user id is stored on the current user as text. The live player takes it
                    // as an int, so the cast keeps only the low 32 bits of larger ids.
                    mCurrentUser.userId = String.valueOf(lpLoginModel.userId);
                    getLivePlayer().setLocalUserId((int) lpLoginModel.userId);
                    setResult(lpLoginModel);
                }
            });
            // Defaults a missing room type to Multi before login reads getType from it; TaskItem4
            // later sees the same value.
            if (null == mRoomInfo.roomType) {
                mRoomInfo.roomType = LPConstants.LPClassType.Multi;
            }
            masterServer.login(String.valueOf(mRoomInfo.roomId), String.valueOf(mCurrentUser.number), mCurrentUser.type, mRoomInfo.roomType.getType());
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscription);
            if (null != masterServer) {
                masterServer.disconnect();
                masterServer = null;
            }
        }
    }

    class TaskItem4 extends LPSDKTaskQueue.TaskItem<LPResRoomLoginModel> {

        private Subscription subscription;

        public TaskItem4(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            // All server settings come from masterLoginModel, and the common params carry the room
            // id as class_id and the master's userId as user_id.
            LPRoomServer roomServer = getRoomServer();
            roomServer.setWsServerAddress(masterLoginModel.roomServer.ipAddr);
            roomServer.setWsServerPort(masterLoginModel.roomServer.port);
            roomServer.setBackupIpAddrs(masterLoginModel.roomServerProxyList);
            HashMap<String, Object> commonParams = new HashMap<>();
            commonParams.put("class_id", String.valueOf(mRoomInfo.roomId));
            commonParams.put("user_id", String.valueOf(masterLoginModel.userId));
            roomServer.setInitCommonParams(commonParams);
            roomServer.connect();
            getHubbleManager().enterRoomPayloadPut("time_ms_connect", System.currentTimeMillis() + "");
            // Subscribed after connect but before login below, so the login response sent by the
            // server is observed.
            subscription = roomServer.getObservableOfLogin().subscribe(new Action1<LPResRoomLoginModel>() {
                @Override
                public void call(LPResRoomLoginModel lpLoginModel) {
                    // Code 0 is success and 2 means the room is full; any other non-zero code is a
                    // generic room server failure.
                    if (0 != lpLoginModel.code) {
                        if (2 == lpLoginModel.code) {
                            setError(LPError.getNewError(LPError.CODE_ERROR_MAX_STUDENT, "房间人数超过限制"));
                            if (null != mLPErrorListener) {
                                mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(LPError.CODE_ERROR_MAX_STUDENT, "房间人数超过限制"));
                            }
                        } else {
                            setError(LPError.getNewError(LPError.CODE_ERROR_ROOMSERVER_FAILED, "enter roomserver failed"));
                            if (null != mLPErrorListener) {
                                mLPErrorListener.LPRoomCompletion(false, LPError.getNewError(LPError.CODE_ERROR_ROOMSERVER_FAILED, "roomserver登录失败"));
                            }
                        }
                    } else {
                        // Clears an error left from an earlier response on this same task item
                        // before the success result is set.
                        setError(null);
                        mRoomLoginModel = lpLoginModel;
                        if (null != getHubbleManager()) {
                            getHubbleManager().enterRoomPayloadPut("time_rs_login", System.currentTimeMillis() + "");
                        }
                        setResult(lpLoginModel);
                    }
                }
            });
            // Multi rooms log in with Limit speaking, while every other room type uses Free.
            LPConstants.LPSpeakState speakState = LPConstants.LPSpeakState.Free;
            if (mRoomInfo.roomType == LPConstants.LPClassType.Multi) {
                speakState = LPConstants.LPSpeakState.Limit;
            }

            // The token goes with the login only when needToken allowed it at entry; otherwise
            // null is sent.
            roomServer.login(mRoomInfo.title, speakState, mCurrentUser, isRoomServerNeedToken ? mRoomToken : null);
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscription);
        }
    }

    class TaskItem5 extends LPSDKTaskQueue.TaskItem<LPResChatLoginModel> {

        private Subscription loginSuccessSubscription;

        public TaskItem5(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            LPChatServer chatServer = getChatServer();
            chatServer.setWsServerAddress(masterLoginModel.chatServer.ipAddr);
            chatServer.setWsServerPort(masterLoginModel.chatServer.port);
            chatServer.setBackupIpAddrs(masterLoginModel.chatServerProxyList);
            chatServer.connect();
            // observeOn comes before map, so the message fixes and the database writes below run
            // on the main thread.
            loginSuccessSubscription = chatServer.getObservableOfLogin()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<LPResChatLoginModel, LPResChatLoginModel>() {
                        @Override
                        public LPResChatLoginModel call(LPResChatLoginModel lpResChatLoginModel) {
                            getHubbleManager().enterRoomPayloadPut("time_cs_connect", System.currentTimeMillis() + "");
                            // Each history message gets fromUserId copied from its sender, with a
                            // missing sender type set to Visitor and a missing end type set to
                            // PC_HTML. Each sender is upserted, then all messages are written in
                            // one batch; an empty list skips the database.
                            int size = lpResChatLoginModel.messageList.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    lpResChatLoginModel.messageList.get(i).fromUserId = lpResChatLoginModel.messageList.get(i).from.userId;
                                    if (null == lpResChatLoginModel.messageList.get(i).from.type) {
                                        lpResChatLoginModel.messageList.get(i).from.type = LPConstants.LPUserType.Visitor;
                                    }
                                    if (null == lpResChatLoginModel.messageList.get(i).from.endType) {
                                        lpResChatLoginModel.messageList.get(i).from.endType = LPConstants.LPEndType.PC_HTML;
                                    }
                                    getDBHelper().insertOrUpdateMessageUser(lpResChatLoginModel.messageList.get(i).from);
                                }
                                getDBHelper().insertOrUpdateMessageBatch(lpResChatLoginModel.messageList);
                            }
                            return lpResChatLoginModel;
                        }
                    }).subscribe(new Action1<LPResChatLoginModel>() {
                        @Override
                        public void call(LPResChatLoginModel lpLoginModel) {
                            setResult(lpLoginModel);
                        }
                    });

            // Login is sent after the subscription is in place so the login response is not
            // missed.
            chatServer.login(String.valueOf(mRoomInfo.roomId), mCurrentUser);
        }

        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(loginSuccessSubscription);
        }
    }

    /**
     * Returns false only for a Student or Visitor whose number is empty or "0"; for example, a
     * Student with "0" gives false, while a Teacher with "0" gives true.
     */
    private boolean needToken(String number) {
        if ((mCurrentUser.type == LPConstants.LPUserType.Student || mCurrentUser.type == LPConstants.LPUserType.Visitor) && (TextUtils.isEmpty(number) || number.equals("0"))) {
            return false;
        }
        return true;
    }

    //替换userNumber
    private String checkUserNumber(String userNumber) {
        // Only anonymous students and visitors are renumbered; every other case returns the input
        // unchanged.
        if ((mCurrentUser.type == LPConstants.LPUserType.Student || mCurrentUser.type == LPConstants.LPUserType.Visitor) && (TextUtils.isEmpty(userNumber) || userNumber.equals("0"))) {
            SharePreferenceUtil sp = new SharePreferenceUtil(context, "liveplayer_sp_usernumber");
            long timeStamp = sp.getLongValue("timeStamp", 0);
            String number = sp.getStringValue("userNumber", "");
            long currentTimeStamp = System.currentTimeMillis();
            // 60*60*24*1000 is 86,400,000 ms, one day, and a stored timestamp of 0 means nothing
            // is saved yet. Either case makes a new number; otherwise the saved number is reused.
            if (currentTimeStamp - timeStamp >= 60 * 60 * 24 * 1000 || timeStamp == 0) {
                //更新随机数
                int deviceId = new Random().nextInt(100);
                // The time in ms times 100 plus a random 0 to 99 gives the number; at 1,000,000 ms
                // with 42 drawn the result is "100000042".
                userNumber = String.valueOf(currentTimeStamp * 100 + deviceId);
                sp.putLong("timeStamp", currentTimeStamp);
                sp.putString("userNumber", userNumber);
            } else {
                userNumber = number;
            }
        }
        return userNumber;
    }

    /**
     * Resumes queues only; it never starts or restarts one, and it ignores queues in any state
     * other than Paused.
     */
    class LPNetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so a lost connection
            // does nothing here.
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (null != initiateTaskQueue && initiateTaskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Paused) {
                    initiateTaskQueue.resume();
                }
                if (null != reconnectTaskQueue && reconnectTaskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Paused) {
                    reconnectTaskQueue.resume();
                }
            }
        }
    }
}
