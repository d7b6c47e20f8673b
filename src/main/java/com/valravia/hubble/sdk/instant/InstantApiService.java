/*
 * Uploads a batch of instant messages to the instant URL as one JSON array and turns the outcome
 * into a call on an IAPICallback. request stamps each message's trace with a "requestAPI" step,
 * serializes it with parser2JSONObject and hands the array text to RequestManager.
 * UploadCallbackImpl keeps the callback and the batch, maps network failures and non-successful
 * responses to onFailure, and maps successful ones to onSuccess.
 */
package com.valravia.hubble.sdk.instant;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.IAPIService;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.api.UrlConstants;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * @hide
 */
public class InstantApiService implements IAPIService<InstantMessage> {

    private static final String TAG = "InstantApiService";

    @Override
    public String getApi() {
        return UrlConstants.getInstantUrl();
    }


    @Override
    public void request(List<InstantMessage> list, IAPICallback callback) {
        Logger.d(TAG, "开始上报数据");
        // On a null or empty list the callback is never called, neither onSuccess nor onFailure.
        if (null == list || list.size() <= 0) {
            return;
        }
        JSONArray params = new JSONArray();

        for (InstantMessage msg : list) {
            // The trace step is added before serializing, so the uploaded payload already contains
            // it. This changes the caller's message objects.
            msg.addTrace("requestAPI");
            params.put(msg.parser2JSONObject());
        }
        Logger.d(TAG, "开始上报数据: " + params.toString());
        RequestManager.sendInstantMsg(params.toString(), new UploadCallbackImpl(callback,list));
    }

    /**
     * Keeps the batch so that a failure report can name the idx values of the messages that were
     * sent.
     */
    private static class UploadCallbackImpl extends BJNetCallbackV2 {
        private final IAPICallback mCallback;
        private final List<InstantMessage> messages;

        public UploadCallbackImpl(IAPICallback callback, List<InstantMessage> list) {
            this.mCallback = callback;
            this.messages = list;
        }

        @Override
        public void onFailure(Call call, HttpException e) {
            Logger.d(TAG, "上报数据失败");
            // Network failures carry the concatenated idx of the batch and the exception into the
            // crash report.
            CrashHandler.report("Instant 请求上传接口失败", InstantHelper.getIdx(messages),e);
            if (null != mCallback) {
                mCallback.onFailure();
            }

        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            Logger.d(TAG, "上报数据结果：" + messages.toString());
            // With no callback the response is only logged; non-successful responses are then not
            // reported either.
            if (null == mCallback) {
                return;
            }

            if (response.isSuccessful()) {
                Logger.d(TAG, "上报数据结果成功：" + messages.toString());
                mCallback.onSuccess(call, response);
            } else {
                Logger.d(TAG, "上报数据结果失败：" + messages.toString());
                CrashHandler.report("Instant 请求上传接口失败错 code："+response.code()+"msg: "+response.message(), null);
                mCallback.onFailure();
            }

        }
    }
}
