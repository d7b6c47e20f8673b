/*
 * Public handle for one evaluation session; every call goes to its own EvaluateService. evaluate
 * records live audio and streams it, while evaluateFile uploads an existing file. Both return a
 * SpeechCode at once and report progress through the listener. A new start is refused with
 * EVAL_IN_PROGRESS while the service reports a running session.
 */
package com.ixtavan.lib.speech;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtavan.lib.speech.listener.EvaluatorListener;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.utils.XLog;

import java.io.File;
import java.util.Map;

public class SpeechEvaluator {

    /**
     * Created once per evaluator; each evaluator therefore has its own socket, recorder and
     * listener state.
     */
    private EvaluateService evaluateService;

    SpeechEvaluator(Context context, String appId, SpeechEvalParams speechEvalParams) {
        evaluateService = new EvaluateService(context, appId, speechEvalParams);
    }

    public void cancel() {
        XLog.d("SpeechEvaluator cancel: ");
        evaluateService.cancelEval();
    }

    /**
     * Does nothing beyond cancel.
     */
    public void destroy() {
        cancel();
    }

    /**
     * evaluate speech
     *
     * @param spokenText    text to be read
     * @param stopInSeconds values <= 0 or > 300 fall back to 300 seconds
     * @param listener      {@link EvaluatorListener}
     * @return code
     */
    public int evaluate(@NonNull String spokenText,
                        double stopInSeconds,
                        @NonNull EvaluatorListener listener) {
        // Passes null for both the lexicon type and the lexicon.
        return evaluate(spokenText, null, null, stopInSeconds, listener);
    }

    /**
     * evaluate speech
     *
     * @param spokenText    text to be read
     * @param lexiconType type of lexicon
     * @param lexicon     words to get precise score. can be null
     * @param stopInSeconds values <= 0 or > 300 fall back to 300 seconds
     * @param listener   {@link EvaluatorListener}
     * @return code
     */
    public int evaluate(@NonNull String spokenText,
                        @Nullable Integer lexiconType,
                        @Nullable Map<String, String> lexicon,
                        double stopInSeconds,
                        @NonNull EvaluatorListener listener) {
        // Checked here, before any permission or param check, so a running session is refused
        // first.
        if (evaluateService.isEvaluating()) {
            XLog.e("EVAL_IN_PROGRESS");
            return SpeechCode.EVAL_IN_PROGRESS;
        }

        return evaluateService.evaluate(spokenText, lexiconType, lexicon, stopInSeconds, listener);
    }

    public int evaluateFile(@NonNull String spokenText,
                            @NonNull File file,
                            @NonNull EvaluatorListener listener) {
        return evaluateFile(spokenText, file, null, null, listener);
    }

    public int evaluateFile(@NonNull String spokenText,
                            @NonNull File file,
                            @Nullable Integer lexiconType,
                            @Nullable Map<String, String> lexicon,
                            @NonNull EvaluatorListener listener) {
        // Both start paths share one flag, so a live session also blocks a file upload and the
        // reverse.
        if (evaluateService.isEvaluating()) {
            XLog.e("EVAL_IN_PROGRESS");
            return SpeechCode.EVAL_IN_PROGRESS;
        }
        return evaluateService.evaluateFile2(spokenText, file, lexiconType, lexicon, listener);
    }

    public SpeechEvalParams getSpeechEvalParams() {
        return evaluateService.getSpeechEvalParams();
    }

    public boolean isEvaluating() {
        return evaluateService.isEvaluating();
    }

    public boolean isPaused() {
        return evaluateService.isPaused();
    }

    public void pause() {
        evaluateService.pause();
    }

    public void resume() {
        evaluateService.resume();
    }

    /**
     * Unlike cancel, this keeps the session open until the server's final result or the wait after
     * recording runs out.
     */
    public void stopEvaluating() {
        XLog.d("SpeechEvaluator stopEvaluating: ");
        evaluateService.stopEvaluating();
    }
}
