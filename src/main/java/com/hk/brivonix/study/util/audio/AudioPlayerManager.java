/*
 * Wraps one ExoPlayer instance for audio playback and passes its events on to registered
 * OnAudioControlListener objects. play(url) prepares a media source and starts a main-thread
 * polling runnable that reports the position every 500 ms until the player reaches its ended
 * state. startOrPause, pause, stop and seekTo drive the player through a DefaultControlDispatcher
 * and notify listeners of each change. A player event listener, registered once in the
 * constructor, reports the total duration, keeps the isPlaying flag in step with playWhenReady and
 * turns errors into onError. release() must be the last call, since it clears the listener list
 * and frees the player.
 */
package com.hk.brivonix.study.util.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Exo播放器
 */

public class AudioPlayerManager {
    private SimpleExoPlayer simpleExoPlayer;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    private DefaultControlDispatcher defaultControlDispatcher;

    /**
     * Bound to the main looper, so the polling runnable and the listener callbacks it sends run on
     * the UI thread.
     */
    private Handler handler;
    /**
     * Holds the last speed passed to setSpeed; getSpeed reads the player instead of this field.
     */
    private PlaybackParameters playbackParameters;
    private List<OnAudioControlListener> controlListenerList = new ArrayList<>();
    /**
     * Mirrors playWhenReady from onPlayerStateChanged, not whether audio is actually sounding, so
     * it stays true after the media ends; startOrPause checks the ended state for that reason.
     */
    private boolean isPlaying = false;

    /**
     * Polling loop: each run reports the content position in milliseconds and reposts itself 500
     * ms later, as long as the listener list exists.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long playPosition = simpleExoPlayer.getContentPosition();
            if (controlListenerList != null) {

                // The duration is used only when positive, since ExoPlayer reports an unknown
                // duration as a negative unset value; for example, with a 60000 ms track and a
                // position of 60200, listeners receive 60000.
                if (simpleExoPlayer.getDuration() > 0 && playPosition > simpleExoPlayer.getDuration()) {
                    playPosition = simpleExoPlayer.getDuration();
                }
                for (OnAudioControlListener controlListener : controlListenerList) {
                    controlListener.onProgress(playPosition);
                }
                handler.postDelayed(this, 500);
            }
            // The repost above is already queued when the end is detected, so removeCallbacks here
            // cancels it and polling stops after onComplete.
            if (simpleExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                if (controlListenerList != null) {
                    for (OnAudioControlListener controlListener : controlListenerList) {
                        controlListener.onComplete();
                    }
                    handler.removeCallbacks(runnable);
                }
            }
        }
    };


    /**
     * Playback starts on every prepare because playWhenReady is set to true here, before any
     * source exists.
     */
    public AudioPlayerManager(Context context) {
        //创建SimpleExoPlayer
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context.getApplicationContext(), new DefaultTrackSelector());
        //创建数据源工厂
        defaultDataSourceFactory = new DefaultDataSourceFactory(context, "audio/*");
        //创建default ControlDispatcher
        defaultControlDispatcher = new DefaultControlDispatcher();
        //创建主线程handler
        handler = new Handler(Looper.getMainLooper());
        //创建播放参数,可设置音频播放速度
        playbackParameters = new PlaybackParameters(1, 1);

