/*
 * Turns the outcome of an OkHttp call into the subclass's onSuccess or onError. A transport
 * failure, a non-2xx status, a missing or unparsable body, or a nonzero business code all go to
 * onError, and only a parsed response with code 0 reaches onSuccess.
 */
package com.ixtavan.lib.speech.http;

import com.ixtavan.lib.speech.response.EvaluatorResponse;
import com.ixtavan.lib.utils.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallback implements Callback {
    private static final Gson gson = new Gson();

    @Override
    public void onFailure(Call call, IOException e) {
        onError(call, e);
        XLog.d("onFailure: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful is true only for HTTP 2xx, so a 404 reports onError with code 404 before
        // the body is read.
        if (!response.isSuccessful()) {
            onError(call, new HttpException(response.code(), "http状态码异常"));
            return;
        }

        if (response.body() == null) {
            onError(call, new HttpException(response.code(), "接口返回空"));
            return;
        }

        // string() reads the whole body, and it can be read only once; an IOException while
        // reading leaves onResponse without calling either callback.
        String bodyJson = response.body().string();

        try {
            EvaluatorResponse evaluatorResponse = gson.fromJson(bodyJson, EvaluatorResponse.class);
            if (evaluatorResponse == null) {
                onError(call, new HttpException(response.code(), "接口返回空"));
                return;
            }

            // Zero is the only success code. Any other code becomes an HttpException that carries
            // the business code, not the HTTP status: a reply with HTTP 200 and code 1001 reports
            // 1001.
            if (evaluatorResponse.getCode() == 0) {
                // 评测成功
                onSuccess(call, evaluatorResponse);
            } else {
                // 评测失败
                onError(call, new HttpException(evaluatorResponse.getCode(), "接口返回异常"));
            }

        } catch (JsonSyntaxException e) {
            onError(call, e);
        }
    }

    public abstract void onSuccess(Call call, EvaluatorResponse evaluatorResponse);

    public abstract void onError(Call call, Exception e);
}
