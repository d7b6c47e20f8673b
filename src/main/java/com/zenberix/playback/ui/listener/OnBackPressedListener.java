/*
 * Back handler given the lesson, the play position and the duration; it returns a boolean to its
 * caller.
 */
package com.zenberix.playback.ui.listener;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

/**
 * Told when the user leaves the playback, with the lesson, position and duration.
 */
public interface OnBackPressedListener {

    boolean onBackPressed(IVideoInfoParams currParams, int currentTime, int duration);
}
