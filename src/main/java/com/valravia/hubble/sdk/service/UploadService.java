/*
 * Runs a background Android service that collects analytics messages from bound clients and
 * uploads them in batches. Calls on the binder stub returned by onBind are turned into Message
 * objects for ServiceHandler, which runs on a single HandlerThread, so queue, database and request
 * work happen one at a time in arrival order. Normal messages are written to the database and to
 * an in-memory list, then sent in batches. Whether a batch goes out depends on the report mode,
 * the network, a count threshold and retry state; confirmed batches are deleted from the database,
 * and IDs that fail to delete are kept in preferences for a later retry. Performance and instant
 * messages are passed to their own clients. A remote timestamp fetch corrects message times and
 * chains fetches of the device-info and installed-list configs, which schedule their own periodic
 * reports.
 */
package com.valravia.hubble.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleClient;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.IMessageManager;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.api.UrlConstants;
import com.valravia.hubble.sdk.instant.InstantHubbleFactory;
import com.valravia.hubble.sdk.instant.InstantMessage;
import com.valravia.hubble.sdk.mananger.DBManager;
import com.valravia.hubble.sdk.mananger.DeviceInfoExceptionHandler;
import com.valravia.hubble.sdk.mananger.FingerPrintManager;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DeviceInfoSendConfigModel;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.InstalledSendConfigModel;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.model.TsModel;
import com.valravia.hubble.sdk.shunt.performance.PerformanceHubbleFactory;
import com.valravia.hubble.sdk.shunt.performance.PerformanceMsg;
import com.valravia.hubble.utils.BuglyUtil;
import com.valravia.hubble.sdk.utils.CommonSpUtil;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.FileUtil;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.MessageSpHelper;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

/**
 * Description :网络处理类
 */
public class UploadService extends Service {

    /**
     * Also used as the name of the service's HandlerThread.
     */
    private static final String TAG = UploadService.class.getSimpleName();

    /**
     * Intent extra read in onBind; its value must be the name of a HubbleDeployType constant,
     * otherwise valueOf throws.
     */
    public static final String BUNDLE_DATA_DEPLOY_MODE = "bundle_data_deploy_mode";
    //添加
    private final int MESSAGE_TYPE_ADD_MESSAGE = 0;
    //网络切换或者其他地方上传
    private final int MESSAGE_TYPE_SEND_MESSAGE = 1;
    //定时上传
    private final int MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE = 2;
    //检测有无缓存的数据库数据，有就上传
    private final int MESSAGE_TYPE_SEND_DATABASE_MESSAGE = 3;
    //单个上传
    private final int MESSAGE_TYPE_SEND_SINGLE_MESSAGE = 4;
    //更新请求时间数据
    private final int MESSAGE_TYPE_FETCH_REMOTE_TIMESTAMP = 5;
    //从server获取设备数据上报配置
    private final int MESSAGE_TYPE_FETCH_DEVICE_INFO_SEND_CONFIG = 6;
    //从server获取已安装应用列表上报配置
    private final int MESSAGE_TYPE_FETCH_INSTALLED_SEND_CONFIG = 7;
    //设备数据上报
    private final int MESSAGE_TYPE_SEND_DEVICE_INFO = 8;
    //已安装应用列表上报
    private final int MESSAGE_TYPE_SEND_INSTALLED_LIST = 9;
    /**
     * Codes 10 to 15 go to the performance and instant clients. A message whose obj holds a model
     * Message uploads that one message; an empty message flushes what the client already holds.
     */
    private final int MESSAGE_TYPE_SEND_PERFORMANCE = 10;
    private final int MESSAGE_TYPE_SEND_PERFORMANCE_DB = 11;
    private final int MESSAGE_TYPE_SEND_PERFORMANCE_TIME_TASK_START = 12;
    private final int MESSAGE_TYPE_SEND_PERFORMANCE_TIME_TASK_STOP = 13;
    private final int MESSAGE_TYPE_SEND_INSTANT = 14;
    private final int MESSAGE_TYPE_SEND_INSTANT_DB = 15;

    /**
     * Delay in milliseconds between timed forced uploads, 5 minutes by default; setInterval
     * replaces it and restarts a running timer.
     */
    private int mInterval = 5 * 60 * 1000;
    /**
     * onFailed re-sends at once while fewer than this many consecutive failures have been counted,
     * so two immediate retries follow a first failure before mDelay is raised.
     */
    private final int RETRY_MAX_COUNT = 2;

    /**
     * Minimum queued count for a non-forced send in delay mode, or in wifiRealTime on a non-WiFi
     * connection; mDelay is added to it after repeated failures.
     */
    private int mDelayCount = 5;
    /**
     * Largest number of messages taken from the front of messageList for one batch request.
     */
    private int mReportCount = 5;
    /**
     * Added to the backlog when onFailed computes mDelay. onCreate derives it from mDelayCount
     * before any client configuration arrives, so the default count of 5 gives 2.
     */
    private int delayUpperLimit = 2;

    /**
     * Extra threshold added to mDelayCount after retries run out; cleared to 0 by a successful
     * batch.
     */
    private int mDelay;
    private int mRetryCount;
    private ReportMode mReportMode = ReportMode.wifiRealTime;
    /**
     * Both fields are volatile because binder threads read them while onCreate and onDestroy write
     * them on the main thread.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private Message intervalMsg;
    /**
     * True from the start of sendMessageToServer until the batch callback, or an early exit,
     * clears it, so only one batch is in flight. It is read and written under the service monitor.
     */
    private boolean isSending;
    /**
     * Set through the stub; device-info and installed-list reports run only while it is true.
     */
    private boolean enableCollectUserData = false;

    /**
     * False means a client asked for an app start event that has not been queued yet. It starts
     * true, so no start event is sent until a client calls sendAppStartEvent.
     */
    private AtomicBoolean sendAppStartEvent = new AtomicBoolean(true);
    private boolean isOpenSdk = false;
    /**
     * Server time from the last fetch: 0 before any answer, -1 after a failed fetch, positive once
     * known. Only positive values are used to stamp messages.
     */
    private long remoteTimestamp;
    /**
     * elapsedRealtime value captured together with remoteTimestamp, used to advance that server
     * time.
     */
    private long systemDrainTime;
    private CommonSpUtil commonSp;
    private HubbleClient<PerformanceMsg, com.valravia.hubble.sdk.model.Message> mPerformanceClient;
    private HubbleClient<InstantMessage, com.valravia.hubble.sdk.model.Message> mInstantHubbleClient;

