/*
 * Listener for player orientation changes; both methods default to doing nothing, so an
 * implementer overrides only the direction it handles, and the landscape call also gets
 * VideoInfoParams.
 */
package com.hk.brivonix.bizbase.interfaces;

import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

public interface OnFullScreenListener {
    default void onScreenPortrait(ZenbeRixPlayerView playerView){}

    default void onScreenHorizontal(ZenbeRixPlayerView playerView, VideoInfoParams videoInfoParams){}
}
