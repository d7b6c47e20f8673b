/*
 * Callbacks an app receives for one evaluation: the session start with its id, end of speech,
 * errors, results with a last flag, and volume with audio bytes.
 */
package com.ixtavan.lib.speech.listener;

import androidx.annotation.NonNull;

import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.response.EvaluatorResult;

public interface EvaluatorListener {
    void onBeginOfSpeech(@NonNull String sessionId);

    void onEndOfSpeech();

    void onError(@NonNull SpeechError speechError);

    void onResult(@NonNull EvaluatorResult evaluatorResult, boolean isLast);

    void onVolumeChanged(int volume, @NonNull byte[] data);
}
