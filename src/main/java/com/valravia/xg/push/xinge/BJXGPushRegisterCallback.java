/*
 * Turns the TPNS registration outcome into a BJPush started signal on the main thread. Success
 * sends a non-empty token; failure or an empty token sends an empty string.
 */
package com.valravia.xg.push.xinge;

import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.utils.BJLog;
import com.tencent.android.tpush.XGIOperateCallback;

public class BJXGPushRegisterCallback implements XGIOperateCallback {
    private static final String TAG = BJXGPushRegisterCallback.class.getSimpleName();

    @Override
    public void onFail(Object o, int errCode, String msg) {
        BJLog.e(TAG, "使用腾讯移动推送获取Token失败， data: " + (o != null ? o.toString() : "") + ", errCode: " + errCode + ", msg:" + msg);
        // 回调结果：注册不成功
        BJPush.getInstance().onStartedOnMainThread(BJPlatformType.TPNS, "");
    }

    @Override
    public void onSuccess(Object o, int errCode) {
        // Null success data returns without notifying BJPush at all, unlike the empty-token case
        // below.
        if(o == null) {
            return;
        }

        // The token is the success data's toString; an empty result is reported the same way as
        // onFail.
        String token = o.toString();

        if (!TextUtils.isEmpty(token)) {
            BJLog.d(TAG, "使用腾讯移动推送获取Token成功，Token:" + token);
            // 回调结果：注册成功
            BJPush.getInstance().onStartedOnMainThread(BJPlatformType.TPNS, token);
        } else {
            BJLog.e(TAG, "使用腾讯移动推送获取Token失败， token is empty: ");
            // 回调结果：注册不成功
            BJPush.getInstance().onStartedOnMainThread(BJPlatformType.TPNS, "");
        }
    }
}
