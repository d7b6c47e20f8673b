/*
 * Wraps one looping video player: the constructor builds it, bindPlayView attaches a render view,
 * and prepare loads a source off the main thread. play, pause, seek and release pass straight
 * through. Every player event, plus video size changes from the bound view, is posted to the main
 * thread and handed to the IControlComponent set by setControlComponent. That component is read
 * when each posted task runs, so one set after events are queued still receives them, and a null
 * component makes events drop silently.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hk.brivonix.bizbase.ui.courseVideo.IControlComponent;
import com.hk.brivonix.bizbase.ui.courseVideo.util.ShortVideoHelper;
import com.hk.brivonix.bizbase.util.MainThreadUtil;
import com.zenberix.wzzbvideoplayer.VideoPlayerFactory;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferingListener;
import com.zenberix.wzzbvideoplayer.listeners.OnFirstFrameListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerErrorListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayingTimeChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPrepareListener;
import com.zenberix.wzzbvideoplayer.listeners.OnVideoSizeChangedListener;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.player.error.PlayerError;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

public class SinglePlayer {

    private ZenbeRixVideoPlayer mVideoPlayer;

    private long time;
    private Context mContext;

    /**
     * Held around setupWithPath so setups started from the worker pool never overlap.
     */
    private final Object mLock = new Object();
    private IControlComponent mIControlComponent;
    private ZenbeRixPlayerView mPlayerView;

    /**
     * initPlayer runs here, so every other method can use mVideoPlayer right after construction.
     */
    public SinglePlayer(@NonNull Context context) {
        this.mContext = context;
        initPlayer();
    }

    /**
     * Listeners added here sit beside the internal one from initPlayer and are not routed through
     * MainThreadUtil by this class.
     */
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        mVideoPlayer.addOnPlayingTimeChangeListener(listener);
    }

    /**
     * Call after construction; the size listener is set on the view rather than the player, and
     * its events go through the same main-thread hand-off as the player events.
     */
    public void bindPlayView(ZenbeRixPlayerView playView) {
        mPlayerView = playView;
        mVideoPlayer.bindPlayerView(mPlayerView);
        mPlayerView.setOnVideoSizeListener(new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onVideoSizeChanged(width, height);
                    }
                });

            }
        });
    }

    public int getDuration() {
        return mVideoPlayer.getDuration();
    }

    /**
     * Builds an IJK-type player with looping on and break-point resume off, turns auto-play on,
     * and registers one listener per event type. Calling it again puts a new player into
     * mVideoPlayer with its own set of listeners.
     */
    public void initPlayer() {
        VideoPlayerFactory.Builder builder = new VideoPlayerFactory.Builder()
                .setContext(mContext)
                .setSupportBreakPointPlay(false)
                .setSupportLooping(true)
                .setPlayerType(PlayerType.IJKPlayer);
        mVideoPlayer = builder.build();
        //自动播放
        mVideoPlayer.setAutoPlay(true);

        mVideoPlayer.addOnBufferingListener(new OnBufferingListener() {
            @Override
            public void onBufferingEnd() {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onBufferEnd();
                    }
                });

            }

            @Override
            public void onBufferingStart() {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onBufferStart();
                    }
                });
            }
        });

        mVideoPlayer.addOnFirstFrame(new OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onFirstFrame();
                    }
                });
            }
        });

        mVideoPlayer.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int duration, int cachePos) {
                // The player reports (duration, cachePos), and setProgress receives them in the
                // order (cachePos, duration).
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.setProgress(cachePos, duration);
                    }
                });
            }
        });


        mVideoPlayer.addOnPrepareListener(new OnPrepareListener() {
            @Override
            public void onPrepare() {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onPrepared();
                    }
                });
            }
        });

        mVideoPlayer.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus playerStatus) {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onPlayerStateChanged(playerStatus);
                    }
                });
            }
        });

        mVideoPlayer.addOnPlayerErrorListener(new OnPlayerErrorListener() {
            @Override
            public void onError(PlayerError playerError) {
                MainThreadUtil.transformMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIControlComponent != null)
                            mIControlComponent.onError(playerError);
                    }
                });
            }
        });
    }

    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    public void pause() {
        mVideoPlayer.pause();
    }

    public void play() {
        mVideoPlayer.play();
    }

    /**
     * Returns at once; setupWithPath runs on the pool from ShortVideoHelper.getSingleThreadPool(),
     * and mLock makes each setup finish before the next one starts.
     */
    public void prepare(final String videoId) {
        ShortVideoHelper.getSingleThreadPool().execute(() -> {
            synchronized (mLock) {
                mVideoPlayer.setupWithPath(videoId);
            }

        });
    }

    /**
     * The released player stays in mVideoPlayer; only initPlayer replaces it.
     */
    public void release() {
        mVideoPlayer.release();
    }

    public void removePlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        mVideoPlayer.removePlayingTimeChangeListener(listener);
    }

    public void seek(int time) {
        mVideoPlayer.seek(time);
    }

    /**
     * May be null; every forwarding task checks it at the moment it runs on the main thread.
     */
    public void setControlComponent(IControlComponent controlComponent) {
        this.mIControlComponent = controlComponent;
    }


}
