/*
 * Receives the Meizu push SDK's callbacks. Most of them only log the status object they are given,
 * or a placeholder when it is null. onRegisterStatus stores the incoming Context and then forwards
 * either (0, pushId) or (-1, "") to an inner PushRegisterCallback. On success that callback passes
 * the token to BJPush tagged as Meizu; on failure it starts Tencent TPNS registration with the
 * application context. onUpdateNotificationBuilder sets the status bar icon on notifications the
 * SDK builds.
 */
package com.valravia.xg.push.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.R;
import com.valravia.xg.push.callback.PushRegisterCallback;
import com.valravia.xg.push.utils.BJLog;
import com.valravia.xg.push.utils.BJPushUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * description: 解决魅族厂商推送返回的状态
 **/
public class MeiZuPushReceiver extends MzPushMessageReceiver {

    private static final String TAG = MeiZuPushReceiver.class.getSimpleName();

    /**
     * Set in onRegisterStatus just before the callback runs, because the failure branch needs it
     * to start TPNS; it stays null until a registration status arrives.
     */
    private Context mContext;

    private PushRegisterCallback mBjMeiZuPushCallback = new PushRegisterCallback() {
        @Override
        public void onRegister(long errCode, String regID) {
            // Zero is the success code sent by onRegisterStatus; any other value (from there,
            // always -1) takes the fallback branch.
            if (errCode == 0L) {
                // 注册成功
                BJLog.d(TAG, "使用魅族推送SDK获取Token成功，Token:" + regID);
                BJPush.getInstance().onStartedOnMainThread(BJPlatformType.Meizu, regID);

            } else {
                // 注册失败
                BJLog.d(TAG, "使用魅族推送SDK获取Token失败, code = " + errCode + ", msg = " + regID);
                // Without a stored Context the fallback cannot start, so a failure is only logged.
                if (mContext == null) {
                    return;
                }
                // 回调到TPNS其他厂商
                 BJLog.d(TAG, "使用腾讯移动推送SDK");
                 // Passes the application context, so TPNS gets the app-wide context rather than
                 // the one handed to the receiver.
                 BJPushUtils.registerTPNSPush(mContext.getApplicationContext());
            }
        }
    };

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        BJLog.d(TAG, "onNotificationArrived " + (mzPushMessage == null ? "mzPushMessage为空" : mzPushMessage.toString()));
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        BJLog.d(TAG, "onNotificationClicked " + (mzPushMessage == null ? "mzPushMessage为空" : mzPushMessage.toString()));
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        BJLog.d(TAG, "onPushStatus " + (pushSwitchStatus == null ? "pushSwitchStatus为空" : pushSwitchStatus.toString()));
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        BJLog.d(TAG, "魅族推送SDK onRegisterStatus " + (registerStatus == null ? "" : registerStatus.toString()));
        if (mBjMeiZuPushCallback == null || registerStatus == null) {
            return;
        }
        // Stored before dispatch because the inner callback reads mContext instead of taking a
        // Context argument.
        mContext = context;
        // Success needs both the string code "200" and a non-empty push id; for example, code
        // "200" with an empty id still goes to the failure path as (-1, "").
        if ("200".equals(registerStatus.getCode()) && !TextUtils.isEmpty(registerStatus.getPushId())) {
            mBjMeiZuPushCallback.onRegister(0, registerStatus.getPushId());
        } else {
            mBjMeiZuPushCallback.onRegister(-1, "");
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        BJLog.d(TAG, "onSubAliasStatus " + (subAliasStatus == null ? "subAliasStatus为空" : subAliasStatus.toString()));
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        BJLog.d(TAG, "onSubTagsStatus " + (subTagsStatus == null ? "subTagsStatus为空" : subTagsStatus.toString()));
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        BJLog.d(TAG, "onUnRegisterStatus " + (unRegisterStatus == null ? "unRegisterStatus为空" : unRegisterStatus.toString()));
    }

    /**
     * Called by the SDK for the notifications it builds; only the small status bar icon is
     * changed.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // 设置通知小图标
        pushNotificationBuilder.setStatusBarIcon(R.drawable.mz_push_notification_small_icon);
    }
}
