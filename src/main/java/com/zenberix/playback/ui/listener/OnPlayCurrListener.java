/*
 * Callback carrying the parameters of the lesson now playing.
 */
package com.zenberix.playback.ui.listener;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

/**
 * Told which lesson is now playing.
 */
public interface OnPlayCurrListener {

    void onCurrParams(IVideoInfoParams params);
}
