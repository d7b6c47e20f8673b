/*
 * Handles messages from the push SDK by parsing each JSON payload into a BJPushModel, reporting
 * statistics through PushApi and then acting on the message type. Pass-through and arrived
 * messages report "receive", and pass-through messages are also handed to PushManager. A click
 * reports "open" and opens the payload's target s through ActionUtil. onStarted asks PushManager
 * to upload registration info when the push id has changed.
 */
package com.valravia.student.common.push;

import android.content.Context;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushMessage;
import com.baijiahulian.common.push.receiver.BJPushReceiver;
import com.valravia.student.api.PushApi;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.PushManager;
import com.valravia.student.model.BJPushModel;
import com.valravia.student.utils.CheckAppLaunchUtil;
import com.hk.zenvenix.common.util.MyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PushMessageReceiver extends BJPushReceiver {

    private final static String TAG = PushMessageReceiver.class.getSimpleName();

    @Override
    protected void onReceivePushMessage(Context context, BJPushMessage message) {
        MyLog.e(TAG, message.platform.name() + ":" + message.message);

        BJPushModel pushModel = null;
        // A parse failure is printed and leaves pushModel null. Statistics are then skipped, but
        // pass-through handling still runs.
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
                PushApi.statisticPush("receive", String.valueOf(message.platform.getId()),pushModel.getCustom_content().cc);
            }
        } else if (message.type == BJPushMessage.MessageType.NotificationClick) {
            // A click whose payload cannot be parsed is dropped without reporting, because the
            // navigation target comes from the payload.
            if (pushModel == null) {
                return;
            }
            PushApi.statisticPush("open",String.valueOf(message.platform.getId()), pushModel.getCustom_content().cc);

            // The extra true argument to ActionUtil is passed only when the app is not in the
            // foreground.
            if (CheckAppLaunchUtil.isRunningForeground(context)) {
                ActionUtil.sendToTarget(context, pushModel.getCustom_content().s);
            } else {
                ActionUtil.sendToTarget(context, pushModel.getCustom_content().s,true);
            }
        }
    }

    @Override
    public void onStarted(Context context, BJPlatformType platformType, String pushId, String userId) {
        MyLog.e(TAG, platformType.name() + pushId + ":" + userId);
        // Info is sent only on a change, so an unchanged push id is not uploaded again on each
        // start.
        if (PushManager.getInstance().isPushIdChanged(platformType.getName(), pushId)) {
            PushManager.getInstance().sendPushInfo(platformType);
        }
    }
}
