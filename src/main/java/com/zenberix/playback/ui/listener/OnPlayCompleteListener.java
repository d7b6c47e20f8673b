/*
 * Callback carrying the parameters of the lesson that finished playing.
 */
package com.zenberix.playback.ui.listener;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

/**
 * Told when a lesson has played to its end.
 */
public interface OnPlayCompleteListener {

    void onPlayComplete(IVideoInfoParams params);
}
