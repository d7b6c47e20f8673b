/*
 * Uploads batches of performance messages. request builds a JSON array body and posts it to the
 * shunt host URL. UploadCallbackImpl turns the network outcome into onSuccess or onFailure on the
 * caller's IAPICallback. An exception thrown while building or sending is caught in request,
 * reported together with the batch's idx values, and passed to the caller as onFailure.
 */
package com.valravia.hubble.sdk.shunt.performance;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.IAPIService;
import com.valravia.hubble.sdk.api.ServerAPI;
import com.valravia.hubble.sdk.api.UrlConstants;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.utils.CrashReporter;

import java.util.List;

import okhttp3.Call;

/**
 * 实时上报接口封装，可真正发起数据请求。
 */
public class PApiService implements IAPIService<PerformanceMsg> {

    private static final String TAG = "PApiService";

    @Override
    public String getApi() {
        return UrlConstants.getHubbleShuntHostUrl();
    }

    @Override
    public void request(List<PerformanceMsg> messageData, IAPICallback callback) {
        try {
            sendStatisticsData(getApi(), messageData, new UploadCallbackImpl(callback, messageData));
        } catch (Exception e) {
            // 上传数据异常
            e.printStackTrace();
            CrashReporter.postCatchedException(e);
            CrashHandler.report("性能上报接口调用错误", PerformanceHelper.getIdx(messageData), e);
            if (null != callback) {
                callback.onFailure();
            }
        }
    }

    public void sendStatisticsData(String api, List<PerformanceMsg> messageSet, BJNetCallbackV2 callback) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Messages are written into the array in reverse list order as quoted aesString() results.
        // For the list [a, null, b] the body is ["b","a"] using each message's string. Null
        // entries are skipped, and each included message gets a requestAPI trace.
        for (int index = messageSet.size() - 1; index >= 0; index--) {
            PerformanceMsg data = messageSet.get(index);
            if (data != null) {
                data.addTrace("requestAPI");
                builder.append("\"");
                builder.append(data.aesString());
                builder.append("\"");
                builder.append(",");
            }
        }
        // 去掉末尾多余的逗号
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        Logger.d(TAG, "batchSend-> postParam=" + builder.toString());
        ServerAPI.requestPost(api, builder.toString(), callback);
    }

    /**
     * Keeps the original batch so that failures can be reported with the messages' idx values.
     */
    private static class UploadCallbackImpl extends BJNetCallbackV2 {
        private final IAPICallback mCallback;
        private final List<PerformanceMsg> mMsgs;

        public UploadCallbackImpl(IAPICallback callback, List<PerformanceMsg> msgs) {
            mCallback = callback;
            mMsgs = msgs;
        }

        @Override
        public void onFailure(Call call, HttpException httpException) {
            CrashReporter.postCatchedException(httpException);
            CrashHandler.report("性能上报接口返回错误", PerformanceHelper.getIdx(mMsgs), httpException);
            if (null != mCallback) {
                mCallback.onFailure();
            }
        }

        @Override
        public void onResponse(Call call, BJResponse response) {
            // With no caller callback the response is ignored. Transport failures are still
            // reported in onFailure.
            if (null == mCallback) {
                return;
            }
            // A response that arrives but is not successful reaches the caller as onFailure, like
            // a transport failure, but it is not sent to the crash reporters.
            if (response.isSuccessful()) {
                mCallback.onSuccess(call, response);
            } else {
                mCallback.onFailure();
            }
        }
    }
}
