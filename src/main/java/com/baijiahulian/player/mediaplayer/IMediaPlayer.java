/*
 * Contract of the media player under a BJVideoView: state constants, a few queries and release.
 * Nested one-method listener interfaces carry the player's reports of preparation, buffering,
 * stalls, completion, errors, info, seeks, position and size changes.
 */
package com.baijiahulian.player.mediaplayer;

/**
 * The media player behind a BJVideoView and the callbacks it makes.
 */
public interface IMediaPlayer {

    /**
     * Apart from IDLE, each state is a distinct power of two, so several states can be combined
     * into one mask with |.
     */
    int STATE_IDLE = 0;
    int STATE_INITIALIZED = 1;
    int STATE_PREPARING = 2;
    int STATE_PREPARED = 4;
    int STATE_STARTED = 8;
    int STATE_ERROR = 16;
    int STATE_PAUSED = 32;
    int STATE_COMPLETED = 64;

    /** One of the STATE_ values. */
    int getPlayState();

    boolean isPlaying();

    long getDuration();

    void release();

    interface OnBufferingBlockListener {
        void onBufferingBlock(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCatonListener {
        boolean onCaton(IMediaPlayer mp, String msg);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnUpdatePlayPositionListener {
        void onUpdatePlayPosition(IMediaPlayer mp, int position);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
    }

    /**
     * AdPlayerPresenter forwards this as onAdWillPlay.
     */
    interface OnWillPlayListener {
        void onWillPlay(IMediaPlayer mp);
    }
}
