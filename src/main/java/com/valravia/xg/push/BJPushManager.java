/*
 * Keeps one process-wide manager whose calls go to the BJPush object that init obtains. The order
 * of use is init first, then the optional setUse* and enableDebug settings, then start with a
 * callback, and stop to unregister. Every method except init and getCurrentType checks that init
 * has run. If it has not, the method only logs an error and returns, so the call does nothing.
 * getCurrentType instead runs init itself when needed.
 */
package com.valravia.xg.push;

import android.content.Context;

import com.valravia.xg.push.callback.BJPushCallback;
import com.valravia.xg.push.utils.BJLog;

public class BJPushManager {

    private static final String TAG = BJPushManager.class.getSimpleName();

    /**
     * Volatile so that a thread reading this field outside the lock in getInstance never sees a
     * reference to a manager that is not fully built.
     */
    private static volatile BJPushManager mInstance;

    private BJPush mBjPush;

    public static BJPushManager getInstance() {
        if (mInstance == null) {
            synchronized (BJPushManager.class) {
                // Checked again under the lock because two threads can both pass the first null
                // check; only the first to take the lock creates the instance.
                if (mInstance == null) {
                    mInstance = new BJPushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 启动日志打印
     *
     * @param isDebug
     */
    public void enableDebug(boolean isDebug) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        // Passes 31 when debug is on and 0 when it is off; no other level can be set through this
        // method.
        mBjPush.setDebugLevel(isDebug == true ? 31 : 0);
    }

    /**
     * 获取当前厂商类型
     * @param context
     */
    public BJPlatformType getCurrentType(Context context){
        if(mBjPush==null){
            // Lazily initializes with the given context, so this is the one query that works
            // before init was called explicitly.
            init(context);
        }
        return mBjPush.getPlatformType();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Each call fetches BJPush.getInstance() again and calls its init again, so calling init
        // more than once repeats the underlying initialization.
        mBjPush = BJPush.getInstance();
        mBjPush.init(context);
    }

    /**
     * 是否使用华为推送进行升级引导。
     *
     * @param flag
     */
    public void setUseHMSGuideForUpgrade(boolean flag) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseHMSGuideForUpgrade(flag);
    }

    /**
     * 是否使用华为推送。true 使用 false 不使用
     *
     * @param isUse
     */
    public void setUseHuaWei(boolean isUse) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseHuaWei(isUse);
    }

    /**
     * 是否使用魅族推送。true 使用 false 不使用
     *
     * @param isUse
     */
    public void setUseMeiZu(boolean isUse) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseMeiZu(isUse);
    }

    /**
     * 是否使用Oppo推送。true 使用 false 不使用
     *
     * @param isUse
     */
    public void setUseOPPO(boolean isUse) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseOPPO(isUse);
    }


    /**
     * 是否只是用 腾讯(tpns)推送
     *
     * @param isUse
     */
    public void setUseTPNSOnly(boolean isUse) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseTPNSOnly(isUse);
    }


    /**
     * 是否使用 vivo推送
     *
     * @param isUse
     */
    public void setUseVIVO(boolean isUse) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseVIVO(isUse);
    }

    /**
     * 是否使用 小米推送
     *
     * @param isUse
     */
    public void setUseXiaoMi(boolean isUse) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.setUseXiaoMi(isUse);
    }


    public void start(BJPushCallback pushCallback) {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        // The callback is stored before registerPush so that whatever registration reports can
        // reach it.
        mBjPush.setPushCallback(pushCallback);
        mBjPush.registerPush();
    }

    public void stop() {
        if (mBjPush == null) {
            BJLog.e(TAG, "push未初始化");
            return;
        }
        mBjPush.unregisterPush();
    }
}
