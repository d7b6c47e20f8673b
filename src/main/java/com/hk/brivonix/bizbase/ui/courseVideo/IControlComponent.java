/*
 * Callbacks through which a video player reports to a control view: playback progress, state
 * changes, preparation, buffering start and end, errors, first frame and size changes.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.error.PlayerError;

public interface IControlComponent {

    void setProgress(int duration, int position);

    void onPlayerStateChanged(PlayerStatus playerStatus);

    void onPrepared();

    void onBufferStart();

    void onBufferEnd();

    void onError(PlayerError error);

    void onFirstFrame();

    void onVideoSizeChanged(int width, int height);
}
