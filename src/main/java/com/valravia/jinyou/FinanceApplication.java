/*
 * Application entry point that sets environment-specific URLs and app identifiers at creation,
 * then hands the rest of startup to StudentAppStartManager. It keeps a static reference to itself
 * for getInstance and tracks foreground state through the process lifecycle, so remote config is
 * refetched after a long absence. It records activity lifecycle breadcrumbs while the NBS flag is
 * set and attaches a Reading helper to login screens when reading mode is on. Other setup steps
 * are public methods that callers invoke separately.
 */
package com.valravia.jinyou;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valravia.jinyou.common.StudentAppStartManager;
import com.valravia.jinyou.common.StudentConstant;
import com.hk.brivonix.bizbase.ui.update.VersionUpdateManager;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.manager.switcher.ConfigManager;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.model.Reading;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.networkbench.agent.impl.NBSAppAgent;
import com.zenberix.log.DeployType;
import com.zenberix.log.ZenbeRixFileLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class FinanceApplication extends BaseApplication {
    public static final String HAO_KE_LIVE_PARTNER_ID = "YOUR_PARTNER_ID";
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static FinanceApplication mApplication;
    public boolean isInitializationBugly;
    public boolean isInitializationNBS;
    public boolean isInitializationPush;
    public boolean isInitializationShare;
    /**
     * Holds the time the app last went to the background; 0 means no background transition has
     * happened yet.
     */
    private long mAppForegroundTime;
    private boolean mForceClosed;
    private boolean mIsAppForeground;

    public static FinanceApplication getInstance() {
        return mApplication;
    }

    private void initAPPID() {
        VersionUpdateManager.APPID = "com.valravia.jinyou";
    }

    private void initBizParams() {
        AppParam.BAGGAGE_BIZ_CODE = "caijing";
        AppParam.BAGGAGE_APP = "caijing-app";
    }

    private void initConfig() {
        // initHost runs after UrlConstant.initConfig, so the host fields it assigns override any
        // values set there.
        UrlConstant.initConfig(environmentCode);
        initBizParams();
        initAPPID();
        initHost();
        QuestionUrlConstant.initConfig(environmentCode);
        com.hk.brivonix.poetry.util.UrlConstant.initConfig(environmentCode);
    }

    private void initHost() {
        // environmentCode 2 selects beta hosts, 3 selects test, 4 selects dev, and any other value
        // selects production.
        int i = environmentCode;
        if (i != 2) {
            if (i != 3) {
                if (i != 4) {
                    UrlConstant.BASE_UPDATE_URL = "https://app-version.example/";
                    UrlConstant.BASE_URL = UrlConstant.BASE_HEAD + "://api.example/";
                    UrlConstant.BASE_HTTPS_URL = "https://api.example/";
                    UrlConstant.BASE_HTTP_URL = "http://api.example/";
                    UrlConstant.BASE_UPDATE_URL = "https://app-version.example/";
                } else {
                    // The dev branch sets BASE_WEB_URL and leaves BASE_UPDATE_URL unassigned, so
                    // the update URL keeps its earlier value.
                    UrlConstant.BASE_URL = UrlConstant.BASE_HEAD + "://dev-api.example/";
                    UrlConstant.BASE_HTTPS_URL = UrlConstant.BASE_HEAD + "://dev-api.example/";
                    UrlConstant.BASE_HTTP_URL = "http://api.dev.example/";
                    UrlConstant.BASE_WEB_URL = UrlConstant.BASE_HEAD + "://dev-m.example/";
                }
            } else {
                UrlConstant.BASE_URL = UrlConstant.BASE_HEAD + "://test-api.example/";
                UrlConstant.BASE_HTTPS_URL = UrlConstant.BASE_HEAD + "://test-api.example/";
                UrlConstant.BASE_HTTP_URL = "http://test-api.example/";
                UrlConstant.BASE_UPDATE_URL = "https://test-app-version.example/";
            }
        } else {
            UrlConstant.BASE_URL = UrlConstant.BASE_HEAD + "://beta-api.example/";
            UrlConstant.BASE_HTTPS_URL = UrlConstant.BASE_HEAD + "://beta-api.example/";
            UrlConstant.BASE_HTTP_URL = "http://beta-api.example/";
            UrlConstant.BASE_UPDATE_URL = "https://test-app-version.example/";
        }
    }

    private void reportLifeCycle(String str) {
        // Breadcrumbs are sent only while isInitializationNBS is true; otherwise the event is
        // dropped.
        if (isInitializationNBS) {
            NBSAppAgent.leaveBreadcrumb(str);
        }
    }

    public void init() {
        // initConfig also runs in onCreate, so calling this repeats it after initAppResource.
        initAppResource();
        initConfig();
    }

    public void initPrecessObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // ON_STOP marks the move to the background and records its time for the next ON_START.
            if (event == Lifecycle.Event.ON_STOP) {
                mIsAppForeground = false;
                mAppForegroundTime = System.currentTimeMillis();
            } else if (event == Lifecycle.Event.ON_START) {
                mIsAppForeground = true;
                // Refetches config only after a background period longer than 300000 ms (five
                // minutes), with the syncConfig switch on. Example: stopped at 1000000 and started
                // at 1400000 gives 400000, which triggers a fetch. The 0 check skips the first
                // start, before any stop has been recorded.
                if (mAppForegroundTime != 0 &&
                        System.currentTimeMillis() - mAppForegroundTime >
                                300000 &&
                        SwitcherManager.isToggleSwitch("syncConfig", true)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(StudentConstant.SWITCHER_KEY);
                    ConfigManager.setConfigKeys(list);
                    ConfigManager.fetchConfig();
                }
            }
        });
    }

    public void initZenbeRixLogger() {
        // Does nothing unless a user is logged in, because the logger is initialized with that
        // user's number.
        if (UserHolderUtil.getUserHolder().checkLogin()){
            ZenbeRixFileLogger.getInstance().init(this, UserHolderUtil.getUserHolder().getUser().number, HAO_KE_LIVE_PARTNER_ID);
            DeployType deployType;
            // APP_CONFIG_STATUS 1 maps to PROD, 2 to BETA, 3 and 4 to TEST, and anything else to
            // PROD.
            switch (AppParam.APP_CONFIG_STATUS) {
                case 1:
                    deployType = DeployType.PROD;
                    break;
                case 2:
                    deployType = DeployType.BETA;
                    break;
                case 3:
                    deployType = DeployType.TEST;
                    break;
                case 4:
                    deployType = DeployType.TEST;
                    break;
                default:
                    deployType = DeployType.PROD;
                    break;
            }
            // The environment is set after init and before checkAndUpload, so the upload check
            // runs with it in place.
            ZenbeRixFileLogger.getInstance().setEnvironment(deployType);
            ZenbeRixFileLogger.getInstance().checkAndUpload();
        }
    }

    public boolean isAppForeground() {
        return mIsAppForeground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initConfig and the start manager run, so getInstance already works
        // during their calls.
        mApplication = this;
        initConfig();
        StudentAppStartManager.getInstance().initDataInApplication();
    }

    public void registerActivityCallback() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // One Reading helper per login activity instance. Entries are created on start, then
            // released and removed on destroy, so finished activities are not kept.
            private HashMap<Activity, Reading> activities = new HashMap<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Breadcrumb text is the class name with the event appended and no separator, e.g.
                // LoginActivityonCreate for a class of that name.
                reportLifeCycle(activity.getClass().getName() + "onCreate");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                reportLifeCycle(activity.getClass().getName() + "onDestroy");
                if (activity instanceof LoginActivity) {
                    // Releases even if reading mode has since been turned off, because the check
                    // is on the map, not on the mode.
                    if (activities.containsKey(activity)) {
                        activities.get(activity).release();
                        activities.remove(activity);
                    }

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                reportLifeCycle(activity.getClass().getName() + "onPause");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                reportLifeCycle(activity.getClass().getName() + "onResume");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                reportLifeCycle(activity.getClass().getName() + "onStart");
                if (AppCacheHolder.getAppCacheHolder().isOpenReadingMode()){
                    if (activity instanceof LoginActivity){
                        // Creates at most one Reading per activity instance, so repeated onStart
                        // calls reuse it.
                        if (activities.get(activity) == null){
                            Reading reading = new Reading(activity);
                            reading.config();
                            activities.put(activity,reading);
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                reportLifeCycle(activity.getClass().getName() + "onStop");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }

    public void registerNetworkConnectionReceiver() {
        // Delegates to the inherited registerConnectivityReceiver.
        registerConnectivityReceiver();
    }

    public void setTipForceClosed(boolean forceClosed) {
        mForceClosed = forceClosed;
    }
}
