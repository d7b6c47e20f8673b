/*
 * Internal callbacks the WebSocket listener uses to report results, errors and the end of an
 * evaluation.
 */
package com.ixtavan.lib.speech.listener;

import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.response.EvaluatorResult;

public interface SpeechEvalCallback {
    void onEndOfEval();

    void onErrorOfEval(SpeechError speechError);

    void onResultOfEval(EvaluatorResult evaluatorResult, boolean isLast);
}
