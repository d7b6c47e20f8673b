/*
 * Callback contract through which the player reports loading, preparation, playback, buffering,
 * errors, previous/next state and pause-advert events. Every method is abstract, so an implementer
 * must supply all of them, even ones it ignores. Load results arrive as onLoadSuccess, or as
 * onLoadFail with a LoadFailure category. Runtime problems arrive through onError with a
 * PlayerError instead.
 */
package com.valravia.player.sdk;

import com.valravia.player.sdk.entity.PlayItemBuilder;

/**
 * Player state monitor, SDK user MUST implement this interface.
 */
public interface PlayerMonitor {

    /**
     * Resolves to "PlayerMonitor". As an interface field it is implicitly public static final, so
     * every implementation shares it.
     */
    String TAG = PlayerMonitor.class.getSimpleName();

    /**
     * Called when the video preparing, it occurs before onPreparing.
     */
    void onStartLoading();
    
    /**
     * Called when the video prepare failure.
     */
    void onLoadFail(LoadFailure failure, int code, String errorMsg);
    
    /**
     * Call when the data loaded successfully, before onPreparing.
     */
    void onLoadSuccess();
    
    /**
     * Called when the video preparing.
     */
    void onPreparing();

    /**
     * Called when the video is ready to play.
     */
    void onPrepared();

    /**
     * Called when the video start play.
     */
    void onPlay();

    /**
     * Called when the video pause.
     */
    void onPause();

    /**
     * Called when the video stop.
     */
    void onStop();

    /**
     * Called when video played on hardware or software decode mode.
     *
     * @param isHard true if play on hardware decode mode, otherwise false.
     */
    void onDecodeChanged(boolean isHard, int block, int type);

    /**
     * errorCode is a bare int rather than a PlayerError, so this interface fixes no set of values
     * for it.
     */
    void onPlayItemChanged(PlayItemBuilder input, int errorCode);

    /**
     * Called when the video buffer size changed.
     *
     * @param sizeBytes size of video buffer in bytes.
     */
    void onBufferingSize(int sizeBytes);

    /**
     * Called when the video buffering.
     *
     * @param percent    the progress of buffering, 0~100.
     * @param isLoading  true if buffering.
     * @param speedBytes buffering speed in bytes/s
     */
    void onBuffering(int percent, boolean isLoading, int speedBytes);

    /**
     * Called when occurs error.
     */
    void onError(PlayerError errorCode);

    /**
     * Called when play next or previous button state changed.
     *
     * @param isPreviousEnable whether the "previous video" button is enabled.
     * @param isNextEnable     whether the "next video" button is enabled.
     */
    void onPreviousNextStateChange(boolean isPreviousEnable, boolean isNextEnable);

    /**
     * Called when definition changed.
     */
    void onDefinitionChanged();

    /**
     * Called when the video progress has updated
     *
     * @param curr  current progress, in milliseconds.
     * @param total total progress of the currently playing video, in milliseconds.
     */
    void onProgressUpdated(int curr, int total);

    /**
     * Called when video play over
     *
     * @param nextVU the next item to play.
     */
    void onPlayOver(PlayItemBuilder nextVU);

    /**
     * Receives no argument, unlike onPlayOver, which is handed the next item.
     */
    void onComplete();

    /**
     * Called when play skipped header
     */
    void onSkipHeader();

    /**
     * Called when play skipped tail
     */
    void onSkipTail();

    void onVideoClick();


    /**
     * The three pause-advert callbacks carry no arguments, so the implementer receives only the
     * event itself.
     */
    void onShowPauseAdvert();


    void onDismissPauseAdvert();


    void onPausedAdvertShown();
}
