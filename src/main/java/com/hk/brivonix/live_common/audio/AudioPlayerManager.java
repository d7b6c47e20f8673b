/*
 * Wraps one ExoPlayer instance that plays an audio URL and passes its events on to registered
 * OnAudioControlListener objects. Duration and errors arrive through the player listener added in
 * the constructor, while progress comes from a runnable that polls every 500 ms on a main-thread
 * handler. play(url) prepares the media and starts that polling, pause, stop and the end of
 * playback cancel it, and startOrPause resumes it. Listeners are meant to be added before play so
 * they see onStart and onTotalTime, and release is called last.
 */
package com.hk.brivonix.live_common.audio;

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
import com.hk.zenvenix.common.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerManager {
    private SimpleExoPlayer simpleExoPlayer; //播放音频
    private DefaultDataSourceFactory defaultDataSourceFactory;
    private PlaybackParameters playbackParameters;
    private DefaultControlDispatcher defaultControlDispatcher;
    /**
     * Listeners are notified in the order they were added; release() sets this list to null, which
     * is what the polling runnable checks.
     */
    private List<OnAudioControlListener> controlListenerList = new ArrayList<>();
    /**
     * Follows playWhenReady rather than the actual playback state, so it stays true while
     * buffering and after playback has ended.
     */
    private boolean isPlaying = false;
    /**
     * Bound to the main looper, so the polling runnable and the listener calls it makes run on the
     * main thread.
     */
    private Handler handler;

    public AudioPlayerManager(Context context) {
        defaultControlDispatcher = new DefaultControlDispatcher();
        handler = new Handler(Looper.getMainLooper());
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context.getApplicationContext(), new DefaultTrackSelector());
        defaultDataSourceFactory = new DefaultDataSourceFactory(context, "audio/*");
        // Normal speed and normal pitch until setSpeed replaces them.
        playbackParameters = new PlaybackParameters(1, 1);
        // 立即播放
        simpleExoPlayer.setPlayWhenReady(true);
        registerListener();
    }


    private void registerListener() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                //准备完毕,可以开始播放
                if (timeline != null && !timeline.isEmpty()) {
                    // An empty timeline is skipped, so onTotalTime is sent only once the media has
                    // a timeline.
                    for (OnAudioControlListener audioControlListener : controlListenerList) {
                        audioControlListener.onTotalTime(simpleExoPlayer.getDuration());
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
                // Set through dispatchSetPlayWhenReady in pause() and start(), which keeps
                // isPlaying in step with the play or pause request.
                isPlaying = playWhenReady;
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                String errorDetal = "";
                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        errorDetal = error.getSourceException().getMessage();
                        break;

                    case ExoPlaybackException.TYPE_RENDERER:
                        errorDetal = error.getRendererException().getMessage();
                        break;

                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        errorDetal = error.getUnexpectedException().getMessage();
                        break;
                    default:
                        errorDetal="无法打开文件";
                }

                // The detailed cause is only logged; listeners always get the same generic
                // message, whatever the error type.
                MyLog.e(AudioPlayerManager.class.getSimpleName(), errorDetal);
                for (OnAudioControlListener audioControlListener : controlListenerList) {
                    audioControlListener.onError("无法打开文件");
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
     * A polling step that reports the current position, schedules itself again after 500 ms, and,
     * once the player is in STATE_ENDED, sends onComplete and cancels the repost it has just made,
     * which ends the loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long currentPosition = simpleExoPlayer.getContentPosition();
            if (controlListenerList != null) {
                // While the duration is unknown, getDuration() is not positive, so clamping
                // happens only with a real duration; for example, a position of 61000 ms against a
                // duration of 60000 ms is reported as 60000.
                if (simpleExoPlayer.getDuration() > 0) {
                    if (currentPosition > simpleExoPlayer.getDuration()) {
                        currentPosition = simpleExoPlayer.getDuration();
                    }
                }

                for (OnAudioControlListener audioControlListener : controlListenerList) {
                    audioControlListener.onProgress(currentPosition);
                }

                // This repost happens before the end check below, which is why that check has to
                // remove the callback again.
                handler.postDelayed(this, 500);
            }


            if (simpleExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                if (controlListenerList != null) {
                    for (OnAudioControlListener audioControlListener : controlListenerList) {
                        audioControlListener.onComplete();
                    }
                    handler.removeCallbacks(runnable);
                }
            }

        }
    };

    public void addAudioListener(OnAudioControlListener audioControlListener) {
        // A listener that is already in the list, compared by equals, is not added again, so it is
        // never notified twice.
        if (!controlListenerList.contains(audioControlListener)) {
            controlListenerList.add(audioControlListener);
        }
    }

    public float getSpeed() {
        // Falls back to 1, normal speed, when there is no player.
        return simpleExoPlayer != null ? simpleExoPlayer.getPlaybackParameters().speed : 1f;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void pause() {
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            // Clearing playWhenReady pauses the player but keeps the prepared media, so start()
            // can resume from the same position.
            defaultControlDispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, false);
            for (OnAudioControlListener audioControlListener : controlListenerList) {
                audioControlListener.onPause();
            }
            // Progress polling stays stopped until play() or start() posts the runnable again.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 开始播放
     *
     * @param url
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) return;
        // A new source is built on each call, and prepare replaces whatever was loaded before;
        // because playWhenReady was set in the constructor, playback begins as soon as the media
        // is ready.
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(url));

        if (simpleExoPlayer != null) {
            simpleExoPlayer.prepare(videoSource);
        }
        for (OnAudioControlListener audioControlListener : controlListenerList) {
            audioControlListener.onStart();
        }
        // Removing the runnable before posting it keeps a single polling loop even when play() is
        // called repeatedly, and the first progress report is sent at once.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public void release() {
        if (simpleExoPlayer != null) {
            // Listeners are cleared and polling is cancelled before the player itself is released.
            controlListenerList.clear();
            controlListenerList=null;
            handler.removeCallbacks(runnable);
            simpleExoPlayer.release();
        }
    }


    /**
     * 指定到某个时间播放
     * @param currentPositionSec 单位是秒
     */
    public void seekTo(long currentPositionSec) {
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            // Seconds are converted to the milliseconds the player expects, within the current
            // window; for example, 90 becomes 90000.
            defaultControlDispatcher.dispatchSeekTo(simpleExoPlayer, simpleExoPlayer.getCurrentWindowIndex(), currentPositionSec * 1000);
            // Listeners get the target position at once instead of waiting for the next 500 ms
            // poll.
            for (OnAudioControlListener audioControlListener : controlListenerList) {
                audioControlListener.onProgress(currentPositionSec * 1000);
            }
        }
    }

    /**
     * 设置播放速度
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        // A zero or negative speed is ignored and the current rate stays in place.
        if (speed <= 0) {
            return;
        }
        if (simpleExoPlayer != null) {
            // Pitch stays at 1 while only the speed changes, so 1.5 plays faster at the same
            // pitch.
            playbackParameters = new PlaybackParameters(speed, 1f);
            simpleExoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * 开始播放
     * 播放完时回到起始位置,已经暂停时继续播放,Idle时不处理
     */
    private void start() {
        //变化当前状态及通知按钮变化
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            // C.TIME_UNSET makes the player seek to the window's default position.
            if (simpleExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                simpleExoPlayer.seekTo(C.TIME_UNSET);
            }
            // In STATE_IDLE nothing is prepared, as before play() or after stop(), so the call
            // does nothing.
            if (simpleExoPlayer.getPlaybackState() != Player.STATE_IDLE) {
                defaultControlDispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, true);
                for (OnAudioControlListener audioControlListener : controlListenerList) {
                    audioControlListener.onStart();
                }
                // Polling resumes with its first report 500 ms later, not at once as in play().
                handler.postDelayed(runnable, 500);
            }
        }
    }

    /**
     * 开始或者暂停
     */
    public void startOrPause() {
        if (simpleExoPlayer != null) {
            // isPlaying stays true after playback ends, so an ended player goes to start() and
            // restarts instead of being paused.
            if (isPlaying && simpleExoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                if (isPlaying) {
                    pause();
                }
            } else {
                start();
            }
        }
    }

    public void stop() {
        if (defaultControlDispatcher != null && simpleExoPlayer != null) {
            // Stop also resets the player, so play() must be called again to resume.
            defaultControlDispatcher.dispatchStop(simpleExoPlayer, true);
            handler.removeCallbacks(runnable);
            for (OnAudioControlListener audioControlListener : controlListenerList) {
                audioControlListener.onStop();
            }
        }
    }


    /**
     * 音频播放器监听
     */
    public interface OnAudioControlListener {
        /**
         * 播放错误
         */
        void onError(String msg);

        /**
         * 播放完成
         */
        void onComplete();

        /**
         * 开始播放
         */
        void onStart();

        /**
         * 停止播放
         */
        void onStop();

        /**
         * 暂停播放
         */
        void onPause();

        /**
         * 播放进度
         */
        void onProgress(long currentTime);

        /**
         * 音频总时长
         *
         * @param totalTime
         */
        void onTotalTime(long totalTime);
    }
}
