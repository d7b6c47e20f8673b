package com.ixtavan.lib.speech;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtavan.lib.speech.http.HttpClient;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.speech.websocket.WebSocketClient;
import com.ixtavan.lib.utils.Logger;
import com.ixtavan.lib.utils.XLog;

public class SpeechAPI {

    /**
     * Only the application context is stored, which keeps the static field from holding an
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static String appId;

    /**
     * init with appId. must init first
     */
    public static void init(@NonNull Context context, @NonNull String appId) {
        SpeechAPI.context = context.getApplicationContext();
        SpeechAPI.appId = appId;
    }

    /**
     * get a SpeechEvaluator instance
     *
     * @param speechEvalParams parameters for speechAPI
     * @return {@link SpeechEvaluator}
     */
    public static SpeechEvaluator newEvaluator(@NonNull SpeechEvalParams speechEvalParams) {
        // init must run first; newEvaluator throws otherwise.
        if (context == null || appId == null) {
            throw new IllegalStateException("must init first");
        }
        return new SpeechEvaluator(context, appId, speechEvalParams);
    }

    /**
     * set a custom logger
     */
    public static void setLogger(Logger logger) {
        XLog.setLogger(logger);
    }

    /**
     * switch the websocket and http clients to the test environment or back
     */
    public static void setTestEnv(boolean isTest) {
        WebSocketClient.setTestEnv(isTest);
        HttpClient.setTestEnv(isTest);
    }

}
