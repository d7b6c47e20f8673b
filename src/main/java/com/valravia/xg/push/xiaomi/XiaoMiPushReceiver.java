/*
 * Receives Xiaomi push events, forwarding pass-through payloads to the app and turning the
 * registration result into a started signal for BJPush. onReceiveRegisterResult stores the
 * context, then passes the result code and the first command argument to an internal callback. A
 * zero code reports the Xiaomi token; any other code falls back to registering Tencent's TPNS.
 * Notification arrival, notification clicks and other command results are ignored.
 */
package com.valravia.xg.push.xiaomi;

import android.content.Context;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.callback.PushRegisterCallback;
import com.valravia.xg.push.utils.BJLog;
import com.valravia.xg.push.utils.BJPushUtils;
import com.valravia.xg.push.utils.CommonUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    private static final String TAG = XiaoMiPushReceiver.class.getSimpleName();

    private Context mContext;


    /**
     * Needs mContext to be set beforehand, which onReceiveRegisterResult does before invoking it;
     * if mContext is still null, a failed registration ends without any fallback.
     */
    private PushRegisterCallback bjXiaoMiPushCallback = new PushRegisterCallback() {
        @Override
        public void onRegister(long errorCode, String msg) {
            if (errorCode == 0) {
                BJLog.d(TAG, "使用小米推送SDK获取Token成功，Token:" + msg);
                // 小米推送SDK错误码为0，表示获取Token成功，除此之外均使用腾讯移动推送兜底
                BJPush.getInstance().onStartedOnMainThread(BJPlatformType.Xiaomi, msg);
            } else {
                BJLog.d(TAG, "使用小米推送SDK获取Token失败, code = " + errorCode + ", msg = " + msg);
                if (mContext == null) return;
                BJLog.d(TAG, "使用腾讯移动推送SDK");
                BJPushUtils.registerTPNSPush(mContext.getApplicationContext());
            }
        }
    };

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // 透传数据
        BJLog.d(TAG, "小米设备透传消息 onReceivePassThroughMessage message: " + (message != null ? message.toString() : "MiPushMessage==null"));
        if (message == null) return;
        // The content is passed on even if it is null; CommonUtil.sendMessage turns null into an
        // empty string.
        String customContent = message.getContent();
        CommonUtil.sendMessage(customContent);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // 通知点击
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // 通知展示
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // 命令返回
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        BJLog.d(TAG, "onReceiveRegisterResult message: " + (message != null ? message.toString() : "MiPushCommandMessage为null"));
        if (message == null) return;

        // Kept for the callback's TPNS fallback, which uses this context to obtain the application
        // context.
        mContext = context;

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String token = null;
        // The token is the first command argument; with no arguments it stays null and is passed
        // on as the message.
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }

        // Only the register command triggers the callback; any other command that reaches here is
        // logged and dropped.
        if ("register".equals(command)) {
            if (bjXiaoMiPushCallback != null) {
                bjXiaoMiPushCallback.onRegister(message.getResultCode(), token);
            }
        }
    }
}
