/*
 * Wraps an app's EvaluatorListener so that each callback runs through a given Executor, which
 * decides the thread the listener code runs on. Each method captures its arguments in a Runnable
 * and hands it to the executor. With DefaultExecutor the call happens at once on the current
 * thread, while a queueing executor delivers it later, in whatever order that executor keeps.
 */
package com.ixtavan.lib.speech.listener;

import androidx.annotation.NonNull;

import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.response.EvaluatorResult;

import java.util.concurrent.Executor;

public class InternalEvalListener implements EvaluatorListener {

    private EvaluatorListener sourceListener;
    private Executor executor;

    public InternalEvalListener(@NonNull final EvaluatorListener sourceListener, @NonNull Executor executor) {
        this.sourceListener = sourceListener;
        this.executor = executor;
    }

    @Override
    public void onBeginOfSpeech(final String sessionId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onBeginOfSpeech(sessionId);
            }
        });
    }

    @Override
    public void onEndOfSpeech() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onEndOfSpeech();
            }
        });
    }

    @Override
    public void onError(final SpeechError speechError) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onError(speechError);
            }
        });
    }

    @Override
    public void onResult(final EvaluatorResult evaluatorResult, final boolean isLast) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onResult(evaluatorResult, isLast);
            }
        });
    }

    @Override
    public void onVolumeChanged(final int volume, final byte[] data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The array is passed by reference, so the listener reads the buffer's contents at
                // the time the task runs, not at the time of the call.
                sourceListener.onVolumeChanged(volume, data);
            }
        });
    }
}