        //准备自动播放
        simpleExoPlayer.setPlayWhenReady(true);
        //注册监听器
        registerListener();

    }

    /**
     * 监听器 回调方法
     */
    private void registerListener() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                // An empty timeline means nothing is loaded, so no duration is sent for it; a
                // prepared source brings a non-empty timeline and triggers onTotalTime.
                if (timeline != null && !timeline.isEmpty()) {
                    for (OnAudioControlListener controlListener : controlListenerList) {
                        controlListener.onTotalTime(simpleExoPlayer.getDuration());
                    }
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {


            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                isPlaying = playWhenReady;
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                switch (e.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        e.getSourceException().getMessage();
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        e.getRendererException().getMessage();
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        // 播放发生了未知错误
                        e.getUnexpectedException().getMessage();
                        break;
                    default:
                        break;
                }
                // Each listener gets the same fixed message whatever the error type.
                for (OnAudioControlListener controlListener : controlListenerList) {
                    controlListener.onError("无法打开文件");
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * 播放音频
     *
     * @param url 音频地址
     */
    public void play(String url) {
        // A null or empty url leaves the current playback and polling untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(Uri.parse(url));

        if (simpleExoPlayer != null) {
            //进行音频准备，默认进行播放
            simpleExoPlayer.prepare(extractorMediaSource);
        }

        if (controlListenerList != null) {
            //调用开始方法
            for (OnAudioControlListener controlListener : controlListenerList) {
                // onStart is sent right after prepare, before the source has loaded, so the
                // duration and position may still be unknown at this point.
                controlListener.onStart();
            }
        }
        // Removing before posting keeps a single polling loop alive when play is called
        // repeatedly.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

    }

    /**
     * 设置音频播放速度
     */
    public void setSpeed(float speed) {
        // Zero or negative speeds are ignored; pitch stays at 1 for any accepted speed, so
        // setSpeed(1.5f) plays 50% faster at unchanged pitch.
        if (speed <= 0) {
            return;
        }
        if (simpleExoPlayer != null) {
            playbackParameters = new PlaybackParameters(speed, 1f);
            simpleExoPlayer.setPlaybackParameters(playbackParameters);
        }

    }

    /**
     * 获取播放速度
     */
    public float getSpeed() {
        // Reads the speed back from the player; 1 is returned only when there is no player.
        if (simpleExoPlayer != null) {
            PlaybackParameters params = simpleExoPlayer.getPlaybackParameters();
            return params.speed;
        }
        return 1f;
    }

    /**
     * 播放音频
     */
    private void start() {
        // STATE_IDLE means nothing has been prepared or stop has reset the player, so start does
        // nothing until play is called again.
        if (defaultControlDispatcher != null && simpleExoPlayer != null
                && simpleExoPlayer.getPlaybackState() != Player.STATE_IDLE) {
            // At STATE_ENDED this seeks back to replay, sends onStart and restarts polling.
            if (simpleExoPlayer.getPlaybackState() == Player.STATE_ENDED) {  // 如果播放结束 重新播放
                // C.TIME_UNSET asks the player for the default position of the current window,
                // which restarts the track; playWhenReady was left true when the track ended, so
                // no dispatch is needed here.
                simpleExoPlayer.seekTo(C.TIME_UNSET);
                handler.removeCallbacks(runnable);
            } else {
                defaultControlDispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, true);
            }
            for (OnAudioControlListener controlListener : controlListenerList) {
                controlListener.onStart();
            }
            // Polling resumes after 500 ms rather than immediately.
            handler.postDelayed(runnable, 500);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            // With reset true the player drops its position and returns to the idle state, so
            // startOrPause cannot resume it and play must be called again.
            defaultControlDispatcher.dispatchStop(simpleExoPlayer, true);
            handler.removeCallbacks(runnable);
            for (OnAudioControlListener controlListener : controlListenerList) {
                controlListener.onStop();
            }
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 播放暂停
     */
    public void startOrPause() {
        if (simpleExoPlayer != null) {
            // When playWhenReady is true but the track has ended, control goes to start so the
            // track replays instead of pausing.
            if (isPlaying && simpleExoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                if (isPlaying) pause();
            } else {
                start();
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            defaultControlDispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, false);
            for (OnAudioControlListener controlListener : controlListenerList) {
                controlListener.onPause();
            }
            // Polling is stopped so listeners receive no progress while paused.
            handler.removeCallbacks(runnable);
        }

    }

    /**
     * 进度跳转
     *
     * @param progress 跳转进度
     */
    public void seekTo(long progress) {
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            // progress is taken in seconds and converted to milliseconds, so seekTo(90) seeks to
            // 90000 ms in the current window and reports 90000 to listeners at once, before the
            // seek completes.
            defaultControlDispatcher.dispatchSeekTo(simpleExoPlayer, simpleExoPlayer.getCurrentWindowIndex(), progress * 1000);
            for (OnAudioControlListener controlListener : controlListenerList) {
                controlListener.onProgress(progress * 1000);
            }
        }
    }

    /**
     * 释放资源，回收handler和player
     */
    public void release() {
        if (simpleExoPlayer != null) {
            //重置
            controlListenerList.clear();
            // After this the polling runnable stops reposting and addAudioListener ignores new
            // listeners.
            controlListenerList = null;
            handler.removeCallbacks(runnable);
            simpleExoPlayer.release();
        }
    }

    /**
     * 添加进度监听
     */
    public void addAudioListener(OnAudioControlListener controlListener) {
        // Listeners are compared with equals, so adding the same one twice keeps one entry and one
        // set of callbacks.
        if (controlListenerList != null && !controlListenerList.contains(controlListener)) {
            controlListenerList.add(controlListener);
        }
    }

    /**
     * 监听回调
     */
    public interface OnAudioControlListener {
        void onStart();

        void onPause();

        void onStop();

        /**
         * Position in milliseconds, from polling or from seekTo.
         */
        void onProgress(long audioProgress);

        void onComplete();

        void onError(String message);

        /**
         * Duration in milliseconds, sent each time a non-empty timeline arrives.
         */
        void onTotalTime(long time);

    }
}
