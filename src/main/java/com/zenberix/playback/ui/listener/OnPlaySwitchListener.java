/*
 * Callback carrying the lesson parameters that are current after a switch.
 */
package com.zenberix.playback.ui.listener;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

/**
 * Told when the playback switches to another lesson.
 */
public interface OnPlaySwitchListener {

    void onSwitch(IVideoInfoParams currParams);
}
