/*
 * Callbacks BJPlayerView makes to its host about loading, position, seeking, speed, pause and
 * play, errors, definition, preparation and completion. Every call passes the view itself, so one
 * listener can serve several player views and tell them apart.
 */
package com.baijiahulian.player;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

/**
 * What BJPlayerView tells its host about playback.
 */
public interface OnPlayerViewListener {

    void onVideoInfoInitialized(BJPlayerView playerView, HttpException e);

    void onUpdatePosition(BJPlayerView playerView, int millisecond);

    void onSeekComplete(BJPlayerView playerView, int msec);

    void onSpeedUp(BJPlayerView playerView, float speed);

    void onPause(BJPlayerView playerView);

    void onPlay(BJPlayerView playerView);

    void onError(BJPlayerView playerView, int what);

    void onVideoDefinition(BJPlayerView playerView, int definition);

    /**
     * @param next the section after the one that ended, or the one the user picked; null at the end
     */
    void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem next);

    void onVideoPrepared(BJPlayerView playerView);
}
