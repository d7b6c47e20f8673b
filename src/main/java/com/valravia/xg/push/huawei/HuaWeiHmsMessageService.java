/*
 * HMS push service that receives token events and data messages from the Huawei push SDK. A new
 * non-empty token goes through an internal callback with code 0, which reports it to BJPush as the
 * Huawei platform. A token error goes through the same callback with code -1, and this falls back
 * to registering with TPNS through BJPushUtils. Data messages are passed to
 * CommonUtil.sendMessage.
 */
package com.valravia.xg.push.huawei;

import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.callback.PushRegisterCallback;
import com.valravia.xg.push.utils.BJLog;
import com.valravia.xg.push.utils.BJPushUtils;
import com.valravia.xg.push.utils.CommonUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HuaWeiHmsMessageService extends HmsMessageService {

    private static final String TAG = HuaWeiHmsMessageService.class.getSimpleName();
    private PushRegisterCallback bjHuaWeiPushCallback = new PushRegisterCallback() {
        @Override
        public void onRegister(long code, String msg) {
            // Only code 0 counts as success; any other code, such as the -1 from onTokenError,
            // takes the TPNS fallback.
            if (code == 0) {
                BJLog.d(TAG, "使用华为推送SDK获取Token成功，Token:" + msg);
                BJPush.getInstance().onStartedOnMainThread(BJPlatformType.Huawei, msg);
            } else {
                BJLog.d(TAG, "使用华为推送SDK获取Token失败, code = " + code + ", msg = " + msg);
                // Without an application context the fallback cannot register, so the error is
                // only logged.
                if(getApplicationContext()==null){
                    return;
                }
                BJLog.d(TAG, "使用腾讯移动推送SDK");
                BJPushUtils.registerTPNSPush(HuaWeiHmsMessageService.this.getApplicationContext());
            }
        }

    };

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * 收到华为的透传消息，交给CommonUtil分发
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BJLog.d(TAG, "华为设备透传消息 onMessageReceived message: " + (
                remoteMessage != null ? remoteMessage.toString() : "RemoteMessage为null"));
        // A null message is logged above and then dropped; nothing is dispatched.
        if (remoteMessage == null) {
            return;
        }
        CommonUtil.sendMessage(remoteMessage.getData());
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A null or empty token is ignored entirely, without reporting it or triggering the
        // fallback.
        if (!TextUtils.isEmpty(token)) {
            BJLog.d(TAG, "执行了华为推送的onNewToken方法，Token:" + token);
            if (bjHuaWeiPushCallback != null) {
                bjHuaWeiPushCallback.onRegister(0, token);
            }
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        if (bjHuaWeiPushCallback != null) {
            // A null exception is reported with an empty message, and it still uses code -1, so
            // the fallback runs.
            bjHuaWeiPushCallback.onRegister(-1, e == null ? "" : e.getMessage());
        }
    }
}
