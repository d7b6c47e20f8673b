/*
 * Static facade for an analytics SDK. initSDK stores app and report settings, then uses
 * ProcessManager to start and bind a separate reporting service, and the ServiceConnection wraps
 * the bound binder in MSG_MANAGER. Until that binding arrives, events are written to
 * MessageCacheManager and a restart of the service process is requested; onServiceConnected pushes
 * the stored settings in one init call and then flushes those caches. Most setters store the value
 * in a static field so the next init uses it, and forward it at once when MSG_MANAGER is non-null.
 * With user-data collection enabled, device identifiers, display, CPU, language and app-size
 * details are gathered on background threads into systemInfo and pushed to the manager; the class
 * also offers page-lifecycle statistics, an upgrade check and an APK download.
 */
package com.valravia.hubble.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.HubbleIDHelper;
import com.valravia.hubble.listener.DidListener;
import com.valravia.hubble.listener.IDListener;
import com.valravia.hubble.listener.OAIDListener;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.api.ServerAPI;
import com.valravia.hubble.sdk.api.UrlConstants;
import com.valravia.hubble.sdk.filter.EventFilter;
import com.valravia.hubble.sdk.listener.DidCallBackListener;
import com.valravia.hubble.sdk.listener.OaidCallBackListener;
import com.valravia.hubble.sdk.mananger.AppLifecycleReporter;
import com.valravia.hubble.sdk.mananger.LifecycleManager;
import com.valravia.hubble.sdk.mananger.MessageCacheManager;
import com.valravia.hubble.sdk.mananger.NetNumberManager;
import com.valravia.hubble.sdk.mananger.ProcessManager;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.AppUpdateModel;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.MessageType;
import com.valravia.hubble.sdk.model.OaidSdkConfigModel;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.statistics.ActivityStatistics;
import com.valravia.hubble.sdk.upgrade.AppCheckUpdateCallback;
import com.valravia.hubble.sdk.utils.AppSizeUtils;
import com.valravia.hubble.sdk.utils.AppUtil;
import com.valravia.hubble.sdk.utils.BeanUtils;
import com.valravia.hubble.sdk.utils.DeviceUtil;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.JobSchedulerUtil;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HubbleStatisticsSDK {

    private static final String TAG = HubbleStatisticsSDK.class.getSimpleName();
    /**
     * Remote manager wrapper for the bound service; null before the first connection and again
     * after a disconnect, so callers check it before use and otherwise fall back to the cache or
     * to the static fields below.
     */
    private static MessageManagerImpl MSG_MANAGER;

    /**
     * Default handed to MSG_MANAGER.init on connection; setDelayCount overwrites it and forwards
     * the live value once connected.
     */
    private static int delayCount = 5;
    /**
     * Default handed to init on connection; setReportCount overwrites it and forwards the live
     * value once connected.
     */
    private static int reportCount = 5;
    private static SystemInfo systemInfo = new SystemInfo();
    private static HashMap<String, AppInfo> appInfoMap = new HashMap<>();
    public static HubbleConstants.HubbleDeployType hubbleDeployType = HubbleConstants.HubbleDeployType.Release;
    private static Context context;
    /**
     * Read by restartHubbleProcess: when true (the default) a restart of the service process is
     * requested, when false restart requests are only logged.
     */
    private static boolean disallowHubbleRestart = true;
    /**
     * Records a timer request made while no manager exists; onServiceConnected applies the
     * interval and starts the timer only when this is set.
     */
    private static boolean needStartTimerTask = false;
    /**
     * Default timer interval in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static int timerTaskInterval = (5 * 60 * 1000);
    /**
     * Set true inside onServiceConnected, not in initSDK, so it marks a bound service; it guards
     * initSDK against repeating its setup and decides in the event methods whether a message is
     * sent or cached.
     */
    private static boolean isInit;
    /**
     * Makes the app-start event go out once per process, even when the service disconnects and
     * binds again.
     */
    private static boolean sendAppStartEvent;
    private static ReportMode reportMode = ReportMode.wifiRealTime;
    public static final String DEFAULT_TAG = "default_tag";
    public static final String DB_NAME = "hubble_db";
    private static final int DB_VERSION = 2;
    private static SharedPreferences mSharedPreferences;
    private static String KEY_OAID = "isOpenOaidSDk";
    private static String KEY_USER_DATA_ENABLE = "user_data_enable";
    /**
     * Persisted under KEY_USER_DATA_ENABLE and loaded by initSDK with a default of false; getDid,
     * getOaid and getAid skip their lookups while it is false, and initHubbleId is started only
     * when it is true.
     */
    private static boolean enableCollectUserData;
    private static String mCacheOaid;
    private static String mCacheDid;
    /**
     * With this on, onServiceConnected rejects a dead binder; with it and mEventOutAliveReStart
     * both on, the Context-based event methods test the binder on each event and cache plus
     * restart when it is dead.
     */
    private static boolean mCheckBinderAlive = false;
    private static boolean mEventOutAliveReStart = true;
    private static boolean isSyncWebHubbleId = true;
    /**
     * Parameter maps that onServiceConnected sends with singleSend and then clears; the loop runs
     * inside a synchronized block because a synchronized list locks single calls, not a whole
     * iteration.
     */
    private static final List<HashMap<String, String>> liveCacheList = Collections.synchronizedList(new ArrayList<HashMap<String, String>>());

    private static String mCacheAid;


    private static ProcessManager processManager = ProcessManager.getInstance();
    /**
     * Callbacks handed to processManager.init; they run when the platform binds or loses the
     * reporting service.
     */
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i(TAG, "onServiceConnected");
            // Stub.asInterface turns the raw IBinder into the AIDL interface, which may be null;
            // the binder is taken back from it so its liveness can be checked.
            IMessageManager iMessageManager = IMessageManager.Stub.asInterface(service);
            IBinder iBinder = null;
            if (iMessageManager != null) {
                iBinder = iMessageManager.asBinder();
            }
            // When checking is enabled and the binder is null or dead, the method returns before
            // MSG_MANAGER is assigned, so isInit stays false and events keep going to the cache.
            if (mCheckBinderAlive && (iBinder == null || !iBinder.isBinderAlive())) {
                return;
            }
            Logger.i(TAG, "isBinderAlive");
            MSG_MANAGER = new MessageManagerImpl(iMessageManager);
            // Registering here and unregistering in onServiceDisconnected keeps the app-state
            // listener tied to the current manager instance.
            LifecycleManager.getInstance().registerAppStateChangeListener(MSG_MANAGER);
            try {

                // isInit is raised before init so that events arriving during the setup below
                // reach the manager rather than the cache; the steps then run as init, timer,
                // app-start event, live list, pending messages, cached messages.
                isInit = true;
                //初始化
                MSG_MANAGER.init(
                        NetworkUtil.isRestrictNetwork(), NetworkUtil.getNetworkType(), reportMode.name(),
                        delayCount, reportCount, Logger.getDebug().name(), enableCollectUserData, systemInfo, getAppInfo(DEFAULT_TAG));
                // Applies a timer asked for through startTimeTask or setTimeTaskInterval before
                // the binding; the interval is set before starting so the first run already uses
                // it.
                if (needStartTimerTask) {
                    MSG_MANAGER.setTimeTaskInterval(timerTaskInterval);
                    MSG_MANAGER.startTimerTask();
                }

                // The static flag keeps a reconnect from sending a second app-start event.
                if (!sendAppStartEvent) {
                    MSG_MANAGER.sendAppStartEvent();
                    sendAppStartEvent = true;
                }
                // Sends the queued maps one by one, skipping null entries, then empties the list
                // so a later reconnect does not send them again.
                synchronized (liveCacheList) {
                    for (HashMap<String, String> liveMap : liveCacheList) {
                        if (liveMap == null) {
                            continue;
                        }
                        MSG_MANAGER.singleSend(liveMap);
                    }
                    liveCacheList.clear();
                }
                //发送缓存的消息
                MSG_MANAGER.sendPendingMessages();
                // Replays messages the event methods stored while no manager was bound; it runs
                // after init so they go out with the current settings.
                MessageCacheManager.getInstance(context).sendCacheMessage(MSG_MANAGER);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during setup requests a restart of the service process and posts the
                // exception to CrashReport; isInit has already been set true at this point.
                restartHubbleProcess();
                CrashReport.postCatchedException(e); // bugly会将这个throwable上报
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The old manager is unregistered before the field is cleared and a restart is
            // requested; from here the forwarding setters skip the remote call and events go to
            // the cache.
            LifecycleManager.getInstance().unRegisterAppStateChangeListener(MSG_MANAGER);
            restartHubbleProcess();
            Logger.i(TAG, "onServiceDisconnected");
            MSG_MANAGER = null;
        }
    };

    /**
     * Bit flags for setReportNetwork; each network type has its own bit so values combine with OR,
     * e.g. REPORT_4G | REPORT_WIFI = 4 + 8 = 12.
     */
    public static class Network {
        public static final int REPORT_2G = 1;
        public static final int REPORT_3G = 1 << 1;
        public static final int REPORT_4G = 1 << 2;
        public static final int REPORT_WIFI = 1 << 3;
        public static final int REPORT_5G = 1 << 4;
        /**
         * Sum of the five bits, 1 + 2 + 4 + 8 + 16 = 31; since the bits do not overlap this equals
         * OR-ing them.
         */
        public static final int REPORT_ALL = REPORT_2G + REPORT_3G + REPORT_4G + REPORT_WIFI + REPORT_5G;
    }

    /**
     * True once onServiceConnected has accepted a binder and begun setup, not merely after initSDK
     * returns.
     */
    public static boolean isInited() {
        return isInit;
    }
    /**
     * 设置允许自动重启hubble标记
     *
     * @param isAllow 是否允许hubble自动重启
     */
    public static void setDisallowHubbleRestart(boolean isAllow) {
        // The value is stored as given: true lets restartHubbleProcess restart the service
        // process, false blocks it.
        disallowHubbleRestart = isAllow;
        Logger.d(TAG, "设置是否禁止hubble自动重启 ： " + disallowHubbleRestart);
    }

    public static boolean getEnableCollectUserData() {
        return enableCollectUserData;
    }

    /**
     * 设置是否采集数据
     *
     * @param enableCollectUserData
     */
    public static void setEnableCollectUserData(boolean enableCollectUserData) {
        // mSharedPreferences is assigned in initSDK, so a call before initSDK is ignored and
        // neither the field nor the stored preference changes.
        if (mSharedPreferences == null) {
            return;
        }
        HubbleStatisticsSDK.enableCollectUserData = enableCollectUserData;
        // Persisting the choice lets the next initSDK read it back; apply writes asynchronously.
        mSharedPreferences.edit().putBoolean(KEY_USER_DATA_ENABLE, enableCollectUserData).apply();

        // Enabling starts identifier collection, whose background work later forwards the flag to
        // MSG_MANAGER; disabling is forwarded directly when a manager exists and otherwise only
        // changes the stored flag used at the next init.
        if (HubbleStatisticsSDK.enableCollectUserData) {
            initHubbleId();
        } else {
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setEnableCollectUserData(false);
            }
        }
    }

    /**
     * 是否允许将 hubble id 同步到 web cookie
     *
     * @param enableSync
     */
    public static void allowSyncWebHubbleId(boolean enableSync) {
        // Checked in setCookieUrl; when false, the did is not written into any web cookie.
        isSyncWebHubbleId = enableSync;
    }


    /**
     * 设置回调是否检测所接收的Bind是否有效
     *
     * @param isCheck
     */
    public static void setCheckBinderAlive(boolean isCheck) {
        mCheckBinderAlive = isCheck;
    }

    public static boolean getCheckBinderAlive() {
        return mCheckBinderAlive;
    }

    /**
     * 是否允许上报 isCheckBinderAlive 为true时才生效， 允许上报将重启 hubble
     *
     * @param isCheck
     */
    public static void setCheckBinderAlive(boolean isCheck, boolean isEventOutAliveReStart) {
        // Sets both flags together; the event methods test the binder only when both are true.
        mCheckBinderAlive = isCheck;
        mEventOutAliveReStart = isEventOutAliveReStart;
    }

    public static int getDelayCount() {
        return delayCount;
    }

    /**
     * Stored for the next init and forwarded at once when the service is bound.
     */
    public static void setDelayCount(int delayCount) {
        HubbleStatisticsSDK.delayCount = delayCount;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDelayCount(HubbleStatisticsSDK.delayCount);
        }

    }

    /**
     * 初始化SDK，请在AppContext中进行调用
     *
     * @param context 全局的上下文，防止内存泄露，尽量在{@link Application#onCreate()},中使用{@link Context#getApplicationContext()}调用
     */
    public static void initSDK(Context context, AppInfo appInfo, ReportMode reportMode) {
        initSDK(context, DEFAULT_TAG, appInfo, reportMode);
    }

    /**
     * The OAID config request and the lifecycle registration run on every call, while the setup
     * block in between runs only in the main process and only while isInit is false.
     */
    public static void initSDK(Context context, String tag, AppInfo appInfo, ReportMode reportMode) {
        try {
            UrlConstants.initApiHost();
            // Preferences are opened before the guard because startOaidSdkConfig's callback and
            // the identifier getters read and write them.
            mSharedPreferences = context.getSharedPreferences("hubble_config", Context.MODE_PRIVATE);
            startOaidSdkConfig(context);
            // Because isInit is raised only in onServiceConnected, a second call made before the
            // binding completes passes this guard and repeats the setup.
            if (!isInit && context != null && AppUtil.isMainProcess(context)) {
                Logger.i(TAG, "Hubble initialization!");
                // The application context is kept rather than the caller's, since it lives in a
                // static field for the life of the process.
                HubbleStatisticsSDK.context = context.getApplicationContext();
                AppLifecycleReporter.init(context);
                // environment 0 selects Release; any other value selects Test.
                if (appInfo.environment == 0) {
                    hubbleDeployType = HubbleConstants.HubbleDeployType.Release;
                } else {
                    hubbleDeployType = HubbleConstants.HubbleDeployType.Test;
                }
                // An empty or null tag is stored under DEFAULT_TAG; onServiceConnected passes
                // getAppInfo(DEFAULT_TAG) to init, so AppInfo registered only under another tag is
                // not what init receives.
                appInfoMap.put(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, appInfo);
                HubbleStatisticsSDK.reportMode = reportMode;
                // Defaults to false, so collection stays off until setEnableCollectUserData(true)
                // has been persisted once.
                HubbleStatisticsSDK.enableCollectUserData = mSharedPreferences.getBoolean(KEY_USER_DATA_ENABLE, false);
                Logger.i(TAG, "Hubble enableCollectUserData:" + enableCollectUserData);
                initSystemInfo(DEFAULT_TAG);

                //注册监听对象
                NetworkUtil.registerNetworkReceiver(context, null);

                // The connection is registered with processManager before the service is started,
                // so the callbacks exist when the binding happens; the job scheduler is started in
                // between.
                processManager.init(HubbleStatisticsSDK.context, connection);
                startJobScheduler();
                startService();

                // Identifier collection starts here only if an earlier run persisted consent.
                if (HubbleStatisticsSDK.enableCollectUserData) {
                    initHubbleId();
                }
            }
            // Lifecycle tracking needs an Application instance; any other kind of context skips
            // it.
            if (context instanceof Application) {
                LifecycleManager.getInstance().init((Application) context);
            }
        } catch (Exception e) {
            // Setup exceptions are logged and reported instead of reaching the caller.
            e.printStackTrace();
            Logger.e(TAG, "Hubble initialization failed!");
            CrashReport.postCatchedException(e); // bugly会将这个throwable上报
        }
    }

    public static void setUserId(String userId) {
        setUserId(userId, DEFAULT_TAG);
    }

    /**
     * Changes the AppInfo object held in appInfoMap in place, so later messages built with
     * getAppInfo see the new userId, and pushes the whole object when bound; an unknown tag is
     * logged and ignored. setCityId, setLongitude and setLatitude follow the same pattern.
     */
    public static void setUserId(String userId, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo == null) {
            Logger.e("appInfo is null! [" + tag + "]");
            return;
        }

        appInfo.userId = userId;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDefaultAppInfo(appInfo);
        }

    }

    public static void setCityId(String cityId) {
        setCityId(cityId, DEFAULT_TAG);
    }

    public static void setCityId(String cityId, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo == null) {
            Logger.e("appInfo is null! [" + tag + "]");
            return;
        }
        appInfo.cityId = cityId;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDefaultAppInfo(appInfo);
        }
    }

    public static void setLongitude(String longitude) {
        setLongitude(longitude, DEFAULT_TAG);
    }

    public static void setLongitude(String longitude, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo == null) {
            Logger.e("appInfo is null! [" + tag + "]");
            return;
        }
        appInfo.longitude = longitude;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDefaultAppInfo(appInfo);
        }
    }

    public static void setLatitude(String latitude) {
        setLatitude(latitude, DEFAULT_TAG);
    }

    public static void setLatitude(String latitude, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo == null) {
            Logger.e("appInfo is null! [" + tag + "]");
            return;
        }
        appInfo.latitude = latitude;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDefaultAppInfo(appInfo);
        }
    }

    /**
     * Returns early without a context; initSDK calls it after assigning context. The tag argument
     * is not read.
     */
    private static void initSystemInfo(String tag) {
        if (context == null) {
            return;
        }
        if (HubbleStatisticsSDK.systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        // Starting value until the AppSizeUtils callback in addUserData writes a measured size.
        systemInfo.app_size = "-1KB";
        systemInfo.uuid = HubbleIDHelper.getInstance(context).getUUIDStr();

    }

    /**
     * 设置是否支持多个activity进行切换的统计方式
     *
     * @param isSupport
     */
    public static void setMultipleActivity(boolean isSupport) {
        // Passed straight to ActivityStatistics; nothing is forwarded to MSG_MANAGER.
        ActivityStatistics.setMultipleActivity(isSupport);
    }

    /**
     * Copies the given object's properties into the existing systemInfo via BeanUtils instead of
     * replacing the reference, so holders of getSystemInfo see the change; this overload does not
     * push to MSG_MANAGER, and copy failures are reported and ignored.
     */
    public static void setSystemInfo(SystemInfo systemInfoEntity) {
        Logger.d("systemInfo:" + systemInfoEntity);
        if (systemInfoEntity == null) {
            return;
        }
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        try {
            BeanUtils.copyProperty(systemInfo, systemInfoEntity);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e); // bugly会将这个throwable上报
        }
    }

    public static SystemInfo getSystemInfo() {
        return systemInfo;
    }

    /**
     * Package-visible entry that the app-size callback uses to push the current systemInfo to the
     * manager.
     */
    static void refreshSystemInfo() {
        setSystemInfo();
    }

    /**
     * 停止定时任务
     */
    public static void stopTimeTask() {
        // Without a manager, stopping just clears the pending-start flag so onServiceConnected
        // does not start the timer.
        if (MSG_MANAGER != null) {
            MSG_MANAGER.stopTimerTask();
        } else {
            needStartTimerTask = false;
        }

    }

    /**
     * 开始定时任务,手动开始
     */
    public static void startTimeTask() {
        // Without a manager the start is recorded and carried out right after init in
        // onServiceConnected.
        if (MSG_MANAGER != null) {
            MSG_MANAGER.startTimerTask();
        } else {
            needStartTimerTask = true;
        }
    }

    /**
     * 设置定时任务的间隔时间，不设置的话，默认为5分钟
     *
     * @param time 时间，单位为毫秒
     */
    public static void setTimeTaskInterval(final int time) {
        // Before binding, setting an interval also marks the timer to be started on connection;
        // once bound only the interval is forwarded and the timer is neither started nor stopped.
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setTimeTaskInterval(time);
        } else {
            HubbleStatisticsSDK.needStartTimerTask = true;
            HubbleStatisticsSDK.timerTaskInterval = time;
        }
    }

    /**
     * 设置调试日志级别
     *
     * @param debugType 日志级别
     */
    public static void setDebug(LogLevel debugType) {
        // The local Logger level is set first; Logger.getDebug() is what init sends on connection,
        // so a level set before binding still reaches the service.
        Logger.setDebug(debugType);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDebug(debugType.name());
        }
    }

    /**
     * 设置设备标识id
     *
     * @param id
     */
    public static void setDeviceId(String id) {
        // Stores an explicit device id and pushes systemInfo when bound; getDeviceId then prefers
        // this value and addUserData only fills deviceId when it is empty.
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        systemInfo.deviceId = id;
        setSystemInfo();
    }

    /**
     * Resolution order: an explicit systemInfo.deviceId, then the helper's IMEI when collection is
     * enabled and a context exists, otherwise an empty string.
     */
    public static String getDeviceId() {
        if (systemInfo != null && systemInfo.deviceId != null) {
            Logger.d("业务线传值：" + systemInfo);
            return systemInfo.deviceId;
        }
        return enableCollectUserData ? (context != null ? HubbleIDHelper.getInstance(context).getImei() : "") : "";
    }

    /**
     * Pushes the current systemInfo to the manager; without a binding it does nothing, and the
     * next init sends systemInfo anyway.
     */
    private static void setSystemInfo() {
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setSystemInfo(systemInfo);
        }
    }

    public static int getReportCount() {
        return reportCount;
    }

    /**
     * Stored for the next init and forwarded at once when bound.
     */
    public static void setReportCount(int reportCount) {
        HubbleStatisticsSDK.reportCount = reportCount;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setReportCount(HubbleStatisticsSDK.reportCount);
        }
    }

    /**
     * Kept as the enum and forwarded by name(), matching the string form init sends.
     */
    public static void setReportMode(ReportMode reportMode) {
        HubbleStatisticsSDK.reportMode = reportMode;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setReportMode(reportMode.name());
        }
    }


    /**
     * Takes a bit mask built from the Network flags; NetworkUtil keeps it so init can read it back
     * through getNetworkType.
     */
    public static void setReportNetwork(int network) {
        NetworkUtil.setNetworkType(network);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setReportNetwork(network);
        }
    }

    /**
     * NetworkUtil keeps the value that onServiceConnected later reads through isRestrictNetwork
     * for init.
     */
    public static void setRestrictNetwork(boolean isRestrict) {
        NetworkUtil.setRestrictNetwork(isRestrict);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setRestrictNetwork(isRestrict);
        }
    }

    private static void startService() {
        processManager.startService();
    }

    /**
     * Uses getContext(), the application context that initSDK assigns just before calling this.
     */
    private static void startJobScheduler() {
        JobSchedulerUtil.getInstance(getContext()).startJobScheduler();
    }

    /**
     * Asynchronous request whose result is stored under KEY_OAID; getDid reads that flag later and
     * treats a missing value as true.
     */
    private static void startOaidSdkConfig(Context context) {
        RequestManager.getTheOaidSdkConfig(context, new BJNetCallbackV2() {
            @Override
            public void onFailure(Call call, HttpException e) {
                Logger.d("获取oaid SDk 开关失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, BJResponse response) {
                try {
                    if (response.isSuccessful()) {
                        OaidSdkConfigModel oaidSdkConfigModel = GsonUtil.getGson().fromJson(response.getResponseString(), OaidSdkConfigModel.class);
                        // Only a response with code 0 changes the flag: allowFlag 1 stores true
                        // and any other value stores false; failures, other codes and parse errors
                        // keep the earlier stored value.
                        if (oaidSdkConfigModel.code == 0) {
                            if (1 == oaidSdkConfigModel.data.allowFlag) {//是否允许
                                Logger.d("打开oaid SDk");
                                mSharedPreferences.edit().putBoolean(KEY_OAID, true).apply();
                            } else {
                                Logger.d("关闭oaid SDk");
                                mSharedPreferences.edit().putBoolean(KEY_OAID, false).apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("异常关闭oaid SDk");
                    e.printStackTrace();
                    CrashReport.postCatchedException(e); // bugly会将这个throwable上报
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null for an unknown tag; the message builders pass that null into
     * Message.setAppInfo.
     */
    public static AppInfo getAppInfo(String tag) {
        if (appInfoMap == null) {
            return null;
        }
        return appInfoMap.get(tag);
    }

    /**
     * Registers or replaces the AppInfo for a tag without forwarding it to MSG_MANAGER.
     */
    public static void setAppInfo(String tag, AppInfo appInfo) {
        if (appInfoMap == null) {
            appInfoMap = new HashMap<>();
        }
        appInfoMap.put(tag, appInfo);
    }

    /**
     * Each page is keyed by its simple class name plus its identity hash in hex, so two live
     * instances of the same class are tracked separately.
     */
    public static void onCreate(Context context, String title, boolean isExit) {
        if (context != null) {
            ActivityStatistics.onCreate(context, context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), title, isExit);
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * The fragment's own context is passed, which is null when the fragment is not attached.
     */
    public static void onCreate(Fragment fragment, String title, boolean isExit) {
        if (fragment != null) {
            ActivityStatistics.onCreate(fragment.getContext(), fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), title, isExit);
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onNewIntent(Context context, String title, boolean isExit) {
        if (context != null) {
            ActivityStatistics.onNewIntent(context, context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), title, isExit);
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onResume(Context context) {
        if (context != null) {
            ActivityStatistics.onResume(context, context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * Unlike onCreate(Fragment), this passes the SDK's static application context rather than the
     * fragment's.
     */
    public static void onResume(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onResume(context, fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * Pause, destroy and stop send only the name and hash key, which must match the key that
     * onCreate and onResume used for the same instance.
     */
    public static void onPause(Context context) {
        if (context != null) {
            ActivityStatistics.onPause(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onPause(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onPause(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onDestroy(Context context) {
        if (context != null) {
            ActivityStatistics.onDestroy(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onDestroy(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onDestroy(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onStop(Context context) {
        if (context != null) {
            ActivityStatistics.onStop(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onStop(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onStop(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * Reports a jump from fromPage to toPage under the same class-name and hash key used by the
     * lifecycle methods.
     */
    public static void initiativeReportJumpStatistics(Context context, String fromPage, String toPage, String urlParams) {
        if (context != null) {
            ActivityStatistics.initiativeReport(context, context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), fromPage, toPage, urlParams);
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * The Fragment overload passes the static application context, not the fragment's.
     */
    public static void initiativeReportJumpStatistics(Fragment fragment, String fromPage, String toPage, String urlParams) {
        if (fragment != null) {
            ActivityStatistics.initiativeReport(context, fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), fromPage, toPage, urlParams);
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * These convenience overloads funnel into the seven-argument onEvent of the same receiver
     * type, filling in DEFAULT_TAG and a null customize map where omitted.
     */
    public static void onEvent(Context context, String eventType, String eventId, String eventTag, HashMap<String, String> map) {
        onEvent(context, DEFAULT_TAG, eventType, eventId, eventTag, map);
    }

    public static void onEvent(Context context, String tag, String eventType, String eventId, String eventTag, HashMap<String, String> map) {
        onEvent(context, tag, eventType, eventId, eventTag, map, null);
    }

    public static void onEvent(Fragment fragment, String eventType, String eventId, String eventTag, HashMap<String, String> map) {
        onEvent(fragment, DEFAULT_TAG, eventType, eventId, eventTag, map);
    }

    public static void onEvent(Fragment fragment, String tag, String eventType, String eventId, String eventTag, HashMap<String, String> map) {
        onEvent(fragment, tag, eventType, eventId, eventTag, map, null);
    }

    public static void onEvent(Context context, String eventType, String eventId, String eventTag, HashMap<String, String> map, HashMap<String, String> extras) {
        onEvent(context, DEFAULT_TAG, eventType, eventId, eventTag, map, extras);
    }

    public static void onEvent(Fragment fragment, String eventType, String eventId, String eventTag, HashMap<String, String> map, HashMap<String, String> extras) {
        onEvent(fragment, DEFAULT_TAG, eventType, eventId, eventTag, map, extras);
    }

    /**
     * 事件上报 性能型
     * @param context  上下文
     * @param tag 标记
     * @param eventType  事件类型
     * @param eventId 事件ID
     * @param eventTag 事件标签
     * @param params 键值对
     * @param extras 对端服务要求控制字段
     */
    public static void onEventPerformance(Context context, String tag, String eventType, String eventId,
                                          String eventTag, HashMap<String, String> params,
                                          HashMap<String, String> extras) {
        // eventType and eventId are required; an empty value throws IllegalArgumentException
        // rather than being cached.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }

        boolean binderAlive = false;
        // binderAlive becomes true when the manager reports its binder as not alive, and that
        // value sends the message to the cache below; the test runs only when both binder flags
        // are set and a manager exists.
        if (mCheckBinderAlive && mEventOutAliveReStart && MSG_MANAGER != null) {
            binderAlive = !MSG_MANAGER.isBinderAlive();
        }

        if (params == null) {
            params = new HashMap<>();
        }
        // The caller's map itself is modified: reportingTypeLevel is added here, and createMessage
        // adds class, event_id and event_tag.
        params.put("reportingTypeLevel", MessageType.PERFORMANCE.getType());

        Message message = createMessage(context, tag, eventType, eventId, eventTag, params, extras);

        // The Context map builder does not attach network numbering, so it is added here with the
        // extras map; the JSON and Fragment builders do this themselves.
        NetNumberManager.addNetNumberForMessage(context, message, extras);

        // Before binding, or with a dead binder, the message goes to the performance cache and a
        // restart is requested; onServiceConnected replays it through
        // MessageCacheManager.sendCacheMessage.
        if (!isInit || binderAlive) {
            Logger.d(TAG, "HubbleSDK no initialization，message加入缓存队列");
            MessageCacheManager.getInstance(context).savePerformanceMessage(message);
            restartHubbleProcess();
        } else {
            if (MSG_MANAGER != null) {
                MSG_MANAGER.sendPerformanceMessage(message);
            }
        }
    }

    /**
     * 性能型事件入口过滤，被过滤的事件不上报
     * @param context 上下文
     * @param tag 标记
     * @param eventType 事件类型
     * @param eventId 事件ID，用于过滤
     * @param eventTag 事件标签
     * @param keyValue 键值对
     * @param customizeValue 附加字段，可传null
     */
    public static void onEventPerformanceSafe(Context context, String tag, String eventType, String eventId,
                                              String eventTag, HashMap<String, String> keyValue,
                                              HashMap<String, String> customizeValue) {

        EventFilter filter = EventFilter.getInstance();
        // EventFilter decides by eventId and parameters; a filtered event is dropped with no
        // caching.
        if (filter.isFilter(eventId, keyValue)) {
            return;
        }
        onEventPerformance(context, tag, eventType, eventId, eventTag, keyValue, customizeValue);
    }

    /**
     * 普通事件类型
     * @param context  上下文
     * @param tag 标记
     * @param eventType  事件类型
     * @param eventId 事件ID
     * @param eventTag 事件标签
     * @param map 键值对
     * @param customizeMap 对端服务要求控制字段
     */
    public static void onEvent(Context context, String tag, String eventType, String eventId,
                               String eventTag, HashMap<String, String> map,
                               HashMap<String, String> customizeMap) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        boolean binderAlive = false;

        // Same binder test as onEventPerformance: true means the binder is not alive, and it is
        // checked only when both binder flags are on.
        if (mCheckBinderAlive && mEventOutAliveReStart && MSG_MANAGER != null) {
            binderAlive = !MSG_MANAGER.isBinderAlive();
        }
        Logger.d("Batch_event", "收到普通上报");

        Message message = createMessage(context, tag, eventType, eventId, eventTag, map, customizeMap);

        NetNumberManager.addNetNumberForMessage(context, message, customizeMap);
        Logger.d("Batch_event", "普通上报生成索引 idx：" + message.getMIdx());
        // Normal events use saveMessage instead of savePerformanceMessage, so the two kinds are
        // cached apart; getMIdx is the index NetNumberManager assigned just above.
        if (!isInit || binderAlive) {
            Logger.d(TAG, "HubbleSDK no initialization，message加入缓存队列");
            MessageCacheManager.getInstance(context).saveMessage(message);
            restartHubbleProcess();
        } else {
            Logger.d("Batch_event", "开始发送到hubble进程 idx ：" + message.getMIdx());
            // addMessage checks MSG_MANAGER again, so a manager cleared by a disconnect while
            // isInit is still true leads to caching instead of a lost message.
            addMessage(message);
        }
    }

    /**
     * 事件上报接口入口过滤，被过滤的事件不上报
     * @param context 上下文
     * @param eventType 事件类型
     * @param eventId 事件ID，用于过滤
     * @param eventTag 事件标签
     * @param keyValue 键值对
     * @param customizeValue 附加字段，可传null
     */
    public static void onEventSafer(Context context, String eventType, String eventId,
                                    String eventTag, HashMap<String, String> keyValue, HashMap<String, String> customizeValue) {

        // Forwards to the six-argument Context overload with DEFAULT_TAG only after the filter
        // passes.
        EventFilter filter = EventFilter.getInstance();
        if (filter.isFilter(eventId, keyValue)) {
            return;
        }
        onEvent(context, eventType, eventId, eventTag, keyValue, customizeValue);
    }

    public static void onEventSafer(Context context, String eventType, String eventId,
                                    String eventTag, HashMap<String, String> keyValue) {

        EventFilter filter = EventFilter.getInstance();
        if (filter.isFilter(eventId, keyValue)) {
            return;
        }
        onEvent(context, eventType, eventId, eventTag, keyValue);
    }

    /**
     * JSON variant: it has no binder test and caches only when isInit is false; createMessage
     * attaches network numbering itself.
     */
    public static void onEvent(Context context, final String tag, final String eventType, final String eventId, final String eventTag, JSONObject json, HashMap<String, String> customizeMap) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        if (!isInit) {
            Logger.d(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(context, tag, eventType, eventId, eventTag, json, customizeMap);
            MessageCacheManager.getInstance(context).saveMessage(message);
            restartHubbleProcess();
            return;
        }

        Message message = createMessage(context, tag, eventType, eventId, eventTag, json, customizeMap);
        addMessage(message);
    }

    public static void onEvent(Fragment fragment, final String tag, final String eventType, final String eventId, final String eventTag, JSONObject json, HashMap<String, String> customizeMap) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        if (!isInit) {
            Logger.e(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(fragment, tag, eventType, eventId, eventTag, json, customizeMap);
            // The static application context is used for the cache because the fragment may have
            // no context.
            MessageCacheManager.getInstance(context).saveMessage(message);
            restartHubbleProcess();
            return;
        }

        Message message = createMessage(fragment, tag, eventType, eventId, eventTag, json, customizeMap);
        addMessage(message);
    }

    /**
     * 立即上报事件
     *
     * @param params 上报参数
     */
    @Deprecated
    public static void onEvent(HashMap<String, String> params) {
        //判空
        if (params == null || params.size() == 0) {
            // Null or empty params are logged and dropped; nothing is cached.
            Logger.e(TAG, "直播上报参数为空");
            return;
        }
        // Uses the application context stored by initSDK, which is null before initialisation.
        onEvent(getContext(), params);
    }

    /**
     * 立即上报
     *
     * @param context
     * @param params
     */
    public static void onEvent(Context context, HashMap<String, String> params) {
        //判空
        if (params == null || params.size() == 0) {
            Logger.e(TAG, "直播上报参数为空");
            return;
        }
        // Instant messages get an empty extras map, the AppInfo under DEFAULT_TAG and no event
        // type.
        HashMap<String, String> customizes = new HashMap<>();

        Message message = new Message();

        //后续处理网络
        long idx = NetNumberManager.addNetNumberForMessage(context, params);
        // NetNumberManager returns the index that setMIdx stores on the message; the log prints
        // the same value.
        Logger.d("Instant", "event 收到事件开始上报：" + idx);
        message.setMIdx(idx);

        message.setParam(params);
        message.setExtraParam(customizes);
        message.setAppInfo(getAppInfo(HubbleStatisticsSDK.DEFAULT_TAG));
        message.setMTime(System.currentTimeMillis());
        // This path checks only MSG_MANAGER, not isInit; without a manager the message goes to the
        // instant cache and a restart is requested.
        if (MSG_MANAGER != null) {
            MSG_MANAGER.sendInstantMessage(message);
        } else {
            MessageCacheManager.getInstance(context).saveInstantMessage(message);
            restartHubbleProcess();
            Logger.e(TAG, "未注册UploadService");
        }
    }

    /**
     * 生成消息
     *
     * @param context
     * @param tag
     * @param eventType
     * @param eventId
     * @param eventTag
     * @param map
     * @param customizeMap
     * @return
     */
    private static Message createMessage(Context context, final String tag, final String eventType, final String eventId, final String eventTag, HashMap<String, String> map, HashMap<String, String> customizeMap) {
        // Builds a message whose param map is the caller's map with class, event_id and event_tag
        // written into it, overwriting any entries under those keys; network numbering is added by
        // the callers.
        if (map == null) {
            map = new HashMap<>();
        }
        // A null context yields an empty class name instead of an exception.
        if (context != null) {
            map.put("class", context.getClass().getSimpleName());
        } else {
            map.put("class", "");
        }
        map.put("event_id", eventId);
        // A null or empty eventTag is stored as "" so the key is present in every message from
        // this builder.
        map.put("event_tag", TextUtils.isEmpty(eventTag) ? "" : eventTag);

        Message message = new Message();
        // getAppInfo may return null for an unknown tag; the timestamp records when the message
        // was built, not when it is sent.
        message.setAppInfo(getAppInfo(tag));
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType);
        message.setParam(map);

        return message;
    }

    private static Message createMessage(Context context, String tag, String eventType, String eventId, String eventTag, JSONObject json, HashMap<String, String> customizeMap) {
        // A JSONException while adding fields is reported, and the message is still built with the
        // fields set so far.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (context != null) {
                json.put("class", context.getClass().getSimpleName());
            } else {
                json.put("class", "");
            }
            json.put("event_id", eventId);
            json.put("event_tag", TextUtils.isEmpty(eventTag) ? "" : eventTag);
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e); // bugly会将这个throwable上报
        }

        Message message = new Message();
        message.setAppInfo(getAppInfo(tag));
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType);
        message.setJsonCustomParam(json);
        // Unlike the Context map builder, this one attaches network numbering itself.
        NetNumberManager.addNetNumberForMessage(context, message, customizeMap);
        return message;
    }

    public static void onEventV2(Context context, String eventType, String eventId, String loggerId) {
        onEventV2(context, eventType, eventId, loggerId, "");
    }

    /**
     * Builds a map with logger_id and index (index "" from the shorter overload) and sends it
     * under DEFAULT_TAG with an empty event tag.
     */
    public static void onEventV2(Context context, String eventType, String eventId, String loggerId, String index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("logger_id", loggerId);
        map.put("index", index);
        onEvent(context, DEFAULT_TAG, eventType, eventId, "", map);
    }

    public static void onEventV2(Fragment fragment, String eventType, String eventId, String logId) {
        onEventV2(fragment, eventType, eventId, logId, "");
    }

    /**
     * The Fragment variant writes the id under log_id rather than logger_id.
     */
    public static void onEventV2(Fragment fragment, String eventType, String eventId, String logId, String index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("log_id", logId);
        map.put("index", index);
        onEvent(fragment, DEFAULT_TAG, eventType, eventId, "", map);
    }

    public static void onEvent(Fragment fragment, String tag, String eventType, String eventId, String eventTag, HashMap<String, String> map, HashMap<String, String> customizeMap) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        // Fragment events check isInit only; there is no binder test here.
        if (!isInit) {
            Logger.e(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(fragment, tag, eventType, eventId, eventTag, map, customizeMap);
            MessageCacheManager.getInstance(context).saveMessage(message);
            restartHubbleProcess();
            return;
        }

        Message message = createMessage(fragment, tag, eventType, eventId, eventTag, map, customizeMap);
        addMessage(message);
    }


    /**
     * Same layout as the Context builder, but the class name comes from the fragment and network
     * numbering is added here with the fragment's context, or null without a fragment.
     */
    private static Message createMessage(Fragment fragment, String tag, String eventType, String eventId, String eventTag, HashMap<String, String> map, HashMap<String, String> customizeMap) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (fragment != null) {
            map.put("class", fragment.getClass().getSimpleName());
        } else {
            map.put("class", "");
        }
        map.put("event_id", eventId);
        map.put("event_tag", TextUtils.isEmpty(eventTag) ? "" : eventTag);

        Message message = new Message();
        message.setAppInfo(getAppInfo(tag));
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType);
        message.setParam(map);
        //后续处理网络
        NetNumberManager.addNetNumberForMessage(fragment != null ? fragment.getContext() : null, message, customizeMap);
        return message;
    }

    /**
     * JSON and Fragment combination; numbering uses the fragment's context, or null without a
     * fragment.
     */
    private static Message createMessage(Fragment fragment, String tag, String eventType, String eventId, String eventTag, JSONObject json, HashMap<String, String> customizeMap) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (fragment != null) {
                json.put("class", fragment.getClass().getSimpleName());
            } else {
                json.put("class", "");
            }
            json.put("event_id", eventId);
            json.put("event_tag", TextUtils.isEmpty(eventTag) ? "" : eventTag);
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e); // bugly会将这个throwable上报
        }

        Message message = new Message();
        message.setAppInfo(getAppInfo(tag));
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType);
        message.setJsonCustomParam(json);
        NetNumberManager.addNetNumberForMessage(fragment != null ? fragment.getContext() : null, message, customizeMap);
        return message;
    }

    /**
     * The body is empty, so calling it changes nothing.
     */
    @Deprecated
    public static void release() {

    }

    /**
     * Needs the application context from initSDK; the lookup runs on a named background thread so
     * the caller is not blocked, and the result both sets web cookies and fills systemInfo.
     */
    private static void initHubbleId() {
        if (context == null) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                HubbleIDHelper.getInstance(context).getHubbleId(new IDListener() {
                    @Override
                    public void onResult(String did, String oaid, boolean supported) {
                        Logger.d("oaid is support: " + supported + " oaid:" + oaid + " did:" + did);
                        // cookieUrl is read when the callback runs; setCookieUrl still does
                        // nothing when syncing is disabled.
                        setCookieUrl(did, context, cookieUrl);
                        saveUserData(oaid, did);
                    }
                });
            }
        };
        thread.setName("GetIdThread");
        thread.start();
    }

    /**
     * Refreshed from preferences on each getDid call that misses the cache.
     */
    private static boolean mIsOpenOaidSdk = false;

    @Deprecated
    @RequiresApi(api = 17)
    public static String getDid() {
        // A non-empty cached did is returned without another lookup.
        if (!TextUtils.isEmpty(mCacheDid)) {
            Logger.d("did走缓存");
            return mCacheDid;
        }
        if (mSharedPreferences != null) {
            // The OAID switch is treated as on until startOaidSdkConfig has stored a server value.
            mIsOpenOaidSdk = mSharedPreferences.getBoolean(KEY_OAID, true);
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getDid(new DidListener() {
                @Override
                public void onResult(String did) {
                    mCacheDid = did;
                }
            }, mIsOpenOaidSdk);
        }
        // Returns mCacheDid as it stands after the call; if the helper answers later on another
        // thread, only later calls see the value, and with collection disabled it stays at
        // whatever was cached before.
        return mCacheDid;
    }

    @Deprecated
    public static String getOaid() {
        if (!TextUtils.isEmpty(mCacheOaid)) {
            Logger.d("oaid走缓存");
            return mCacheOaid;
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getOaid(new OAIDListener() {
                @Override
                public void onResult(boolean supported, String oaid) {
                    // Only a supported, non-empty OAID is cached; otherwise later calls query
                    // again.
                    if (supported && !TextUtils.isEmpty(oaid)) {
                        mCacheOaid = oaid;
                    }
                }


            });
        }
        return mCacheOaid;
    }

    /**
     * Unlike did and oaid, the aid is fetched synchronously and cached; a null or empty result is
     * fetched again on the next call.
     */
    public static String getAid() {
        if (!TextUtils.isEmpty(mCacheAid)) {
            Logger.d("aid走缓存");
            return mCacheAid;
        }
        if (enableCollectUserData) {
            mCacheAid = HubbleIDHelper.getInstance(context).getAid();
        }
        return mCacheAid;
    }


    private static void synCookies(String url, String did) {
        try {
            CookieManager manager = CookieManager.getInstance();
            // Writes a single did cookie for the url; any Throwable is reported and swallowed so
            // cookie problems do not reach the id thread.
            manager.setCookie(url, "did=" + did);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e); // bugly会将这个throwable上报
        }
    }

    /**
     * Thin wrapper; addUserData does the work.
     */
    private static void saveUserData(String oaid, String did) {
        addUserData(oaid, did);
    }

    /**
     * Runs on GetIdThread and fills systemInfo in place; the values reach MSG_MANAGER from the
     * app-size callback, or from the catch block when something throws first.
     */
    private static void addUserData(String oaid, String did) {
        try {
            systemInfo.version = Build.VERSION.RELEASE;
            systemInfo.deviceModel = Build.BRAND + "#" + Build.MODEL;
            systemInfo.imei = HubbleIDHelper.getInstance(context).getImei();
            systemInfo.aid = HubbleIDHelper.getInstance(context).getAid();
            systemInfo.did = did;
            systemInfo.oaid = oaid;
            Logger.d("systemInfo.imei:" + systemInfo.imei);
            Logger.d("systemInfo.aid:" + systemInfo.aid);
            Logger.d("systemInfo.did:" + systemInfo.did);
            Logger.d("systemInfo.oaid:" + systemInfo.oaid);
            // The operator name is read only below API 23 (M); on newer versions Operator keeps
            // its earlier value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    systemInfo.Operator = telephonyManager.getNetworkOperatorName();
                }
            }

            // An id set through setDeviceId is kept; the helper value fills deviceId only when it
            // is empty.
            if (TextUtils.isEmpty(systemInfo.deviceId)) {
                systemInfo.deviceId = HubbleIDHelper.getInstance(context).getDeviceId(context);
            }

            // A null WindowManager leaves the metrics at zero, giving "0", "0" and "0*0"; a 1080
            // by 2340 display gives resolution "1080*2340".
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            systemInfo.deviceWidth = String.valueOf(displayMetrics.widthPixels);
            systemInfo.deviceHeight = String.valueOf(displayMetrics.heightPixels);
            systemInfo.resolution = String.valueOf(displayMetrics.widthPixels) + "*" + String.valueOf(displayMetrics.heightPixels);
            systemInfo.density = displayMetrics.density;
            systemInfo.root = DeviceUtil.isRoot();
            // From API 21 the first entry of SUPPORTED_ABIS is used; older versions fall back to
            // CPU_ABI. cpu_abi2 holds Build.HARDWARE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] cpu_abis = Build.SUPPORTED_ABIS;
                if (cpu_abis != null && cpu_abis.length > 0) {
                    systemInfo.cpu_abi = cpu_abis[0];
                }
            } else {
                systemInfo.cpu_abi = Build.CPU_ABI;
            }
            systemInfo.cpu_abi2 = Build.HARDWARE;
            // From API 24 the first locale in the list is used; older versions read the single
            // locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = context.getResources().getConfiguration().getLocales();
                if (locales != null && locales.size() > 0) {
                    systemInfo.language = locales.get(0).getLanguage();
                }
            } else {
                systemInfo.language = context.getResources().getConfiguration().locale.getLanguage();
            }
            // App size is measured on another thread; systemInfo and the collection flag reach
            // MSG_MANAGER only when backData fires.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppSizeUtils.getInstance().setDataListener(new AppSizeUtils.OnBackListener() {
                        @Override
                        public void backData(long cacheSize, long dataSize, long codeSize) {
                            Logger.d(TAG, "cacheSize" + cacheSize + ", dataSize" + dataSize + ", codeSize" + codeSize);
                            // The three byte counts are added and turned into whole KB by integer
                            // division, e.g. 1048576 + 524288 + 2048 = 1574912 bytes gives
                            // "1538KB"; a total of exactly -1 keeps "-1KB".
                            long appSize = cacheSize + dataSize + codeSize;
                            if (appSize != -1) {
                                appSize = appSize / 1024;
                                systemInfo.app_size = String.valueOf(appSize) + "KB";
                            }
                            // Pushes systemInfo first, then the collection flag, so the manager
                            // has the device data when collection is switched on.
                            HubbleStatisticsSDK.refreshSystemInfo();

                            if (MSG_MANAGER != null) {
                                MSG_MANAGER.setEnableCollectUserData(HubbleStatisticsSDK.enableCollectUserData);
                            }
                        }
                    }).init(context);
                }
            }).start();
        } catch (Throwable throwable) {
            // After a failure, the fields set so far are still pushed and the flag forwarded, so
            // the manager still learns the collection state.
            throwable.printStackTrace();
            CrashReport.postCatchedException(throwable); // bugly会将这个throwable上报
            setSystemInfo();
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setEnableCollectUserData(HubbleStatisticsSDK.enableCollectUserData);
            }
        }
    }

    /**
     * Clears every WebView cookie, not just the did ones; CookieSyncManager.createInstance must
     * run before its getInstance can be used.
     */
    private static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Writes a did cookie to each url given; nothing happens without a context or when syncing is
     * turned off. A null did is concatenated as "did=null".
     */
    public static void setCookieUrl(String did, Context context, String... url) {
        if (context == null || !isSyncWebHubbleId) {
            return;
        }
        for (String cookie : url) {
            Logger.d("cookie url:" + cookie);
            synCookies(cookie, did);
        }
    }

    /**
     * Hosts that initHubbleId passes to setCookieUrl; they are read at runtime from the id thread,
     * after class initialisation has finished.
     */
    private static String[] cookieUrl = {
            "sapi.tutorhub.example",
            "api.learnmate.example",
            "api.studyapp.example",
            "calc.learnmate.example"
    };

    /**
     * A cached did answers synchronously; otherwise the helper's result goes straight to the
     * listener without being stored in mCacheDid, and disabled collection answers "".
     */
    @RequiresApi(api = 17)
    public static void getDid(DidCallBackListener didCallBackListener) {
        if (!TextUtils.isEmpty(mCacheDid)) {
            didCallBackListener.didCallBack(mCacheDid);
            Logger.d("回调did走缓存");
            return;
        }
        if (mSharedPreferences != null) {
            mIsOpenOaidSdk = mSharedPreferences.getBoolean(KEY_OAID, true);
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getDid(new DidListener() {
                @Override
                public void onResult(String did) {
                    didCallBackListener.didCallBack(did);
                }
            }, mIsOpenOaidSdk);
        } else {
            didCallBackListener.didCallBack("");
        }
    }


    /**
     * A cached OAID answers with supported=true; a lookup caches only a supported non-empty value
     * but passes every result on, and disabled collection answers (false, "").
     */
    public static void getOaid(OaidCallBackListener oaidCallBackListener) {
        if (!TextUtils.isEmpty(mCacheOaid)) {
            oaidCallBackListener.oaidBack(true, mCacheOaid);
            Logger.d("回调oaid走缓存");
            return;
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getOaid(new OAIDListener() {
                @Override
                public void onResult(boolean supported, String oaid) {
                    if (supported && !TextUtils.isEmpty(oaid)) {
                        mCacheOaid = oaid;
                    }
                    oaidCallBackListener.oaidBack(supported, oaid);
                }
            });
        } else {
            oaidCallBackListener.oaidBack(false, "");
        }
    }

    /**
     * Send path for normal events; without a bound manager the message goes to the normal cache
     * and a restart is requested so onServiceConnected can replay it.
     */
    public static void addMessage(Message message) {
        if (MSG_MANAGER != null) {
            MSG_MANAGER.addMessage(message);
        } else {
            MessageCacheManager.getInstance(context).saveMessage(message);
            restartHubbleProcess();
            Logger.e(TAG, "未注册UploadService");
        }
    }

    /**
     * app升级接口
     *
     * @param context      上下文
     * @param appType      业务线
     * @param version      版本
     * @param channel      渠道
     * @param updateListen 回调
     */
    public static void checkUpdate(Context context, int appType, String version, String channel,
                                   AppCheckUpdateCallback updateListen) {
        // Form fields app_type, version, channel and platform; String.valueOf turns a null version
        // into "null".
        HashMap<String, String> parameter = new HashMap<>();

        parameter.put("app_type", String.valueOf(appType));
        parameter.put("version", String.valueOf(version));
        // A channel saved by an earlier successful check wins over the argument; the argument is
        // used only when none is stored, and the one used is saved after success.
        SharePreferenceUtil pref = new SharePreferenceUtil(context, "hubble");
        String channelNew = pref.getStringValue("channel", "");
        if (TextUtils.isEmpty(channelNew)) {
            channelNew = channel;
        }

        parameter.put("channel", String.valueOf(channelNew));
        parameter.put("platform", "Android");

        try {
            BJRequestBody body = BJRequestBody.createWithFormEncode(parameter);
            BJNetCall call = ServerAPI.getNetRequestManager().newPostCall(UrlConstants.getAppUpgradeUrl(), body);
            final String finalChannel = channelNew;
            // The Handler binds to the calling thread's Looper, so both callbacks are posted back
            // to that thread; a thread without a Looper throws here and ends in the outer catch.
            final Handler handler = new Handler();
            call.executeAsync(null, new BJNetCallbackV2() {
                @Override
                public void onFailure(Call call, final HttpException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateListen.onFailure(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, BJResponse response) {
                    // A non-2xx response is routed through onFailure, which posts the failure to
                    // the handler.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response.code(), response.message()));
                        return;
                    }

                    try {
                        String source = response.getResponseString();
                        JsonParser parser = new JsonParser();
                        JsonElement object = parser.parse(source);
                        if (!object.isJsonObject()) {
                            onFailure(call, new HttpException(-1, "response is error."));
                            return;
                        }

                        JsonObject jsonObject = (JsonObject) object;
                        // The body must be a JSON object with an integer code; a missing code or
                        // data field throws and is turned into a failure by the catch below.
                        int code = jsonObject.get("code").getAsInt();

                        if (code != 0) {
                            onFailure(call, new HttpException(code, "Server is error."));
                            return;
                        }

                        // The registered serializer lets boolean fields of AppUpdateModel be read
                        // from 0/1 integers.
                        GsonBuilder builder = new GsonBuilder();
                        BooleanSerializer booleanSerializer = new BooleanSerializer();
                        builder.registerTypeAdapter(Boolean.class, booleanSerializer);
                        builder.registerTypeAdapter(boolean.class, booleanSerializer);
                        final AppUpdateModel modle = builder.create().fromJson(jsonObject.get("data").getAsJsonObject(), AppUpdateModel.class);
                        // The channel is saved only after the data has parsed, so a failed check
                        // leaves the stored channel alone.
                        pref.putString("channel", finalChannel);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateListen.onSuccess(modle);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e); // bugly会将这个throwable上报
                        onFailure(call, new HttpException(e));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e); // bugly会将这个throwable上报
            // Request-building errors are reported on the caller's thread right away, unlike the
            // posted callbacks above.
            if (updateListen != null) {
                updateListen.onFailure(new HttpException(-1, e.getMessage()));
            }
        }
    }

    /**
     * app apk下载
     *
     * @param updateUrl app下载地址
     * @param file      下载文件的保存位置
     * @param callback  下载回调
     */
    public static void downloadApk(String updateUrl, File file, BJDownloadCallback callback) {
        // Downloads to the given file asynchronously with a null tag; progress and result go to
        // the callback.
        ServerAPI.getNetRequestManager().newDownloadCall(updateUrl, file).executeAsync(null, callback);
    }

    /**
     * 杀死Hubble进程
     */
    public static void crashHubbleProcess() {
        // Without a bound manager there is no remote side to signal.
        if (MSG_MANAGER == null) {
            return;
        }
        try {
            // Sends a report count of -1 through the remote manager while the local reportCount
            // field is left unchanged; any exception is printed and ignored.
            MSG_MANAGER.setReportCount(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启Hubble进程
     */
    public static void restartHubbleProcess() {
        Logger.d(TAG, disallowHubbleRestart ? "已允许hubble自动重启" : "已禁止hubble自动重启");
        // The restart runs only when the flag is true, which is its default.
        if (disallowHubbleRestart) {
            Logger.d(TAG, "hubble自动重启" + disallowHubbleRestart);
            processManager.restartHubbleProcess();
        }
    }

    /**
     * Maps between JSON integers and booleans for the upgrade response parsing in checkUpdate.
     */
    public static class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

        @Override
        public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            // 1 reads as true and any other integer as false; a non-numeric value makes getAsInt
            // throw.
            return json.getAsInt() == 1 ? true : false;
        }


        @Override
        public JsonElement serialize(Boolean obj, Type type, JsonSerializationContext context) {
            // true is written as 1 and false as 0, the inverse of deserialize.
            return new JsonPrimitive(obj ? 1 : 0);
        }
    }
}
