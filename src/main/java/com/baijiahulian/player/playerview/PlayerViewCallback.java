/*
 * Declares what the player presenter calls on its view: load the video into it, start and pause
 * playback, and report when fetching the video info begins and ends.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.common.networkv2.HttpException;

/**
 * What the player presenter asks of the player view.
 */
public interface PlayerViewCallback {

    /** Loads the presenter's current path into the video view (head video first if there is one). */
    void prepareAsync();

    void start();

    void pause();

    void onVideoLoading();

    /** @param error null when the video info arrived */
    void onVideoLoaded(HttpException error);
}
