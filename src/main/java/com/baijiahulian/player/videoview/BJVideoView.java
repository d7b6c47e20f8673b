/*
 * Keeps one Android MediaPlayer at a time inside Player, whose own state field decides which calls
 * reach MediaPlayer and which are remembered until preparation ends. play moves to the main thread
 * and opens the path: it releases the old player, sets the source and display, and prepares
 * asynchronously. onPrepared then seeks and starts as asked. The SurfaceView callbacks attach and
 * detach the display as the surface comes and goes. Every MediaPlayer event is passed on to the
 * listener set through the chained setters, with Player as its source.
 */
package com.baijiahulian.player.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiahulian.player.mediaplayer.IMediaPlayer;

/**
 * The video surface of BJPlayerView. It plays one path at a time through Android's MediaPlayer,
 * starts on its own once prepared when auto play is on, and reports the play position every half
 * second while playing. Calls from other threads are run on the main thread.
 */
public class BJVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "BJVideoView";
    private static final int POSITION_INTERVAL_MS = 500;
    /**
     * Same value as MediaPlayer.MEDIA_INFO_BUFFERING_START; onInfo compares against it to report
     * stalls.
     */
    private static final int MEDIA_INFO_BUFFERING_START = 701;

    /**
     * Runs positionUpdater, play calls sent over from other threads and deferred open errors;
     * onDestroy clears everything queued here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private SurfaceView surfaceView;
    /**
     * Null until the surface exists and again after it is destroyed; open attaches it only when it
     * is set.
     */
    private SurfaceHolder surfaceHolder;

    private String videoPath;
    private boolean autoPlay = true;
    private int playerType;
    private int aspectRatio;
    /**
     * Kept so that a rate set while not playing is applied by the next start.
     */
    private float videoRate = 1.0f;

    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCatonListener onCatonListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnUpdatePlayPositionListener onUpdatePlayPositionListener;
    private IMediaPlayer.OnWillPlayListener onWillPlayListener;
    private IMediaPlayer.OnBufferingBlockListener onBufferingBlockListener;

    /**
     * Reports the position and schedules itself again every 500 ms while the state is STARTED. The
     * first run that finds the player not started ends the loop. pause, completion, error and
     * release also remove it.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying()) {
                if (onUpdatePlayPositionListener != null) {
                    onUpdatePlayPositionListener.onUpdatePlayPosition(player, getCurrentPosition());
                }
                mainHandler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public BJVideoView(Context context) {
        super(context);
    }

    public BJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views inflated from XML get their surface here; the guard in init keeps a later manual
        // call from adding a second one.
        init();
    }

    /**
     * Adds the drawing surface; a view made in code calls it once its settings are made.
     */
    public void init() {
        if (surfaceView != null) {
            return;
        }
        surfaceView = new SurfaceView(getContext());
        // Registering this view makes surfaceCreated and surfaceDestroyed below hand the display
        // to the player.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    //<editor-fold desc="listeners">
    public BJVideoView setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        return this;
    }

    public BJVideoView setOnCatonListener(IMediaPlayer.OnCatonListener listener) {
        onCatonListener = listener;
        return this;
    }

    public BJVideoView setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        return this;
    }

    public BJVideoView setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
        return this;
    }

    public BJVideoView setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
        return this;
    }

    public BJVideoView setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
        return this;
    }

    public BJVideoView setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
        return this;
    }

    public BJVideoView setOnUpdatePlayPositionListener(IMediaPlayer.OnUpdatePlayPositionListener listener) {
        onUpdatePlayPositionListener = listener;
        return this;
    }

    public BJVideoView setOnWillPlayListener(IMediaPlayer.OnWillPlayListener listener) {
        onWillPlayListener = listener;
        return this;
    }

    public BJVideoView setOnBufferingBlockListener(IMediaPlayer.OnBufferingBlockListener listener) {
        onBufferingBlockListener = listener;
        return this;
    }
    //</editor-fold>

    public boolean getAutoPlay() {
        return autoPlay;
    }

    /** When on, a prepared video starts at once; read when preparation ends. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Returns the inner Player, so callers can read getPlayState and isPlaying from it.
     */
    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Opens the path set last and prepares it; playback starts at position (ms) once prepared.
     */
    public void play(final int position) {
        // MediaPlayer is created inside open, so keeping open on the main thread delivers its
        // callbacks on the main looper, where positionUpdater also runs. The path is read when the
        // posted call runs, not when play is called.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    play(position);
                }
            });
            return;
        }
        player.open(videoPath, position);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * 0 until prepared, and again after release or an error.
     */
    public int getDuration() {
        return (int) player.getDuration();
    }

    /** @param rate 1.0 is normal speed; applied while playing */
    public void setVideoRate(float rate) {
        // The rate is stored first; applyRate does nothing unless playing, and start applies the
        // stored rate later.
        videoRate = rate;
        player.applyRate();
    }

    public void stopPlayback() {
        player.release();
    }

    public void close() {
        player.release();
    }

    public void onDestroy() {
        player.release();
        // This also drops a play still queued from another thread, which would otherwise open a
        // new player after destroy.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The player ignores this while IDLE; a later open picks up surfaceHolder itself.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Detaches the display so MediaPlayer is not left drawing to a destroyed surface.
        player.setDisplay(null);
    }

    /**
     * Android's MediaPlayer with the play state BJPlayerView reads.
     */
    private class Player implements IMediaPlayer, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

        private MediaPlayer mediaPlayer;
        /**
         * volatile so that isPlaying and getPlayState called off the main thread see the main
         * thread's writes.
         */
        private volatile int state = STATE_IDLE;
        /**
         * Position in ms that onPrepared seeks to when above 0.
         */
        private int startPosition;
        /**
         * Set by pause during preparation; it stops both auto play and an earlier start.
         */
        private boolean pausedWhilePreparing;
        private boolean startedWhilePreparing;
        /**
         * True once playback has really begun since the last open; it keeps buffering during the
         * first load from being reported as a stall.
         */
        private boolean started;

        void open(String path, int position) {
            release();
            // Negative positions become 0, so play(-100) starts from the beginning with no seek.
            startPosition = Math.max(position, 0);
            pausedWhilePreparing = false;
            startedWhilePreparing = false;
            started = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            try {
                mediaPlayer.setDataSource(path);
                // The state moves only after each step succeeds. A failed setDataSource leaves
                // IDLE from release; a failed prepareAsync leaves INITIALIZED.
                state = STATE_INITIALIZED;
                if (surfaceHolder != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                mediaPlayer.prepareAsync();
                state = STATE_PREPARING;
            } catch (Exception e) {
                Log.e(TAG, "open " + path + " failed", e);
                // The error is reported after open returns. The identity check drops it if a later
                // open or release has replaced mediaPlayer; after release mediaPlayer is null, so
                // it never matches.
                final MediaPlayer failed = mediaPlayer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failed == mediaPlayer) {
                            onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                        }
                    }
                });
            }
        }

        void setDisplay(SurfaceHolder holder) {
            // Only a player that got past setDataSource is given the display; otherwise open
            // attaches it.
            if (mediaPlayer != null && state != STATE_IDLE) {
                mediaPlayer.setDisplay(holder);
            }
        }

        /**
         * True in the states where MediaPlayer is asked for position, duration or a seek. IDLE,
         * INITIALIZED, PREPARING and ERROR keep those calls away from it.
         */
        private boolean isReady() {
            return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                    || state == STATE_COMPLETED;
        }

        void start() {
            // During preparation the request is recorded and clears an earlier pause, so the last
            // call wins.
            if (state == STATE_PREPARING) {
                pausedWhilePreparing = false;
                startedWhilePreparing = true;
                return;
            }
            // Ignored in IDLE, INITIALIZED and ERROR, and when already playing.
            if (!isReady() || state == STATE_STARTED) {
                return;
            }
            mediaPlayer.start();
            state = STATE_STARTED;
            started = true;
            // Called after state becomes STARTED, because applyRate returns early in any other
            // state.
            applyRate();
            if (onWillPlayListener != null) {
                onWillPlayListener.onWillPlay(this);
            }
            // Removing before posting keeps a single updater loop when start follows a pause.
            mainHandler.removeCallbacks(positionUpdater);
            mainHandler.post(positionUpdater);
        }

        void pause() {
            if (state == STATE_PREPARING) {
                pausedWhilePreparing = true;
            } else if (state == STATE_STARTED) {
                mediaPlayer.pause();
                state = STATE_PAUSED;
                mainHandler.removeCallbacks(positionUpdater);
            }
        }

        void seekTo(int position) {
            if (isReady()) {
                mediaPlayer.seekTo(position);
            } else {
                // Stored until onPrepared seeks to it; the next open replaces it with its own
                // position.
                startPosition = position;
            }
        }

        int getCurrentPosition() {
            return isReady() ? mediaPlayer.getCurrentPosition() : 0;
        }

        void applyRate() {
            // setPlaybackParams exists only from API 23 (M) on. A speed the player rejects throws;
            // the error is logged and playback keeps its previous speed.
            if (state != STATE_STARTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            try {
                // Starting from the current params changes only the speed and keeps the other
                // settings.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(videoRate));
            } catch (RuntimeException e) {
                Log.w(TAG, "rate " + videoRate + " not applied", e);
            }
        }

        @Override
        public int getPlayState() {
            return state;
        }

        @Override
        public boolean isPlaying() {
            return state == STATE_STARTED;
        }

        @Override
        public long getDuration() {
            return isReady() ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public void release() {
            // The state always ends IDLE, even if MediaPlayer.release throws.
            mainHandler.removeCallbacks(positionUpdater);
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.release();
                } catch (RuntimeException e) {
                    Log.w(TAG, "release", e);
                }
                // Cleared so a deferred open error for the released player no longer matches and
                // is dropped.
                mediaPlayer = null;
            }
            state = STATE_IDLE;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set before the listener runs, so the listener sees a ready player.
            state = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
            // If the listener opened or released the player, the state is no longer PREPARED, and
            // nothing more is done with this MediaPlayer.
            if (state != STATE_PREPARED) {
                return;
            }
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            // Example: with autoPlay off, a start during preparation plays now. With autoPlay on,
            // a pause during preparation keeps the video paused unless a later start cleared that
            // pause.
            if ((autoPlay || startedWhilePreparing) && !pausedWhilePreparing) {
                start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // COMPLETED still counts as ready, so position and duration stay readable and start is
            // accepted again.
            state = STATE_COMPLETED;
            mainHandler.removeCallbacks(positionUpdater);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // ERROR is not ready, so start, seek and position calls are ignored until the next
            // open.
            state = STATE_ERROR;
            mainHandler.removeCallbacks(positionUpdater);
            if (onErrorListener != null) {
                onErrorListener.onError(this, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
            // after it.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MEDIA_INFO_BUFFERING_START) {
                if (onBufferingBlockListener != null) {
                    onBufferingBlockListener.onBufferingBlock(this);
                }
                // A stall is reported only after playback has begun, so buffering during the first
                // load is not counted.
                if (started && onCatonListener != null) {
                    onCatonListener.onCaton(this, "buffering at " + getCurrentPosition());
                }
            }
            // MediaPlayer gets the listener's answer, or false when no listener is set.
            return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        }
    }
}
