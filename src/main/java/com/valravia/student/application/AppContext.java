/*
 * Application-wide singleton holding the current user, the common and per-user settings and two
 * databases. initialize builds it once under a double-checked lock, then loads AppConfig and
 * starts the statistics SDK; initSetting, initDB, init and asyncInit override IAppContext hooks.
 * onLogon and onLogoff switch between signed-in and signed-out states. They keep the ServiceApi
 * auth token, WebView cookies, per-user storage named by uid plus environment name, and the
 * isLogon flag in step.
 */
package com.valravia.student.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.image.ImageLoaderInitializer;
import com.valravia.student.manager.HubbleManager;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.manager.UserManager;
import com.valravia.student.manager.VideoDownloadManager;
import com.valravia.student.model.UserAccount;
import com.valravia.student.setting.CommonSetting;
import com.valravia.student.setting.UserSetting;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.common.ManagerPool;
import com.common.lib.database.DbUtils;
import com.common.lib.http.period.AgePeriodManager;
import com.common.lib.utils.Logger;

public class AppContext extends IAppContext {
    public final String TAG = AppContext.class.getSimpleName();

    /**
     * app setting(any request not use).只涉及非用户相关的配置信息<br/>
     * <p/>
     */
    public CommonSetting commonSetting;

    /** user**/
    public UserAccount userAccount;

    /** user setting(any request not use).只涉及用户相关的配置信息<br/>*/
    public UserSetting userSetting;

    /**
     * 用来存储除用户之外的信息
     */
    public DbUtils commonDB;

    /**
     * 用来存储个人信息<br/>
     * 退出登录,注销掉<br/>
     * 这样避免同一台手机不同用户对数据的使用情况
     */
    public DbUtils userDB;

    /**
     * Set in asyncInit from whether a stored account exists, then flipped by onLogon and onLogoff.
     */
    private boolean isLogon;

    private AppContext(Context base) {
        super(base);
    }

    /**
     * Null until initialize runs, so getInstance returns null before then.
     */
    private static AppContext mInstance;

    public static AppContext getInstance() {
        return mInstance;
    }

    /**
     * The outer check skips locking after the first call. AppConfig.init runs before initHubble
     * because the SDK setup reads the channel, version, UUID and environment flags that init
     * fills.
     */
    public static void initialize(Context context) {
        if (mInstance == null) {
            synchronized (AppContext.class) {
                if (mInstance == null) {
                    mInstance = new AppContext(context);
                    AppConfig.init(context);

                    mInstance.initHubble();
                }
            }
        }
    }

    @Override
    protected boolean showLog() {
        return true;
    }

    @Override
    protected void initSetting() {
        // Setting files end with the environment name, so dev, beta and official keep separate
        // data on one device, e.g. common_setting_dev.
        commonSetting = new CommonSetting(this, "common_setting_" + AppConfig.getEnvironmentName());
        userAccount = commonSetting.getUserAccount();
        // Only a stored account with a positive uid restores the token and user-scoped settings;
        // otherwise userSetting stays null, which checkUserSetting reports.
        if (userAccount != null && userAccount.uid > 0) {
            // 设置网络请求AUTH_TOKEN
            ServiceApi.getInstance().setAuthToken(commonSetting.getAuthToken());
            // 根据用户信息设置userSetting
            long uid = userAccount.uid;
            userSetting = new UserSetting(this, "user_" + uid + "_setting_" + AppConfig.getEnvironmentName());
            // 初始化学段管理器
            AgePeriodManager.initialize(this, "age_period_" + uid + "_" + AppConfig.getEnvironmentName());
        }
    }

    public Application getApplication() {
        return (Application) context;
    }

