/*
 * Both outcomes carry an AudioResultModel, so an error is read from the same model type as a
 * result.
 */
package com.hk.brivonix.live_common.audio.interfaces;

import com.hk.brivonix.live.language.model.AudioResultModel;

/**
 * Receives the spoken-English evaluation that the server sends back.
 */
public interface EvaluateResultListener {

    void onEvaluateComplete(AudioResultModel model);

    void onEvaluateError(AudioResultModel error);
}
