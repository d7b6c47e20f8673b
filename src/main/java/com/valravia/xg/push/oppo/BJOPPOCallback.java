/*
 * Receives the OPPO (HeyTap) push SDK's result callbacks and keeps the Context it was built with
 * for the fallback path. Status, push-time and unregister callbacks only log. onRegister either
 * hands the token to BJPush tagged as OPPO or, on a non-zero code, falls back to Tencent TPNS
 * registration with the application context.
 */
package com.valravia.xg.push.oppo;

import android.content.Context;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.utils.BJLog;
import com.valravia.xg.push.utils.BJPushUtils;
import com.heytap.msp.push.callback.ICallBackResultService;

public class BJOPPOCallback implements ICallBackResultService {

    private static final String TAG = BJOPPOCallback.class.getSimpleName();

    private Context mContext;

    public BJOPPOCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {
        // Both code and status must be 0 to log at info level; any other pair, such as (0, 1), is
        // logged as an error.
        if (i == 0 && i1 == 0) {
            BJLog.i(TAG, "OPPO推送SDK 通知状态正常"
                    + ", code = " + i + ", status = " + i1);
        } else {
            BJLog.e(TAG, "OPPO推送SDK 通知状态错误"
                    + ", code = " + i + ", status = " + i1);
        }
    }

    @Override
    public void onGetPushStatus(int i, int i1) {
        if (i == 0 && i1 == 0) {
            BJLog.i(TAG, "OPPO推送SDK Push状态正常"
                    + ", code = " + i + ", status = " + i1);
        } else {
            BJLog.e(TAG, "OPPO推送SDK Push状态错误"
                    + ", code = " + i + ", status = " + i1);
        }
    }

    @Override
    public void onRegister(int i, String s) {
        // Zero means success, and s is then the registration id; otherwise s carries the SDK's
        // message and TPNS is registered instead.
        if (i == 0) {// 注册成功
            BJLog.d(TAG, "使用OPPO推送SDK获取Token成功，Token:" + s);
            BJPush.getInstance().onStartedOnMainThread(BJPlatformType.OPPO, s);
        } else {
            BJLog.e(TAG, "使用OPPO推送SDK获取Token失败, code = " + i + ", msg = " + s);
            // With no Context the fallback cannot start, so the failure is only logged.
            if (mContext == null) {
                return;
            }
            // 回调到TPNS其他厂商
            BJLog.e(TAG, "使用腾讯移动推送SDK获取Token" + s);
            BJPushUtils.registerTPNSPush(mContext.getApplicationContext());
        }
    }

    @Override
    public void onSetPushTime(int i, String s) {
        BJLog.i(TAG, "OPPO推送SDK SetPushTime, code = " + i + ", result:" + s);
    }

    @Override
    public void onUnRegister(int i) {
        if (i == 0) {
            BJLog.i(TAG, "OPPO推送SDK注销成功");
        } else {
            // This is the one-argument overload, so the whole text is logged under BJLog's own
            // tag, not this class's TAG.
            BJLog.e("OPPO推送SDK注销失败, code = " + i);
        }
    }

}
