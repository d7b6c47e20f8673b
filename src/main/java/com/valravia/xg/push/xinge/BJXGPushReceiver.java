/*
 * Receives Tencent TPNS push events and acts on two of them. A pass-through text message with
 * non-empty custom content is forwarded to the app through CommonUtil and then reported back. A
 * shown notification with custom content is only reported. Reporting parses the custom content as
 * JSON, puts its cc value into a ReportMessage, serializes it and posts it to the production
 * receipt endpoint. All other callbacks are empty.
 */
package com.valravia.xg.push.xinge;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.xg.push.api.OkHttpUtils;
import com.valravia.xg.push.model.CustomContent;
import com.valravia.xg.push.model.ReportMessage;
import com.valravia.xg.push.utils.BJLog;
import com.valravia.xg.push.utils.CommonUtil;
import com.valravia.xg.push.utils.Environment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class BJXGPushReceiver extends XGPushBaseReceiver {

    private static final String TAG = BJXGPushReceiver.class.getSimpleName();

    /**
     * Returns an empty string if Gson throws, and notificationReport treats that as a signal to
     * skip the post.
     */
    private String gsonToString(Object data) {
        String result = "";
        try {
            Gson gson = new Gson();
            result = gson.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * When parsing fails with a JSON syntax error, the report still goes out, with an empty
     * callback code.
     */
    private void notificationReport(String customContent) {
        String callbackCode = parseStr(customContent);
        BJLog.d(TAG, "callbackCode " + callbackCode);
        ReportMessage message = new ReportMessage();
        message.setCallbackCode(callbackCode);
        message.setVendor(9);
        String notificationMessageJson = gsonToString(message);
        if (TextUtils.isEmpty(notificationMessageJson)) {
            BJLog.e(TAG, "腾讯移动推送 onNotificationShowedResult: notificationMessageJson is Empty");
            return;
        }
        BJLog.d(TAG, "notificationMessageJson " + notificationMessageJson);
        // 上报应用内消息状态给服务端
        OkHttpUtils.getInstance().postRequestWithJson(Environment.PRODUCTION_URL + Environment.RECEIVE, notificationMessageJson, null);
    }

    private void notificationShowedResult(XGPushShowedResult message) {
        String customContent = message.getCustomContent();
        // Without custom content there is no cc value to read, so nothing is reported.
        if (TextUtils.isEmpty(customContent)) {
            BJLog.e(TAG, "腾讯移动推送 onNotificationShowedResult: customContent is Empty");
            return;
        }
        notificationReport(customContent);
    }

    /**
     * Reads the cc field of the custom-content JSON through CustomContent. It yields an empty
     * string on a JSON syntax error or when the input parses to null.
     */
    private String parseStr(String customContent) {
        BJLog.d(TAG, "parseStr " + customContent);
        try {
            Gson gson = new Gson();
            CustomContent xgCustomContent = gson.fromJson(customContent, CustomContent.class);
            if (xgCustomContent != null) {
                return xgCustomContent.getCc();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 反注册结果信息的回调。
     */
    @Override
    public void onUnregisterResult(Context o, int i) {
    }

    /**
     * 设置标签操作的回调
     */
    @Override
    public void onSetTagResult(Context o, int i, String s) {
    }

    /**
     * 删除标签操作的回调
     */
    @Override
    public void onDeleteTagResult(Context o, int i, String s) {
    }

    /**
     * 已经展示通知的回调。
     */
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        BJLog.d(TAG, "腾讯移动推送 onNotificationShowedResult: message: " + (message == null ? "message==null" : message.toString()));
        // Null results are logged and dropped before notificationShowedResult dereferences them.
        if (message == null) {
            BJLog.e(TAG, "腾讯移动推送 onNotificationShowedResult: message == null");
            return;
        }
        notificationShowedResult(message);
    }

    /**
     * 收到透传消息的回调
     */
    @Override
    public void onTextMessage(Context o, XGPushTextMessage message) {
        BJLog.d(TAG, "腾讯移动推送 onTextMessage: message: " + (message == null ? "message==null" : message.toString()));
        if (message == null) {
            return;
        }
        String customContent = message.getCustomContent();
        // Empty content is neither forwarded nor reported.
        if (!TextUtils.isEmpty(customContent)) {
            BJLog.d(TAG, "腾讯移动推送 onTextMessage: customContent: " + customContent);
            // 接收到透传消息转发给应用
            CommonUtil.sendMessage(customContent);
            // The report runs after forwarding, so the app receives the message even when the
            // report is skipped.
            notificationReport(customContent);
        }
    }

    /**
     * 注册结果信息的回调。
     */
    @Override
    public void onRegisterResult(Context o, int i, XGPushRegisterResult message) {
    }

    /**
     * 通知被点击的回调
     */
    @Override
    public void onNotificationClickedResult(Context o, XGPushClickedResult message) {
    }

    /**
     * 设置账号操作的回调
     */
    @Override
    public void onSetAccountResult(Context o, int i, String s) {
    }

    /**
     * 删除账号操作的回调
     */
    @Override
    public void onDeleteAccountResult(Context o, int i, String s) {
    }

    /**
     * 设置属性操作的回调
     */
    @Override
    public void onSetAttributeResult(Context o, int i, String s) {
    }

    /**
     * 删除属性操作的回调
     */
    @Override
    public void onDeleteAttributeResult(Context o, int i, String s) {
    }

    /**
     * 查询标签回调
     */
    @Override
    public void onQueryTagsResult(Context o, int i, String s, String s1) {
    }
}
