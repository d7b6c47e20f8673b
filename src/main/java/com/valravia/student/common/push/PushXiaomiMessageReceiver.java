/*
 * Handles messages for the Xiaomi push receiver with the same parse, report and dispatch steps as
 * PushMessageReceiver. The difference is that a notification click builds the target intent here
 * instead of using ActionUtil. Each payload is parsed into a BJPushModel. Pass-through and arrived
 * messages report "receive", and pass-through messages also go to PushManager. A click reports
 * "open" and opens a screen whose url extra is the payload's s field.
 */
package com.valravia.student.common.push;

import android.content.Context;
import android.content.Intent;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushMessage;
import com.baijiahulian.common.push.xiaomi.BJXiaomiBaseMessageReceiver;
import com.valravia.student.api.PushApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.manager.PushManager;
import com.valravia.student.model.BJPushModel;
import com.valravia.student.ui.activities.LauncherActivity;
import com.valravia.student.ui.activities.MainActivity;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.valravia.student.utils.CheckAppLaunchUtil;
import com.hk.zenvenix.common.util.MyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PushXiaomiMessageReceiver extends BJXiaomiBaseMessageReceiver {

    private final static String TAG = PushXiaomiMessageReceiver.class.getSimpleName();

    @Override
    protected void onReceivePushMessage(Context context, BJPushMessage message) {
        MyLog.e(TAG, message.platform.name() + ":" + message.message);

        BJPushModel pushModel = null;
        // A parse failure is swallowed and leaves pushModel null. Reporting is then skipped, but a
        // pass-through message is still handed to PushManager.
        try {
            pushModel = new Gson().fromJson(message.message, new TypeToken<BJPushModel>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (message.type == BJPushMessage.MessageType.PassThrough) {
            if (pushModel != null) {
                MyLog.e(TAG, message.platform.name() + "上报");
                PushApi.statisticPush("receive", "" + message.platform.getId(), pushModel.getCustom_content().cc);
            }
            PushManager.getInstance().handleMessage(context, message);
        }else if (message.type == BJPushMessage.MessageType.NotificationMessageArrived) {
            if (pushModel != null) {
                MyLog.e(TAG, message.platform.name() + "上报");
                PushApi.statisticPush("receive", "" + message.platform.getId(), pushModel.getCustom_content().cc);
            }
        }  else if (message.type == BJPushMessage.MessageType.NotificationClick) {
            // Without a parsed payload there is neither a cc for the statistic nor a url to open,
            // so the click is ignored.
            if (pushModel == null) {
                return;
            }
            PushApi.statisticPush("open", String.valueOf(message.platform.getId()),pushModel.getCustom_content().cc);

            // In the foreground, a logged-in user goes straight to MainActivity and anyone else to
            // LogonActivity. Both receive the same url extra.
            if (CheckAppLaunchUtil.isRunningForeground(context)) {
                Intent showDetail = new Intent();
                if(AppContext.getInstance().isLogon()) {
                    showDetail.setClass(context, MainActivity.class);
                }
                else {
                    showDetail.setClass(context, LogonActivity.class);
                }
                showDetail.putExtra("url",pushModel.getCustom_content().s);
                // NEW_TASK is needed because the receiver's Context is not an Activity.
                showDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showDetail);
            } else {
                Intent yilaiIntent = new Intent();
                yilaiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // In the background, LauncherActivity is started with the url extra instead.
                yilaiIntent.setClass(context, LauncherActivity.class);
                yilaiIntent.putExtra("url",pushModel.getCustom_content().s);
                context.startActivity(yilaiIntent);
            }
        }
    }

    /**
     *用于接收推送SDK系统反馈成功的消息
     * @param context
     * @param platformType 平台
     * @param pushId
     * @param userId
     */
    @Override
    public void onStarted(Context context, BJPlatformType platformType, String pushId, String userId) {
        MyLog.e(TAG, platformType.name() + pushId + ":" + userId);
        // Registration info is uploaded only when PushManager reports that the id for this
        // platform name has changed.
        if (PushManager.getInstance().isPushIdChanged(platformType.getName(), pushId)) {
            PushManager.getInstance().sendPushInfo(platformType);
        }
    }
}
