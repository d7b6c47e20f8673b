/*
 * Process-wide singleton that runs app start-up in two stages. initDataInApplication sets up the
 * environment, routing, payment, the HTTP client, callbacks, the remote log and the remote config.
 * It ends by starting the consent-bound SDKs when consent to PRIVACY_POLICY_VERSION is already
 * stored. initThirdSdk is reached from there or from initDataInLauncher, and its body runs once
 * per instance, so reaching it from both paths still starts each SDK once.
 */
package com.valravia.jinyou.common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.pay.sdk.BJPay;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.hk.brivonix.live_common.init.LiveInitiator;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.manager.switcher.ConfigManager;
import com.hk.zenvenix.common.network.helper.NetworkListener;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.hk.zenvenix.common.util.log.BJRemoteLogConfig;
import com.hk.zenvenix.offline.common.OfflineManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.valravia.jinyou.FinanceApplication;
import com.valravia.jinyou.push.BJSPushManager;
import com.valravia.plugins.rxnetwork.reconsitution.OkHttp;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * Start-up of the app. initDataInApplication runs in FinanceApplication.onCreate and sets up what
 * needs no consent; the SDKs that collect device data start only once the privacy policy is agreed
 * to: at once when it was agreed before, otherwise from the launcher after the user agrees.
 */
public class StudentAppStartManager {
    /**
     * The policy version that LauncherActivity asks consent for.
     */
    private static final String PRIVACY_POLICY_VERSION = "4.30.0";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile StudentAppStartManager instance;
    /**
     * The remote log (GTLog) and the live module (its EventBus subscriber) take one initialisation per process.
     */
    private static boolean remoteLogStarted;
    private boolean thirdSdkStarted;

    public static StudentAppStartManager getInstance() {
        if (instance == null) {
            synchronized (StudentAppStartManager.class) {
                if (instance == null) {
                    instance = new StudentAppStartManager();
                }
            }
        }
        return instance;
    }

    public void initDataInApplication() {
        FinanceApplication app = FinanceApplication.getInstance();
        // Manifest meta-data and the cached environment, then the URLs for that environment.
        app.init();
        // Router logging and debug mode are switched on outside the formal environment, and they
        // must come before ARouter.init to take effect.
        if (AppParam.APP_CONFIG_STATUS != AppParam.APP_CONFIG_STATUS_FORMAL) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(app);
        // Pay SDK: the pay server of the app's environment; the cashier of this app type (PACKAGE_NAME_PAY
        // in the manifest names its action). No pay key is configured.
        BJPay.setPayDeploy(AppParam.APP_CONFIG_STATUS == AppParam.APP_CONFIG_STATUS_FORMAL ? BJPayConst.EnvironmentType.TYPE_ONLINE
                : AppParam.APP_CONFIG_STATUS == AppParam.APP_CONFIG_STATUS_BETA ? BJPayConst.EnvironmentType.TYPE_BETA : BJPayConst.EnvironmentType.TYPE_TEST);
        // By the mapping above, formal goes to online, beta goes to beta and any other status goes
        // to test; the deploy and the app type are both set before BJPay.init.
        BJPay.registerAppType(BJPayConst.AppType.APP_FINANCE, "");
        BJPay.init(app);
        // The shared client of every Request/ApiManager call traces each call's phases for Hubble.
        OkHttp.initClient(new OkHttpClient.Builder().eventListenerFactory(NetworkListener.get()).build());
        app.registerActivityCallback();
        app.initPrecessObserver();
        app.registerNetworkConnectionReceiver();
        // The flag is set before the calls, so if LiveInitiator or BJRemoteLog throws, a later
        // call does not try again.
        if (!remoteLogStarted) {
            remoteLogStarted = true;
            LiveInitiator.getInstance().init();
            // The device id is empty when IMEI is unknown; files grow to at most 10 * 1024 * 1024
            // = 10485760 bytes and are kept 7 days under remote_log in the files and cache
            // directories; events are marked as test outside formal.
            BJRemoteLog.init(new BJRemoteLogConfig.Builder()
                    .withAppId(app.getPackageName())
                    .withAppVersionName(AppUtils.getAppVersionName(app))
                    .withDeviceId(AppParam.IMEI == null ? "" : AppParam.IMEI)
                    .withUserId(UserHolderUtil.getUserHolder().getUserId())
                    .withPushAppId("")
                    .withFilePath(new File(app.getFilesDir(), "remote_log").getPath())
                    .withCachePath(new File(app.getCacheDir(), "remote_log").getPath())
                    .withFileMaxSize(10L * 1024 * 1024)
                    .withKeepDays(7)
                    .withIsTestEvent(AppParam.APP_CONFIG_STATUS != AppParam.APP_CONFIG_STATUS_FORMAL)
                    .build());
        }
        ArrayList<String> keys = new ArrayList<>();
        keys.add(StudentConstant.SWITCHER_KEY);
        // The switcher key is the only key registered here before the fetch.
        ConfigManager.setConfigKeys(keys);
        ConfigManager.fetchConfig();
        // Consent is stored per version, so consent to an older version does not count, and
        // start-up then waits for the launcher.
        if (StudentCacheHolder.getInstance().getPrivacyPolicy(PRIVACY_POLICY_VERSION)) {
            initThirdSdk();
        }
    }

    /**
     * Called by the launcher once consent is given (or was given before).
     */
    public void initDataInLauncher() {
        initThirdSdk();
    }

    private synchronized void initThirdSdk() {
        if (thirdSdkStarted) {
            return;
        }
        // Set before any SDK starts and under the instance lock, so a repeated or concurrent call
        // returns at once, even when an SDK start below throws.
        thirdSdkStarted = true;
        FinanceApplication app = FinanceApplication.getInstance();
        boolean formal = AppParam.APP_CONFIG_STATUS == AppParam.APP_CONFIG_STATUS_FORMAL;
        // The formal environment uses the official keys with debug mode off; every other
        // environment uses the debug keys with debug mode on.
        CrashReport.initCrashReport(app, formal ? Config.BUGLY_KEY_OFFICAL : Config.BUGLY_KEY_DEBUG, !formal);
        app.isInitializationBugly = true;
        NBSAppAgent.setLicenseKey(formal ? Config.NBSAPP_KEY_OFFICAL : Config.NBSAPP_KEY_DEBUG).start(app);
        app.isInitializationNBS = true;
        HubbleUtil.initHubbleStatistic(app, AppParam.APP_CONFIG_STATUS, "student", AppParam.BAGGAGE_APP);
        // Push registers only for a logged-in user; MainActivity registers it again on login.
        BJSPushManager.getInstance().initPush(app);
        // The flag records the login state, not whether push registration succeeded.
        app.isInitializationPush = UserHolderUtil.getUserHolder().checkLogin();
        app.initZenbeRixLogger();
        // H5 offline packages: the list is fetched and synced by DownLoadService.
        OfflineManager.getInstance().init(app, formal);
    }
}
