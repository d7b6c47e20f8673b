/*
 * Picks one vendor push service for the device, registers with it, and passes the resulting token
 * and incoming messages to a BJPushCallback on the main thread. The single instance from
 * getInstance is set up by init, which stores the application context, creates the CommonSpUtils
 * cache and starts tracking activities. The package-private setters choose which vendors
 * registerPush may use. When a provider reports its token through onStartedOnMainThread, the
 * platform type is cached, the callback is told and activity tracking stops; unregisterPush later
 * uses that type to call the matching vendor.
 */
package com.valravia.xg.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valravia.xg.push.callback.BJPushCallback;
import com.valravia.xg.push.model.BJPushMessage;
import com.valravia.xg.push.utils.BJLog;
import com.valravia.xg.push.utils.BJPushUtils;
import com.valravia.xg.push.utils.CommonSpUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;

/**
 * 各平台推送接口
 */

public class BJPush implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = BJPush.class.getSimpleName();

    /**
     * The instance stores the application context taken in init; activities are held only through
     * weakActivity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BJPush mInstance;

    private Context mContext;

    private BJPushCallback mBjPushCallback;
    private CommonSpUtils commonSpUtils;
    private BJPlatformType platformType;
    /**
     * The most recent activity, held weakly. It is read only for Huawei registration with the
     * upgrade guide enabled.
     */
    private WeakReference<Activity> weakActivity;

    /**
     * Double-checked locking; because the field is volatile, other threads see the new instance
     * once it is assigned.
     */
    public static BJPush getInstance() {
        if (mInstance == null) {
            synchronized (BJPush.class) {
                if (mInstance == null) {
                    mInstance = new BJPush();
                }
            }
        }
        return mInstance;
    }

    private int debugLevel = 0;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread the provider
     * reports from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Switches read by registerPush. By default every vendor is allowed and TPNS-only is off.
     */
    private boolean isUseTPNSOnly = false;
    private boolean isUseHuaWei = true;
    private boolean isUseHMSGuideForUpgrade = false;
    private boolean isUseXiaoMi = true;
    private boolean isUseOPPO = true;
    private boolean isUseVIVO = true;
    private boolean isUseMeiZu = true;

    /**
     * Posted, so the callback runs later on the main thread and uses whichever callback is set by
     * then. If none is set, the message is dropped.
     */
    public void onReceiveMessage(final BJPushMessage message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBjPushCallback != null)
                    mBjPushCallback.onReceiveMessage(mContext, message);
            }
        });
    }

    public void onStartedOnMainThread(final BJPlatformType platformType, final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onStarted(platformType, token);
            }
        });
    }

    /**
     * Stores the platform in memory and in the cache, creating the cache first if it is missing
     * but a context exists. It then stops activity tracking, so weakActivity keeps whatever it
     * last held.
     */
    private void onStarted(BJPlatformType platformType, String token) {
        this.platformType = platformType;
        if (commonSpUtils != null)
            commonSpUtils.savePlatformType(platformType);
        else if (mContext != null) {
            commonSpUtils = new CommonSpUtils(mContext);
            commonSpUtils.savePlatformType(platformType);
        }
        if (mBjPushCallback != null)
            mBjPushCallback.onStarted(mContext, platformType, token);
        if (mContext != null) {
            Application application = (Application) mContext.getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    public void setCustomNotificationBuilder(Context context, XGCustomPushNotificationBuilder builder) {
        XGPushManager.setDefaultNotificationBuilder(context, builder);
    }

    /**
     * Must run before registerPush, which returns early while mContext is null. It resets the
     * debug level to 0, so a setDebugLevel call made before init is overwritten.
     */
    void init(Context context) {
        if (context == null) throw new NullPointerException("context can not be null");
        mContext = context.getApplicationContext();
        commonSpUtils = new CommonSpUtils(mContext);
        setDebugLevel(0);
        if (mContext != null) {
            Application application = (Application) mContext.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Takes the first match in this order: the TPNS-only flag, then Huawei, VIVO, OPPO, Xiaomi,
     * Meizu, and TPNS when none applies. Each vendor needs its switch on and its device check
     * passing. For example, after setUseHuaWei(false), a device that passes the Huawei check goes
     * on to VIVO.
     */
    void registerPush() {
        if (mContext == null) return;
        if (isUseTPNSOnly) {
            BJLog.d(TAG, "百家手机系统，使用腾讯移动推送SDK");
            BJPushUtils.registerTPNSPush(mContext);
        } else if (isUseHuaWei && BJPushUtils.isUseHuaWeiPush(mContext)) {
            BJLog.d(TAG, "使用华为推送SDK");
            Activity activityContext = null;
            if (weakActivity != null) activityContext = weakActivity.get();
            // Passes the activity only when the upgrade guide is on and the tracked activity still
            // exists; otherwise the application context is used.
            if (isUseHMSGuideForUpgrade && activityContext != null) {
                BJLog.d(TAG, "使用华为推送SDK activityContext");
                BJPushUtils.registerHuaWeiPush(activityContext);
            } else {
                BJLog.d(TAG, "使用华为推送SDK applicationContext");
                BJPushUtils.registerHuaWeiPush(mContext);
            }
        } else if (isUseVIVO && BJPushUtils.isUseVivoPush(mContext)) {
            BJLog.d(TAG, "使用VIVO推送SDK");
            BJPushUtils.registerVIVOvPush(mContext);
        } else if (isUseOPPO && BJPushUtils.isUseOppoPush(mContext, debugLevel)) {
            BJLog.d(TAG, "使用OPPO推送SDK");
            BJPushUtils.registerOPPOPush(mContext);
        } else if (isUseXiaoMi && BJPushUtils.isUseXiaoMiPush(mContext)) {
            BJLog.d(TAG, "使用小米推送SDK");
            BJPushUtils.registerXiaoMiPush(mContext);
        } else if (isUseMeiZu && BJPushUtils.isUseMeiZuPush(mContext)) {
            BJLog.d(TAG, "使用魅族推送SDK");
            BJPushUtils.registerMeiZuPush(mContext);
        } else {
            BJLog.d(TAG, "非百家手机系统，使用腾讯移动推送SDK");
            BJPushUtils.registerTPNSPush(mContext);
        }
    }

    void unregisterPush() {
        // The platform comes from onStarted or is loaded from the cache by getPlatformType.
        // Unknow, Baidu, Jpush and Getui do nothing.
        switch (getPlatformType()) {
            case TPNS:
            case XinGe: {
                //TPNS注销也需要调用此方法
                XGPushManager.unregisterPush(mContext);
            }
            break;
            case OPPO: {
                // Below KitKat the OPPO case does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    HeytapPushManager.unRegister();
            }
            break;
            case VIVO: {
                // The result arrives asynchronously. State 0 is logged as success, and any other
                // state as an error with its code.
                PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            BJLog.e(TAG, "关闭push异常[" + state + "]");
                        } else
                            BJLog.i(TAG, "关闭push成功");
                    }
                });
            }
            break;
            case Xiaomi:
                MiPushClient.unregisterPush(mContext);
                break;
            case Huawei: {
                BJPushUtils.deleteHuaWeiToken(mContext);
            }
            break;
            case Meizu: {
                // The Meizu app id and key are looked up through BJPushUtils.getMetaData under
                // these names and passed to unRegister.
                String appId = BJPushUtils.getMetaData(mContext, "MEIZU_APP_ID");
                String appKey = BJPushUtils.getMetaData(mContext, "MEIZU_APP_KEY");
                PushManager.unRegister(mContext, appId, appKey);
            }
            break;
        }
    }

    /**
     * Applies the level to BJLog and turns on TPNS debug output for any non-zero level.
     */
    void setDebugLevel(int debugLevel) {
        this.debugLevel = debugLevel;
        BJLog.setLogLevel(debugLevel);
        XGPushConfig.enableDebug(mContext, debugLevel != 0);
    }

    void setPushCallback(BJPushCallback bjPushCallback) {
        mBjPushCallback = bjPushCallback;
    }

    void setUseTPNSOnly(boolean useTPNSOnly) {
        isUseTPNSOnly = useTPNSOnly;
    }

    void setUseHuaWei(boolean useHuaWei) {
        isUseHuaWei = useHuaWei;
    }

    void setUseHMSGuideForUpgrade(boolean isUseHms) {
        isUseHMSGuideForUpgrade = isUseHms;
    }

    void setUseXiaoMi(boolean useXiaoMi) {
        isUseXiaoMi = useXiaoMi;
    }

    void setUseOPPO(boolean useOPPO) {
        isUseOPPO = useOPPO;
    }

    void setUseVIVO(boolean useVIVO) {
        isUseVIVO = useVIVO;
    }

    void setUseMeiZu(boolean useMeiZu) {
        isUseMeiZu = useMeiZu;
    }

    /**
     * Resolves the platform lazily: the in-memory value first, then the cache (created if a
     * context exists), otherwise Unknow. Once the field is set it is not read again here; only
     * onStarted changes it.
     */
    BJPlatformType getPlatformType() {
        if (this.platformType == null) {
            if (commonSpUtils != null)
                platformType = commonSpUtils.getPlatformType();
            else if (mContext != null) {
                commonSpUtils = new CommonSpUtils(mContext);
                platformType = commonSpUtils.getPlatformType();
            } else {
                platformType = BJPlatformType.Unknow;
            }
        }
        return this.platformType;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BJLog.d(TAG, "onActivityCreated: ");
        // Created, started and resumed events all overwrite the reference, so it points at the
        // activity from the latest of these events.
        weakActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BJLog.d(TAG, "onActivityStarted: ");
        weakActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BJLog.d(TAG, "onActivityResumed: ");
        weakActivity = new WeakReference<>(activity);
    }

    /**
     * The remaining callbacks only log.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        BJLog.d(TAG, "onActivityPaused: ");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BJLog.d(TAG, "onActivityStopped: ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BJLog.d(TAG, "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BJLog.d(TAG, "onActivityDestroyed: ");
    }
}
