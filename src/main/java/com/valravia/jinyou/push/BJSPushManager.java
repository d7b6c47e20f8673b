/*
 * Wraps the push library for the logged-in user. initPush creates the notification channel and
 * starts the library. Once the library reports a platform and token, sendPushInfo uploads them to
 * the server. Only a successful upload leads savePushId to cache the token in PushCacheHolder,
 * keyed by platform name. The manager is a lazily created singleton, and initPush returns without
 * starting anything unless a user is logged in.
 */
package com.valravia.jinyou.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.valravia.jinyou.FinanceApplication;
import com.valravia.jinyou.api.PushApi;
import com.valravia.jinyou.push.old.PushCacheHolder;
import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPushManager;
import com.valravia.xg.push.callback.BJPushCallback;
import com.valravia.xg.push.model.BJPushMessage;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.MyLog;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

public class BJSPushManager {

    private static Context appContext;

    private static volatile BJSPushManager instance = null;

    private static final String CHANNEL = "CHANNEL";

    private BJSPushManager() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; the application
     * context is captured inside the same locked block.
     */
    public static BJSPushManager getInstance() {
        if (instance == null) {
            synchronized (BJSPushManager.class) {
                if (instance == null) {
                    instance = new BJSPushManager();
                    appContext = FinanceApplication.getInstance();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化推送
     */
    public void initPush(final Context context) {
        // Without a login there is no auth token to upload, so push is not started at all.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            //未登录
            return;
        }
        //初始化
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("defaultChannel", "系统通知", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        BJPushManager.getInstance().init(context);
        BJPushManager.getInstance().enableDebug(false);
        BJPushManager.getInstance().start(new BJPushCallback() {
            @Override
            public void onReceiveMessage(Context context, BJPushMessage bjPushMessage) {
                if (bjPushMessage != null) {
                    MyLog.e("xp_tag", bjPushMessage.toString());
                    BJRemoteLog.handlePushMessage(bjPushMessage);
                }
            }

            @Override
            public void onStarted(Context context, final BJPlatformType typeName, final String s) {
                Log.e("xp_tag", "push init finish : s = " + s + " / typeName = " + typeName.getName());
                sendPushInfo(context, typeName, s);
            }
        });
    }

    /*
     * 保存push信息
     */
    public void savePushId(String typeName, String s) {
        // The key is CHANNEL_ plus the platform name. The 999L makes the product a long: 999 * 24
        // * 3600 * 1000 = 86,313,600,000 ms, about 999 days, which would overflow an int.
        PushCacheHolder.getInstance().saveKeyValueForTime(CHANNEL + "_" + typeName, s, 999L * 24 * 3600 * 1000);
    }

    /**
     * 上传服务器
     */
    public void sendPushInfo(Context context, final BJPlatformType typeName, final String s) {
        // Sends the auth token, an empty field, the push token, the platform id as a string and a
        // fixed status constant.
        PushApi.setPushInfo(context, UserHolderUtil.getUserHolder().getAutoAuth(), "", s, typeName.getId() + "", UrlConstant.BAIDU_PUSH_STATUS, new ApiListener() {
            @Override
            public void onSuccess(Object result, String msg, String errno) {
                savePushId(typeName.getName(), s);
            }

            // On failure nothing is cached.
            @Override
            public void onFailed(int code, String errno) {

            }
        });
    }


}