    @Override
    protected void initDB() {
        try {
            if (commonDB == null) {
                // commonDB is created once and reused. The per-user database is named by uid and
                // environment, e.g. uid 42 in dev gives DB_42_dev.db.
                commonDB = DbUtils.create(this, "DB.db");
            }
            if (userAccount != null && userAccount.uid > 0) {
                userDB = DbUtils.create(this, "DB_" + userAccount.uid + "_" + AppConfig.getEnvironmentName() + ".db");
                userDB.configAllowTransaction(true);
            } else if (userDB != null) {
                userDB.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        ImageLoaderInitializer.initialize(this);
    }

    @Override
    protected void asyncInit() {
        // 检测登录
        if (userAccount != null) {
            // Only non-null is tested here, while initSetting and checkUser also test the uid.
            isLogon = true;
        } else {
            isLogon = false;
        }
    }

    public void setupCookies(){
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie value is read from commonSetting, so the token must be saved there first, as
        // logonListener does before calling onLogon.
        cookieManager.setCookie(".study-portal.example", "AUTH_TOKEN="+commonSetting.getAuthToken());
        // From Lollipop on, CookieManager.flush persists cookies; older versions use
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    public void removeCookies(){
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every WebView cookie, not only the auth token.
        cookieManager.removeAllCookie();
    }

    public boolean checkUserSetting() {
        return userSetting != null;
    }

    public boolean checkUser() {
        UserAccount userAccount = commonSetting.getUserAccount();
        // Reads the stored account, not the userAccount field, so the answer follows whatever
        // commonSetting holds.
        return userAccount != null && userAccount.uid != 0;
    }

    @Override
    public void release() {
        if (userDB != null) {
            userDB.close();
        }
        if (commonDB != null) {
            commonDB.close();
        }
    }

    public boolean isLogon() {
        return isLogon;
    }

    /**
     * Rebuilds the per-user state in the same way as initSetting and initDB, then stores the
     * account and sets the cookie. The user database is created here directly, without the
     * try/catch that initDB uses.
     */
    public void onLogon(String token, UserAccount entity) {
        isLogon = true;
        // 设置网络请求AUTH_TOKEN
        ServiceApi.getInstance().setAuthToken(token);
        userAccount = entity;
        // 根据用户信息设置userSetting
        userSetting = new UserSetting(this, "user_" + userAccount.uid + "_setting_" + AppConfig.getEnvironmentName());
        userDB = DbUtils.create(this, "DB_" + userAccount.uid + "_" + AppConfig.getEnvironmentName() + ".db");
        userDB.configAllowTransaction(true);
        // 初始化学段管理器
        AgePeriodManager.initialize(this, "age_period_" + userAccount.uid + "_" + AppConfig.getEnvironmentName());

        // 添加设置
        commonSetting.setUserAccount(entity);
        commonSetting.setLastLogonPhone(userAccount.mobileNumber);
        setupCookies();
        // 请求设置
        UserManager.getInstance().fetchSetting();
    }

    public void onLogoff(boolean isUserAction) {
        Logger.d("onLogoff");
        // The logoff broadcast goes out first, while the user, token and database are still in
        // place.
        getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_LOGOFF, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT);
        isLogon = false;
        // 设置网络请求AUTH_TOKEN
        ServiceApi.getInstance().setAuthToken(null);
        // 删除配置信息
        commonSetting.delete("AUTH_TOKEN");
        commonSetting.delete("USER_ACCOUNT");
        // UUID is removed from commonSetting as well; AppConfig.UUID in memory is left as it is.
        commonSetting.delete("UID");
        commonSetting.delete("UUID");
        removeCookies();
        // userDB is closed, but userAccount and userSetting keep the old user until the next
        // onLogon replaces them.
        if (userDB != null) {
            userDB.close();
        }
        ManagerPool.release();
        // Downloads are paused before the download managers are released.
        VideoDownloadManager.getInstance().allPause();
        releaseManager();
    }

    private void releaseManager() {
        OfflineVideoManager.releaseManager();
        VideoDownloadManager.releaseManager();
    }
    private void initHubble() {
        AppInfo appInfo = new AppInfo();
        appInfo.channel = AppConfig.APP_CHANNEL;
        appInfo.userRole = "2";
        appInfo.version = AppConfig.APP_VERSION_NAME;
        appInfo.devicePlatform = DevicePlatform.AndroidPhone;
        appInfo.type = "jinyou";
        //环境：
        //0 生产环境
        //1 测试环境
        appInfo.environment = (AppConfig.isBeta || AppConfig.isDebug) ? 1 : 0;
        appInfo.deviceId = AppConfig.UUID;
        HubbleStatisticsSDK.initSDK(context, appInfo, ReportMode.realTime);
        // 如果有用户主动发送startinfo
        if(userAccount != null) {
            // Start info is sent only when userAccount is already set at this point.
            HubbleManager.getInstance().sendAppStartInfo();
        }
    }
}
