/*
 * Wraps a speech evaluation SDK. Fixed static settings build the evaluator parameters, init
 * registers the app with the SDK, and startEvaluate runs one evaluation while counting elapsed
 * seconds on a Timer. The callbacks fill one EvaluateResultModel with the request id, measured
 * duration and final result. They report success, failure or a stop at the time limit to the
 * listener. The duration counter is a static field, so all evaluations share it.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtavan.lib.speech.SpeechAPI;
import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.SpeechEvaluator;
import com.ixtavan.lib.speech.listener.EvaluatorListener;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.hk.brivonix.practice.interfaces.EvaluateResultListener;
import com.hk.brivonix.practice.model.EvaluateResultModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音评测功能
 */
public class SpeechEvaluateUtil {
    /**
     * lang and questionType are never assigned here, so the builder receives 0 for both.
     */
    private static int lang;
    private static int questionType;
    private static int audioType = 5;
    private static boolean saveAudio = true;
    private static boolean suppressNoise = true;
    private static int targetUser = 14;
    private static boolean openRealTimeResult = false;

    /**
     * Seconds counted since speech began; reset at each onBeginOfSpeech and read when speech ends.
     */
    private static int duration;
    private static boolean detectCompleted;
    private static int timeOut;
    private static int timeToWaitAfterRecording;
    private static String path;


    public static SpeechEvaluator createEvaluator() {
        return SpeechAPI.newEvaluator(createSpeechBuilder().build());
    }

    public static SpeechEvalParams.Builder createSpeechBuilder() {
        return SpeechEvalParams.newBuilder().lang(lang)
                .questionType(questionType)
                .audioType(audioType)
                .enableSaveAudio(saveAudio)
                .suppressNoise(suppressNoise)
                .targetUser(targetUser)
                .requireRealTimeResult(openRealTimeResult);
    }

    public static void init(Context context) {
        SpeechAPI.init(context, "YOUR_SPEECH_APP_ID");
        SpeechAPI.setTestEnv(false);
    }


    public static void startEvaluate(SpeechEvaluator evaluator, String ref_text, double duration_limit, EvaluateResultListener listener) {
        // An evaluation still running is stopped first so the new one runs alone.
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        EvaluateResultModel resultModel = new EvaluateResultModel();
        // One timer per call; it is cancelled on end of speech, on error and on the final result.
        Timer durationTimer = new Timer();

        evaluator.evaluate(ref_text, duration_limit, new EvaluatorListener() {
            @Override
            public void onBeginOfSpeech(@NonNull String requestId) {
                resultModel.requestId = requestId;

                duration = 0;
                // The first tick comes one second after speech begins and then every second, so
                // duration counts whole seconds: after 3.5 s it reads 3.
                durationTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        duration = duration + 1;
                    }
                }, 1000, 1000);
            }

            @Override
            public void onEndOfSpeech() {
                if (durationTimer != null) {
                    durationTimer.cancel();
                }
                // onStop fires only when the whole-second count exactly equals the limit, for
                // example 60 ticks against a limit of 60.0; a shorter recording skips it.
                if (duration == duration_limit) {
                    listener.onStop(duration);
                }
                resultModel.duration = duration;
            }

            @Override
            public void onVolumeChanged(int i, @NonNull byte[] bytes) {
            }

            @Override
            public void onError(@NonNull SpeechError speechError) {
                durationTimer.cancel();
                listener.onFail(speechError.code, "语音识别失败，请重新录音");
            }

            @Override
            public void onResult(@NonNull EvaluatorResult evaluatorResult, boolean b) {
                // Only the final result is delivered; intermediate results, which have the flag
                // false, are ignored.
                if (b) {
                    durationTimer.cancel();
                    resultModel.result = evaluatorResult;
                    if (evaluatorResult != null) {
                        resultModel.url = evaluatorResult.getUrl();
                    }
                    listener.onSuccess(resultModel);
                }
            }
        });
    }


    public static void stopEvaluate(SpeechEvaluator evaluator) {
        if (evaluator != null) {
            evaluator.stopEvaluating();
        }
    }
}