    /**
     * Pending normal messages. addMessageToList puts new ones at index 0 and database reloads are
     * appended at the end, so batches start with the newest items.
     */
    private List<com.valravia.hubble.sdk.model.Message> messageList;
    /**
     * Keeps the params of each in-flight single send under its call, so the failure callback can
     * requeue them.
     */
    private Map<Call, HashMap<String, String>> realTimeDataMap;
    private DBManager mDbManager;
    /**
     * Created lazily by getMessageSp; stores IDs whose database delete failed.
     */
    private MessageSpHelper mMessageSp;

    public UploadService() {
        // Default constructor
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The deploy mode is read before initApiHost, so the chosen host reflects it.
        Bundle bundle = intent.getExtras();
        if(null != bundle && bundle.containsKey(BUNDLE_DATA_DEPLOY_MODE)) {
            HubbleStatisticsSDK.hubbleDeployType = HubbleConstants.HubbleDeployType
                .valueOf(bundle.getString(BUNDLE_DATA_DEPLOY_MODE, HubbleConstants.HubbleDeployType.Release.name()));
        }
        UrlConstants.initApiHost();
        BuglyUtil.init(this, HubbleConstants.HubbleDeployType.Release != HubbleStatisticsSDK.hubbleDeployType);
        // onCreate has already created the handler, so this queues an immediate timestamp fetch;
        // its callbacks then trigger the app start event and the config fetches.
        fetchRemoteTs(false, false, null);
        // Stub methods run on binder threads, so most of them only post work to the handler or set
        // fields.
        return new IMessageManager.Stub() {
            @Override
            public void init(boolean restrictNetwork,
                             int reportNetwork,
                             String reportMode,
                             int delayCount,
                             int reportCount,
                             String debug,
                             boolean enableCollectUserData,
                             SystemInfo systemInfo,
                             AppInfo appInfo) throws RemoteException {
                // Settings are applied first, then a database flush is requested for when the
                // service thread becomes idle.
                setRestrictNetwork(restrictNetwork);
                setReportNetwork(reportNetwork);
                setReportMode(reportMode);
                setDelayCount(delayCount);
                setDebug(debug);
                setEnableCollectUserData(enableCollectUserData);
                setSystemInfo(systemInfo);
                setDefaultAppInfo(appInfo);
                sendDBMessage();
            }

            /**
             * 设置网络类型
             * @param status
             * @throws RemoteException
             */
            @Override
            public void setReportNetwork(int status) throws RemoteException {
                NetworkUtil.setNetworkType(status);
            }

            /**
             * 设置是否开启网络类型控制
             * @param isRestrict
             * @throws RemoteException
             */
            @Override
            public void setRestrictNetwork(boolean isRestrict) throws RemoteException {
                NetworkUtil.setRestrictNetwork(isRestrict);
            }

            @Override
            public void singleSend(Map obj) throws RemoteException {
                //如果当前无网络，则加入普通上报队列
                if (!NetworkUtil.isConnected()) {
                    // When offline, the data is turned into a PLAY message tagged with a failure
                    // reason and goes through the normal persisted batch path, so it is not lost.
                    com.valravia.hubble.sdk.model.Message message = paramsConvertMessage(EventType.PLAY.getType(), (HashMap<String, String>) obj);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("topic", "video_info");
                    param.put("failure_reason", "network not connected");
                    message.setExtraParam(param);
                    addMessage(message);
                    return;
                }
                // When connected, the params are posted for an immediate single request whose
                // outcome singleCallBack handles.
                UploadService.this.singleSend((HashMap<String, String>) obj);
            }

            @Override
            public void addMessage(com.valravia.hubble.sdk.model.Message message) throws RemoteException {
                UploadService.this.addMessage(message);
            }

            /**
             * 数据上报配置
             * @param count 上报的数据数量    -1:强制crash
             * @throws RemoteException
             */
            @Override
            public void setReportCount(int count) throws RemoteException {
                if (count == -1) {
                    // A count of -1 posts a task that divides by zero. Posted Runnables are not
                    // routed through handleMessage, so its catch block does not apply to that
                    // exception.
                    mServiceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int i = 10 / 0;
                        }
                    });
                }
                mReportCount = count;
            }

            @Override
            public void setDelayCount(int delayCount) throws RemoteException {
                mDelayCount = delayCount;
            }

            @Override
            public void setReportMode(String reportMode) throws RemoteException {
                UploadService.this.setReportMode(reportMode);
            }

            @Override
            public void setEnableCollectUserData(boolean isAllow) throws RemoteException {
                enableCollectUserData = isAllow;
                // Enabling collection queues a timestamp fetch after 5 minutes, whose callbacks
                // rerun the config fetches. A one-time click event is also queued, and the stored
                // first-time flag is cleared so it is not queued again.
                if (isAllow) {
                    fetchRemoteTs(true, false, null);
                    if (commonSp.getFirstTimeAllowDataCollection()) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("event_id", "5565314021091328");
                        com.valravia.hubble.sdk.model.Message message = new com.valravia.hubble.sdk.model.Message();
                        message.setEventType(EventType.CLICK.getType());
                        message.setMTime(System.currentTimeMillis());
                        message.setParam(params);
                        addMessage(message);
                        commonSp.saveFirstTimeAllowDataCollection(false);
                    }
                }
            }

            @Override
            public void sendDBMessage() throws RemoteException {
                // Looper.getQueue is only available from API 23. There, the idle handler runs once
                // when the service queue drains, because it returns false. Older versions use a
                // fixed 3-second delay instead.
                if (mServiceLooper != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mServiceLooper.getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                UploadService.this.sendDBMessage();
                                return false;
                            }
                        });
                    } else {
                        mServiceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UploadService.this.sendDBMessage();
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void setDebug(String level) throws RemoteException {
                // The level must match a LogLevel constant name, otherwise valueOf throws to the
                // caller.
                Logger.setDebug(LogLevel.valueOf(level));
            }

            @Override
            public void setSystemInfo(SystemInfo info) throws RemoteException {
                HubbleStatisticsSDK.setSystemInfo(info);
                // Persisted so updateMessageCommonParams can restore it when the in-memory system
                // info is null.
                commonSp.saveSystemInfo(HubbleStatisticsSDK.getSystemInfo());
            }

            @Override
            public void setDefaultAppInfo(AppInfo appInfo) throws RemoteException {
                // A null argument keeps whatever app info was set before.
                if (appInfo == null) {
                    return;
                }
                CrashReport.setUserId(appInfo.userId);
                HubbleStatisticsSDK.setAppInfo("default_tag", appInfo);
                commonSp.saveAppInfo(appInfo);
            }

            @Override
            public void sendAppStartEvent() throws RemoteException {
                // Marks the start event as pending. The outer method queues it only once
                // remoteTimestamp is non-zero; otherwise the timestamp callback queues it later.
                sendAppStartEvent.set(false);
                UploadService.this.sendAppStartEvent();
            }

            @Override
            public void setTimeTaskInterval(int time) throws RemoteException {
                UploadService.this.setInterval(time);
            }

            @Override
            public void startTimerTask() throws RemoteException {
                // Starts the service's own forced-upload timer and asks the performance client to
                // start its timer.
                UploadService.this.startTimerTask();
                UploadService.this.sendPerformanceTimeTaskStart();
            }

            @Override
            public void stopTimerTask() throws RemoteException {
                UploadService.this.stopTimerTask();
                UploadService.this.sendPerformanceTimeTaskStop();
            }

            @Override
            public void onAppStateChanged(int status) throws RemoteException {
                Logger.d(TAG, "onAppStateChanged: " + status);
                // Flushes the normal, performance and instant stores only when a connection
                // exists.
                if (NetworkUtil.isConnected()) {
                    sendDBMessage();
                    UploadService.this.sendPerformanceDBMessage();
                    UploadService.this.sendInstantDBMessage();
                }
            }

            @Override
            public void sendPerformanceMessage(com.valravia.hubble.sdk.model.Message message) throws RemoteException {
                UploadService.this.sendPerformanceMessage(message);
            }

            @Override
            public void sendInstantMessage(com.valravia.hubble.sdk.model.Message message) throws RemoteException {
                // Null messages are dropped; a non-null obj selects the single-message path in
                // handleMessage.
                if (mServiceHandler != null && message != null) {
                    Message msg = mServiceHandler.obtainMessage();
                    msg.what = MESSAGE_TYPE_SEND_INSTANT;
                    msg.obj = message;
                    mServiceHandler.sendMessage(msg);
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        commonSp = new CommonSpUtil(UploadService.this);
        messageList = Collections.synchronizedList(new ArrayList<com.valravia.hubble.sdk.model.Message>());
        realTimeDataMap = new ConcurrentHashMap<>();
        // Example: a count of 25 gives 25 / 5 = 5, while any count below 10 gives 2.
        if (mDelayCount < 10) {
            delayUpperLimit = 2;
        } else {
            delayUpperLimit = mDelayCount / 5;
        }

        // Every handler message runs on this one background-priority thread, which keeps queue
        // work serialized.
        HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        // Posted first, so the database and both clients are initialized before any message queued
        // later is handled.
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                initDatabase();
                mPerformanceClient = PerformanceHubbleFactory.getPerformanceClient();
                mPerformanceClient.init(UploadService.this);
                mInstantHubbleClient = InstantHubbleFactory.getInstantHubbleClient();
                mInstantHubbleClient.init(UploadService.this);
            }
        });
        // Flushes all three stores whenever the network reports a change and is connected.
        NetworkUtil.registerNetworkReceiver(this, onNetworkStateChange);
        FingerPrintManager.instance().init(this);
    }

    private void initDatabase() {
        mDbManager = DBManager.getInstance();
        mDbManager.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServiceHandler != null) {
            // Cleanup runs on the service thread so it does not overlap with a message in
            // progress.
            mServiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPerformanceClient != null) {
                        mPerformanceClient.recycle();
                    }
                    if (mInstantHubbleClient != null) {
                        mInstantHubbleClient.recycle();
                    }
                    if (mDbManager != null) {
                        mDbManager.recycle();
                    }
                }
            });
        }
        if (mServiceLooper != null) {
            // quitSafely still handles messages already due, including the cleanup posted above,
            // but drops delayed ones such as pending timers.
            mServiceLooper.quitSafely();
        }
        NetworkUtil.unregisterNetworkReceiver();
    }

    /**
     * 设置上报模式
     *
     * @param reportMode
     */
    public void setReportMode(String reportMode) {
        // Throws if the string is not a ReportMode constant name.
        mReportMode = ReportMode.valueOf(reportMode);
    }

    /**
     * A failed or unsuccessful single send is requeued through the batch path as a PLAY message
     * with retry 1 and the failure reason.
     */
    private BJNetCallbackV2 singleCallBack = new BJNetCallbackV2() {
        @Override
        public void onFailure(Call call, HttpException e) {
            // remove both frees the map entry and returns the original params to rebuild the
            // message.
            com.valravia.hubble.sdk.model.Message message = paramsConvertMessage(EventType.PLAY.getType(), realTimeDataMap.remove(call));
            message.setMRetry(1);
            HashMap<String, String> param = new HashMap<>();
            param.put("topic", "video_info");
            param.put("failure_reason", e.getMessage());
            message.setExtraParam(param);
            addMessage(message);
        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            if (response.isSuccessful()) {
                realTimeDataMap.remove(call);
            } else {
                // A non-success HTTP status is handled the same way as a transport failure.
                onFailure(call, new HttpException(response));
            }
        }
    };

    private BJNetCallbackV2 fetchTsCallBack = new BJNetCallbackV2() {
        @Override
        public void onFailure(Call call, HttpException e) {
            // -1 differs from 0, so sendAppStartEvent below can still queue a pending start event
            // after a failed fetch.
            remoteTimestamp = -1;
            // Schedules another fetch in 5 minutes and queues an event carrying the error text.
            fetchRemoteTs(true, true, e != null ? e.getMessage() : "");
            sendAppStartEvent();
            fetchDeviceInfoSendConfig();
            fetchInstalledSendConfig();
        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            if (response.isSuccessful()) {
                try {
                    TsModel tsModel = GsonUtil.getGson().fromJson(response.getResponseString(), TsModel.class);
                    // Only code 0 counts as success; the server time is stored together with the
                    // current elapsedRealtime so later times can be derived.
                    if (tsModel.code == 0) {
                        remoteTimestamp = tsModel.data.sysTime;
                        systemDrainTime = SystemClock.elapsedRealtime();
                    } else {
                        fetchRemoteTs(true, true, tsModel.msg);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    fetchRemoteTs(true, true, e.getMessage());
                }
            } else {
                fetchRemoteTs(true, true, response.message());
            }
            // Every answer, successful or not, queues the config fetches again, so each 5-minute
            // retry also refetches both configs.
            sendAppStartEvent();
            fetchDeviceInfoSendConfig();
            fetchInstalledSendConfig();
        }
    };

    private BJNetCallbackV2 fetchDeviceInfoSendConfigCB = new BJNetCallbackV2() {
        @Override
        public void onFailure(Call call, HttpException e) {
            sendDeviceInfo();
        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            if (response.isSuccessful()) {
                try {
                    DeviceInfoSendConfigModel deviceInfoSendConfig = GsonUtil.getGson()
                            .fromJson(response.getResponseString(), DeviceInfoSendConfigModel.class);
                    // Only a code 0 reply overwrites the shared static config. Any outcome still
                    // calls sendDeviceInfo, which then uses the current values.
                    if (deviceInfoSendConfig.code == 0) {
                        HubbleConstants.DeviceInfoSendConfig.interval = deviceInfoSendConfig.data.interval;
                        HubbleConstants.DeviceInfoSendConfig.beginHour = deviceInfoSendConfig.data.beginHour;
                        HubbleConstants.DeviceInfoSendConfig.endHour = deviceInfoSendConfig.data.endHour;
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
            sendDeviceInfo();
        }
    };

    private BJNetCallbackV2 fetchInstalledSendConfigCB = new BJNetCallbackV2() {
        @Override
        public void onFailure(Call call, HttpException e) {
            sendInstalledList();
        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            if (response.isSuccessful()) {
                try {
                    InstalledSendConfigModel installedSendConfig = GsonUtil.getGson()
                            .fromJson(response.getResponseString(), InstalledSendConfigModel.class);
                    // Same handling as the device-info config: code 0 updates the static
                    // installed-list config, and sendInstalledList runs in every case.
                    if (installedSendConfig.code == 0) {
                        HubbleConstants.InstalledSendConfig.interval = installedSendConfig.data.interval;
                        HubbleConstants.InstalledSendConfig.beginHour = installedSendConfig.data.beginHour;
                        HubbleConstants.InstalledSendConfig.endHour = installedSendConfig.data.endHour;
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
            sendInstalledList();
        }
    };

    /**
     * 发送单个数据
     *
     * @param param
     */
    public void singleSend(HashMap<String, String> param) {
        if (mServiceHandler == null) {
            return;
        }
        Message msg = mServiceHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_SEND_SINGLE_MESSAGE;
        // The same map object is later stored in realTimeDataMap and may be reused for a retry
        // message.
        msg.obj = param;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * 添加到上报队列
     *
     * @param message
     */
    public void addMessage(com.valravia.hubble.sdk.model.Message message) {
        if (mServiceHandler == null) {
            return;
        }
        // Calls getMIdx before the message is queued, so the message must not be null here.
        Logger.d("Batch_event", "准备发送到handle idx ："+message.getMIdx());
        Message msg = mServiceHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_ADD_MESSAGE;
        msg.obj = message;
        mServiceHandler.sendMessage(msg);
    }

    private NetworkUtil.OnNetworkStateChange onNetworkStateChange = new NetworkUtil.OnNetworkStateChange() {
        @Override
        public void onNetworkStateChange() {
            if (NetworkUtil.isConnected()) {
                sendMessage();
                sendPerformanceMessage();
                sendInstantMessage();
            }
        }
    };

    /**
     * Has no obj, so the handler flushes what the instant client holds instead of sending one
     * message.
     */
    private void sendInstantMessage() {
        if (mServiceHandler != null) {
            mServiceHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_INSTANT);
        }
    }

    private void sendInstantDBMessage() {
        if (mServiceHandler != null) {
            mServiceHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_INSTANT_DB);
        }
    }

    private void sendPerformanceMessage(com.valravia.hubble.sdk.model.Message message) {
        if (mServiceHandler != null && message != null) {
            Message msg = mServiceHandler.obtainMessage();
            msg.what = MESSAGE_TYPE_SEND_PERFORMANCE;
            msg.obj = message;
            mServiceHandler.sendMessage(msg);
        }
    }

    private void sendPerformanceMessage() {
        if (mServiceHandler != null) {
            mServiceHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_PERFORMANCE);
        }
    }

    private void sendPerformanceDBMessage() {
        if (mServiceHandler != null) {
            mServiceHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_PERFORMANCE_DB);
        }
    }

    /**
     * The performance client's own timer is started and stopped through the handler so it runs on
     * the service thread.
     */
    private void sendPerformanceTimeTaskStart() {
        if (mServiceHandler != null) {
            mServiceHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_PERFORMANCE_TIME_TASK_START);
        }
    }

    private void sendPerformanceTimeTaskStop() {
        if (mServiceHandler != null) {
            mServiceHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_PERFORMANCE_TIME_TASK_STOP);
        }
    }

    /**
     * 发送数据库的上报信息
     */
    public void sendDBMessage() {
        if (mServiceHandler == null) {
            return;
        }
        // The database load and forced send happen later, in sendMessageByDatabase on the service
        // thread.
        Message msg = mServiceHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_SEND_DATABASE_MESSAGE;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * 发送上报信息
     */
    public void sendMessage() {
        if (mServiceHandler == null) {
            return;
        }
        Logger.d("Batch_event", "继续上报 ：");
        // Queues a non-forced send, which still has to pass the report mode and threshold checks.
        Message msg = mServiceHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_SEND_MESSAGE;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * 启动定时轮询任务
     */
    public void startTimerTask() {
        if (mServiceHandler == null) {
            return;
        }
        // Removing any pending timed message first keeps a single timer chain; the first upload
        // comes one mInterval later.
        mServiceHandler.removeMessages(MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE);
        intervalMsg = mServiceHandler.obtainMessage();
        intervalMsg.what = MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE;
        mServiceHandler.sendMessageDelayed(intervalMsg, mInterval);
    }

    /**
     * 停止轮询任务
     */
    public void stopTimerTask() {
        if (mServiceHandler == null) {
            return;
        }
        mServiceHandler.removeMessages(MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE);
    }

    /**
     * 设置轮询间隔
     *
     * @param interval
     */
    private void setInterval(int interval) {
        mInterval = interval;
        // Reschedules only when a timer is running, so the new interval counts from now. For
        // example, changing 300000 to 60000 with 4 minutes left makes the next upload one minute
        // away.
        if (mServiceHandler != null && mServiceHandler.hasMessages(MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE)) {
            startTimerTask();
        }
    }

    /**
     * 消息处理handler
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Catching here keeps one failing message from ending the looper thread; the error is
            // logged and reported.
            try {
                switch (msg.what) {
                    case MESSAGE_TYPE_SEND_PERFORMANCE:
                        if (!(msg.obj instanceof com.valravia.hubble.sdk.model.Message)) {
                            onSendPerformanceMessage();
                        } else {
                            onSendPerformanceMessage((com.valravia.hubble.sdk.model.Message) msg.obj);
                        }
                        break;
                    case MESSAGE_TYPE_SEND_PERFORMANCE_DB:
                        onSendPerformanceDBMessage();
                        break;
                    case MESSAGE_TYPE_SEND_PERFORMANCE_TIME_TASK_START:
                        onSendPerformanceTimeTaskStart();
                        break;
                    case MESSAGE_TYPE_SEND_PERFORMANCE_TIME_TASK_STOP:
                        onSendPerformanceTimeTaskStop();
                        break;
                    case MESSAGE_TYPE_ADD_MESSAGE:
                        addMessageToList((com.valravia.hubble.sdk.model.Message) msg.obj);
                        break;
                    case MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE:
                        // A forced send ignores mode and network checks, and the message then
                        // reschedules itself, so the chain runs until stopTimerTask removes it.
                        sendMessageToServer(true);
                        intervalMsg = obtainMessage();
                        intervalMsg.what = MESSAGE_TYPE_TIMING_UPLOAD_MESSAGE;
                        mServiceHandler.sendMessageDelayed(intervalMsg, mInterval);
                        break;
                    case MESSAGE_TYPE_SEND_MESSAGE:
                        sendMessageToServer(false);
                        break;
                    case MESSAGE_TYPE_SEND_DATABASE_MESSAGE:
                        sendMessageByDatabase();
                        break;
                    case MESSAGE_TYPE_SEND_SINGLE_MESSAGE:
                        // The obj must be a String-to-String HashMap, as singleSend posts it.
                        sendSingleMessage((HashMap<String, String>) msg.obj);
                        break;
                    case MESSAGE_TYPE_FETCH_REMOTE_TIMESTAMP:
                        RequestManager.fetchRemoteTimestamp(UploadService.this, fetchTsCallBack);
                        break;
                    case MESSAGE_TYPE_FETCH_DEVICE_INFO_SEND_CONFIG:
                        RequestManager.fetchDeviceInfoSendConfig(UploadService.this, fetchDeviceInfoSendConfigCB);
                        break;
                    case MESSAGE_TYPE_FETCH_INSTALLED_SEND_CONFIG:
                        RequestManager.fetchInstalledSendConfig(UploadService.this, fetchInstalledSendConfigCB);
                        break;
                    case MESSAGE_TYPE_SEND_DEVICE_INFO:
                        sendDeviceInfo();
                        break;
                    case MESSAGE_TYPE_SEND_INSTALLED_LIST:
                        sendInstalledList();
                        break;
                    case MESSAGE_TYPE_SEND_INSTANT:
                        if (msg.obj instanceof com.valravia.hubble.sdk.model.Message) {
                            onSendInstantMessage((com.valravia.hubble.sdk.model.Message) msg.obj);
                        } else {
                            onSendInstantMessage();
                        }
                        break;
                    case MESSAGE_TYPE_SEND_INSTANT_DB:
                        onSendInstantDBMessage();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                CrashHandler.report("UploadService handMessage error", e);
            }
        }
    }

    private void onSendPerformanceTimeTaskStart() {
        if (mPerformanceClient != null) {
            mPerformanceClient.startUploadMessageTimeTask();
        }
    }

    private void onSendPerformanceTimeTaskStop() {
        if (mPerformanceClient != null) {
            mPerformanceClient.stopUploadMessageTimeTask();
        }
    }

    private void onSendPerformanceDBMessage() {
        if (mPerformanceClient != null) {
            mPerformanceClient.uploadDbMessage();
        }
    }

    /**
     * Passing null asks the client to upload whatever it already holds.
     */
    private void onSendPerformanceMessage() {
        if (mPerformanceClient != null) {
            mPerformanceClient.uploadMessage(null);
        }
    }

    private void onSendPerformanceMessage(com.valravia.hubble.sdk.model.Message message) {
        if (mPerformanceClient != null && message != null) {
            // Common fields such as app info and the corrected time are filled in before the
            // client takes the message.
            updateMessageCommonParams(message);
            mPerformanceClient.uploadMessage(message);
        }
    }

    private void onSendInstantDBMessage() {
        if (mInstantHubbleClient != null) {
            mInstantHubbleClient.uploadDbMessage();
        }
    }

    private void onSendInstantMessage() {
        if (mInstantHubbleClient != null) {
            mInstantHubbleClient.uploadMessage(null);
        }
    }

    private void onSendInstantMessage(com.valravia.hubble.sdk.model.Message message) {
        if (mInstantHubbleClient != null) {
            // Fills the same common fields as the performance path before handing the message to
            // the instant client.
            updateMessageCommonParams(message);
            mInstantHubbleClient.onSendMessage(message);
        }
    }

    /**
     * isDelay chooses between a fetch now and one in 5 minutes. isUpload also queues a click event
     * whose msg param carries the failure text.
     */
    private void fetchRemoteTs(boolean isDelay, boolean isUpload, String msg) {
        if (mServiceHandler == null) {
            return;
        }

        Message message = mServiceHandler.obtainMessage();
        message.what = MESSAGE_TYPE_FETCH_REMOTE_TIMESTAMP;

        if (isDelay) {
            mServiceHandler.sendMessageDelayed(message, 5 * 60 * 1000);
        } else {
            mServiceHandler.sendMessage(message);
        }

        if (isUpload) {
            com.valravia.hubble.sdk.model.Message msgModel = new com.valravia.hubble.sdk.model.Message();
            msgModel.setMTime(System.currentTimeMillis());
            msgModel.setEventType(EventType.CLICK.getType());
            HashMap<String, String> params = new HashMap<>();
            params.put("event_id", "45932569");
            params.put("msg", msg);
            msgModel.setParam(params);
            addMessage(msgModel);
        }
    }

    /**
     * Example with mDelayCount 5 and delayUpperLimit 2: the first two failures each trigger an
     * immediate re-send. On the third, the counter resets, and if 12 messages are queued, mDelay
     * becomes 12 - 5 + 2 = 9, so the next non-forced send waits for 14 messages. Below 5 queued,
     * mDelay keeps its old value.
     */
    private void onFailed() throws Exception {
        isSending = false;
        Logger.d("Batch_event", "接口上报失败处理 ："+"");
        if (mRetryCount < RETRY_MAX_COUNT) {
            sendMessage();
            mRetryCount++;
        } else {
            mRetryCount = 0;
            if (messageList.size() >= mDelayCount) {
                mDelay = messageList.size() - mDelayCount + delayUpperLimit;
            }
        }
        Logger.d(TAG, "onFailed-> retryCount=" + mRetryCount + " / delay=" + mDelay);
    }

    /**
     * Removes req_idx from the caller's map itself before wrapping it. Null params give a message
     * with null params.
     */
    private com.valravia.hubble.sdk.model.Message paramsConvertMessage(String eventType, HashMap<String, String> params) {
        if (params != null) {
            params.remove("req_idx");
        }
        com.valravia.hubble.sdk.model.Message msgModel = new com.valravia.hubble.sdk.model.Message();
        msgModel.setEventType(eventType);
        msgModel.setMTime(System.currentTimeMillis());
        msgModel.setParam(params);
        return msgModel;
    }

    /**
     * The call is stored so its callback can recover the params. A null call leaves nothing
     * tracked.
     */
    private void sendSingleMessage(HashMap<String, String> params) throws Exception {
        BJNetCall call = RequestManager.sendLiveDataMsg(params, singleCallBack);
        if (call != null) {
            realTimeDataMap.put(call.getCall(), params);
        }
    }

    /**
     * Copies the batch into a new list so later changes to messageList do not alter what is sent.
     * Example: 12 queued with mReportCount 5 sends indexes 0 to 4, the five newest. An empty copy,
     * including one cleared after an exception, sends nothing and clears isSending.
     */
    private void batchSend() throws Exception {
        Logger.d("Batch_event", "开始上报：");
        //分批发送
        List<com.valravia.hubble.sdk.model.Message> retryList = new ArrayList<>();
        int messageCount = messageList.size();
        try {
            if (messageCount > mReportCount) {
                retryList.addAll(messageList.subList(0, mReportCount));
            } else {
                retryList.addAll(messageList);
            }
        } catch (Exception e) {
            retryList.clear();
            CrashReport.postCatchedException(e);
            CrashHandler.report("UploadService 添加上报列表", e);
        }

        Logger.d("Batch_event", "上报的数据 ："+retryList.toString());

        if (retryList.size() > 0) {
            Logger.d(TAG, "batchSend-> size=" + messageCount + " / BATCH_TO_SERVER_MAX=" + mReportCount);
            RequestManager.sendStatisticsData(retryList, new BatchSendCallback(retryList));
        } else {
            isSending = false;
        }
    }

    /**
     * Holds the exact batch sent, so a success removes only those items even if new messages
     * arrived meanwhile.
     */
    private class BatchSendCallback extends BJNetCallbackV2 {
        List<com.valravia.hubble.sdk.model.Message> batchMessages;

        public BatchSendCallback(List<com.valravia.hubble.sdk.model.Message> batchMessages) {
            this.batchMessages = batchMessages;
        }

        @Override
        public void onFailure(Call call, HttpException e) {
            CrashHandler.report("UploadService 上报接口返回错误", e);
            Logger.d("Batch_event", "上报失败 ："+e.getMessage());
            Logger.d("Batch_event", "上报失败的数据 ："+batchMessages.toString());

            try {
                onFailed();
            } catch (Exception e1) {
                e1.printStackTrace();
                CrashReport.postCatchedException(e1);
            }
        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            if (mServiceHandler == null) {
                return;
            }

            // Uses the same monitor as the synchronized methods, so this cannot interleave with
            // sendMessageToServer or addMessageToList.
            synchronized (UploadService.this) {
                try {
                    if (response.isSuccessful()) {
                        Logger.d("Batch_event", "上报成功 ："+batchMessages.toString());
                        // The database rows are deleted before the list entries are removed; IDs
                        // that fail to delete are saved for handleDeleteFailure.
                        deleteDb(batchMessages);
                        messageList.removeAll(batchMessages);
                        Logger.d(TAG, "onResponse-> message count=" + messageList.size());
                        isSending = false;

                        // Messages left over lead to another non-forced send. An empty list
                        // instead triggers a database check, which picks up rows that were never
                        // loaded and sends them with a forced send.
                        if(messageList != null && messageList.size() > 0){
                            Logger.d("Batch_event", "上报完成 继续上报 ："+"");
                            sendMessage();
                        }else{
                            Logger.d("Batch_event", "上报完成，检查数据库 ："+"");
                            sendDBMessage();
                        }

                        mRetryCount = 0;
                        mDelay = 0;
                        Logger.d(TAG, "onResponse-> success!");
                    } else {
                        onFailed();
                        CrashHandler.report("uploadService 请求上传接口失败错 code：" + response.code() + "msg: " + response.message(), null);
                        Logger.e(TAG, "onResponse-> responseCode=" + response.code());
                    }
                } catch (Exception e) {
                    isSending = false;
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    CrashHandler.report("UploadService 接口返回成功处理异常", e);
                }
            }
        }
    }

    /**
     * The mode check runs only for non-forced sends. realTime needs any connection. wifiRealTime
     * sends on WiFi at any count, and on another connection only at mDelayCount + mDelay or more.
     * delay needs both the count and a connection. Example: wifiRealTime on mobile with threshold
     * 5 and 3 queued does not send and clears isSending.
     */
    private synchronized void sendMessageToServer(boolean isForce) throws Exception {
        Logger.d(TAG, "sendMessage-> isSending=" + isSending + " / isForce=" + isForce);
        if (isSending) {
            return;
        }
        isSending = true;

        //强制上报忽略所有网络与模式
        if (isForce) {
            Logger.i(TAG, "sendMessage-> Forced report!");
            batchSend();
            return;
        }

        int delayCount = mDelayCount + mDelay;
        if (messageList == null) {
            return;
        }

        Logger.d(TAG, "sendMessage-> mDelayCount=" + delayCount + " / messageCount=" + messageList.size()
                + " / mReportMode=" + mReportMode);
        switch (mReportMode) {
            case realTime:
                if (NetworkUtil.isConnected()) {
                    batchSend();
                } else {
                    isSending = false;
                }
                break;
            case wifiRealTime:
                if (NetworkUtil.isWifi()) {
                    batchSend();
                } else if (NetworkUtil.isConnected()) {
                    if (messageList.size() >= delayCount) {
                        batchSend();
                    } else {
                        isSending = false;
                    }
                } else {
                    isSending = false;
                }
                break;
            case delay:
                if (messageList.size() >= delayCount && NetworkUtil.isConnected()) {
                    batchSend();
                } else {
                    isSending = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The message is persisted before it enters the list, so a crash before upload leaves it in
     * the database for sendMessageByDatabase to reload.
     */
    private synchronized void addMessageToList(com.valravia.hubble.sdk.model.Message message) throws Exception {
        if(message==null) {
            return;
        }
        updateMessageCommonParams(message);
        message.addTrace("net:"+NetworkUtil.isConnected()+"_"+NetworkUtil.getCurrentNetwork()+"_addDB");

        DBManager.getInstance().insertMessage(message);
        Logger.d("Batch_event", "插入数据库 ："+message.toString());
        // Index 0 puts the newest message at the front, where batchSend takes its batch.
        messageList.add(0, message);
        sendMessageToServer(false);
    }

    /**
     * When the in-memory default app info is missing, it is restored from preferences before being
     * attached to the message.
     */
    private void repairAppData(com.valravia.hubble.sdk.model.Message message) {
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.setAppInfo("default_tag", commonSp.getAppInfo());
        }
        message.setAppInfo(HubbleStatisticsSDK.getAppInfo("default_tag"));
    }

    /**
     * Example: remoteTimestamp 1000000, systemDrainTime 50000 and an elapsedRealtime of 80000 give
     * 1000000 + 30000 = 1030000. elapsedRealtime is not affected by wall-clock changes on the
     * device.
     */
    private void updateMessageCommonParams(com.valravia.hubble.sdk.model.Message message) {
        if (TextUtils.isEmpty(message.getMAppType())) {
            repairAppData(message);
        }
        if (HubbleStatisticsSDK.getSystemInfo() == null && HubbleStatisticsSDK.getEnableCollectUserData()) {
            HubbleStatisticsSDK.setSystemInfo(commonSp.getSystemInfo());
        }
        if (remoteTimestamp > 0) {
            message.setMHaboTime(remoteTimestamp + (SystemClock.elapsedRealtime() - systemDrainTime));
        }
    }

    /**
     * Saved failed deletions are retried first so rows already uploaded are not loaded again. The
     * method stops if a batch is in flight. It then appends database rows that contains does not
     * find in the list and starts a forced send that ignores mode and thresholds.
     */
    private synchronized void sendMessageByDatabase() throws Exception {
        handleDeleteFailure();
        Logger.d(TAG, "上报 DB 保存的上报信息 sending status："+isSending);
        if (isSending) {
            return;
        }

        List<com.valravia.hubble.sdk.model.Message> messages = DBManager.getInstance().loadAllMessage();
        if (messages == null || messages.size() <= 0) {
            return;
        }

        for (com.valravia.hubble.sdk.model.Message m : messages) {
            if (messageList != null && !messageList.contains(m)) {
                m.addTrace("net:"+NetworkUtil.isConnected()+"_"+NetworkUtil.getCurrentNetwork()+"_fromDB");
                messageList.add(m);
            }
        }

        sendMessageToServer(true);
        Logger.d(TAG, "sendMessageByDatabase-> size=" + messageList.size());
    }

    /**
     * 发送app 启动事件
     */
    private void sendAppStartEvent() {
        // Queues the event only while it is pending and after a fetch has answered, whether with a
        // time or with -1, then clears the pending state.
        if (!sendAppStartEvent.get() && remoteTimestamp != 0) {
            com.valravia.hubble.sdk.model.Message message = new com.valravia.hubble.sdk.model.Message();
            HashMap<String, String> params = new HashMap<>();
            params.put("event_id", "10000001");
            message.setEventType(EventType.CLICK.getType());
            message.setMTime(System.currentTimeMillis());
            message.setParam(params);
            addMessage(message);
            sendAppStartEvent.set(true);
        }
    }

    /**
     * 设备数据上报
     */
    private void sendDeviceInfo() {
        // Runs only when collection is enabled, the interval is positive, the hour is inside the
        // window and no check is already scheduled. beginHour is inclusive and endHour exclusive,
        // so 9 and 18 allow 9:00 to 17:59.
        Map<String,Object> allDeviceInfo = null;
        try{
            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            if (enableCollectUserData && HubbleConstants.DeviceInfoSendConfig.interval > 0 && currentHour >= HubbleConstants.DeviceInfoSendConfig.beginHour && currentHour < HubbleConstants.DeviceInfoSendConfig.endHour
                    && (mServiceHandler == null || !mServiceHandler.hasMessages(MESSAGE_TYPE_SEND_DEVICE_INFO))) {
                long lastDeviceInfoSendTs = commonSp.getLastDeviceInfoSendTs();
                // The interval is in seconds. The info is collected, serialized to JSON with field
                // names kept as-is, gzipped and queued only when a full interval has passed since
                // the send time stored in preferences.
                if (System.currentTimeMillis() - lastDeviceInfoSendTs >= HubbleConstants.DeviceInfoSendConfig.interval * 1000) {
                    allDeviceInfo = FingerPrintManager.instance().getAllDeviceInfo();
                    GsonBuilder deviceInfoGsonBuilder = new GsonBuilder();
                    deviceInfoGsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                    String gzipAllDeviceInfo = FileUtil.GzipCompress(deviceInfoGsonBuilder.create().toJson(allDeviceInfo));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("event_id", "49240363");
                    params.put("allDeviceInfo", gzipAllDeviceInfo);
                    com.valravia.hubble.sdk.model.Message msgModel = new com.valravia.hubble.sdk.model.Message();
                    msgModel.setMTime(System.currentTimeMillis());
                    msgModel.setMCustomParam(GsonUtil.getGson().toJson(params));
                    addMessage(msgModel);
                    lastDeviceInfoSendTs = System.currentTimeMillis();
                    commonSp.saveLastDeviceInfoSendTs(lastDeviceInfoSendTs);
                }
                if (mServiceHandler == null) {
                    return;
                }
                Message message = mServiceHandler.obtainMessage();
                message.what = MESSAGE_TYPE_SEND_DEVICE_INFO;
                // The next check is set for the remaining time. Example: an interval of 3600 s
                // with the last send 1000 s ago schedules it in 2600000 ms.
                mServiceHandler.sendMessageDelayed(message, HubbleConstants.DeviceInfoSendConfig.interval * 1000 - (System.currentTimeMillis() - lastDeviceInfoSendTs));
            }
        }catch (Throwable t){
            // Throwable is caught and reported together with whatever device info was collected
            // before the failure.
            t.printStackTrace();
            DeviceInfoExceptionHandler.report(allDeviceInfo,t);
        }
    }

    private void fetchDeviceInfoSendConfig() {
        if (mServiceHandler == null) {
            return;
        }
        Message message = mServiceHandler.obtainMessage();
        message.what = MESSAGE_TYPE_FETCH_DEVICE_INFO_SEND_CONFIG;
        mServiceHandler.sendMessage(message);
    }

    /**
     * Same scheme as sendDeviceInfo, using the installed-list config, the installed-app map and
     * its own stored send time.
     */
    private void sendInstalledList() {
        try {
            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            if (enableCollectUserData && HubbleConstants.InstalledSendConfig.interval > 0
                    && currentHour >= HubbleConstants.InstalledSendConfig.beginHour && currentHour < HubbleConstants.InstalledSendConfig.endHour
                    && (mServiceHandler == null || !mServiceHandler.hasMessages(MESSAGE_TYPE_SEND_INSTALLED_LIST))) {
                long lastInstalledListSendTs = commonSp.getLastInstalledListSendTs();
                if (System.currentTimeMillis() - lastInstalledListSendTs >= HubbleConstants.InstalledSendConfig.interval * 1000) {
                    Map<String,Object> appList = FingerPrintManager.instance().getInstalledAppList();
                    GsonBuilder installedListGsonBuilder = new GsonBuilder();
                    installedListGsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                    String gzipInstalledList = FileUtil.GzipCompress(installedListGsonBuilder.create().toJson(appList));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("event_id", "49252851");
                    params.put("installedList", gzipInstalledList);
                    com.valravia.hubble.sdk.model.Message msgModel = new com.valravia.hubble.sdk.model.Message();
                    msgModel.setMTime(System.currentTimeMillis());
                    msgModel.setMCustomParam(GsonUtil.getGson().toJson(params));
                    addMessage(msgModel);
                    lastInstalledListSendTs = System.currentTimeMillis();
                    commonSp.saveLastInstalledListSendTs(lastInstalledListSendTs);
                }
                if (mServiceHandler == null) {
                    return;
                }
                Message message = mServiceHandler.obtainMessage();
                message.what = MESSAGE_TYPE_SEND_INSTALLED_LIST;
                // Right after a send the delay is about one full interval; otherwise it is
                // whatever is left of the interval.
                mServiceHandler.sendMessageDelayed(message, HubbleConstants.InstalledSendConfig.interval * 1000 - (System.currentTimeMillis() - lastInstalledListSendTs));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private void fetchInstalledSendConfig() {
        if (mServiceHandler == null) {
            return;
        }
        Message message = mServiceHandler.obtainMessage();
        message.what = MESSAGE_TYPE_FETCH_INSTALLED_SEND_CONFIG;
        mServiceHandler.sendMessage(message);
    }

    /**
     * 获取保存删除失败ID的SP
     */
    private MessageSpHelper getMessageSp() {
        // Created on first use and then reused by deleteDb and handleDeleteFailure.
        if(mMessageSp == null) {
            mMessageSp = MessageSpHelper.createOrdinarySp(this);
        }
        return mMessageSp;
    }

    /**
     * Skips null entries and returns an empty list for null or empty input.
     */
    private List<Long> getMessageIds(List<com.valravia.hubble.sdk.model.Message> messages) {
        List<Long> idList = new ArrayList<>();
        if(messages != null && messages.size() > 0) {
            for (com.valravia.hubble.sdk.model.Message message : messages) {
                if (message == null) {
                    continue;
                }
                idList.add(message.getId());
            }
        }
        return idList;
    }

    /**
     * 从数据库删除已上报的数据，删除失败时保存其ID
     * @param messages 已上报的数据
     */
    public synchronized void deleteDb(List<com.valravia.hubble.sdk.model.Message> messages){
        MessageSpHelper messageSp = getMessageSp();
        if(messageSp == null) {
            return;
        }
        try {
            DBManager.getInstance().deleteMessages(messages);
        }catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            messageSp.saveDeleteFailure(getMessageIds(messages));
        }
    }

    /**
     * The saved IDs are cleared only when the delete call returns normally; after an exception
     * they stay for the next attempt.
     */
    private synchronized void handleDeleteFailure() {
        MessageSpHelper messageSp = getMessageSp();
        if(messageSp == null) {
            return;
        }
        List<Long> deleteFailureIds = messageSp.getAllDeleteFailure();
        try {
            DBManager.getInstance().deleteMessageByIds(deleteFailureIds);
            messageSp.removeDeleteFailure();
        }catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
