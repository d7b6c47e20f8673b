/*
 * Adapts the platform MediaPlayer to the BaseMediaPlayer interface, turning calls into MediaPlayer
 * operations and MediaPlayer callbacks into numeric player events, status updates and buffering
 * reports. setDataSource drives openVideo, which attaches the listeners, moves to INITIALIZED and
 * prepares asynchronously; onPrepared then completes the transition. Two states are tracked: the
 * status kept by the base class through updateStatus and getPlayerState, and mTargetState, the
 * state last requested, which onPrepared applies once preparation finishes. Most queries and
 * commands check available() and the current status first, and fall back to 0, false or doing
 * nothing.
 */
package com.zenberix.wzzbvideoplayer.player.sys;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.log.BJLog;
import com.zenberix.wzzbvideoplayer.player.BaseMediaPlayer;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.playerdatasource.DataSource;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;

import java.io.IOException;

public class SysPlayer extends BaseMediaPlayer {
    private final String TAG = "SysPlayer";
    private MediaPlayer mediaPlayer;
    /**
     * Last requested state, written by start, pause, resume, stop, reset, openVideo and the
     * completion and error callbacks. onPrepared reads it to decide whether to start, pause or
     * reset once async preparation ends, so a command issued while preparing is not lost.
     */
    private PlayerStatus mTargetState;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * The player is created eagerly, so available() is already true before any source is opened.
     */
    public SysPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Null check on the wrapped player that guards almost every method below.
     */
    private boolean available() {
        return null != mediaPlayer;
    }

    /**
     * Reuses an existing player. reset returns it to the platform idle state and resetListener
     * detaches the callbacks before they are attached again, so a new source can be opened on the
     * same instance.
     */
    private void openVideo(String path) {
        if (null == mediaPlayer)
            mediaPlayer = new MediaPlayer();
        else {
            reset();
            resetListener();
        }

        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);

        // Status moves to INITIALIZED before the source is set. getCurrentPosition and getDuration
        // keep returning 0 in this state until onPrepared moves it to PREPARED.
        updateStatus(PlayerStatus.STATE_INITIALIZED);

        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*By default, set the stream type of where the returned handle uses the AudioManager.STREAM_MUSIC stream type*/
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);

        try {
            // Set here, after reset has set it to IDLE, so a plain open ends in PREPARED. A
            // start() issued while preparing fails its status check but overwrites this with
            // STARTED, and onPrepared then starts playback.
            mTargetState = PlayerStatus.STATE_PREPARED;
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            submitErrorEvent(-88011, null);
        }

        // Posted to the main looper, so listeners receive this event on the main thread. When
        // openVideo itself runs there, the event arrives after it returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle bundle = BundlePool.obtain();
            bundle.putString("string_data", path);
            submitPlayerEvent(-99001, bundle);
        });
    }

    /**
     * Detaches the callbacks before the player is reused or released; does nothing when no player
     * exists.
     */
    private void resetListener() {
        if (!available())
            return;
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
    }

    /**
     * Base-class cleanup runs first. The status then goes to IDLE, and the listeners are detached
     * before the native player is released; the event is submitted last.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (available()) {
            updateStatus(PlayerStatus.STATE_IDLE);
            resetListener();
            mediaPlayer.release();
            submitPlayerEvent(-99009, null);
        }


    }

    /**
     * Status is set to PREPARED before the position is read and before mTargetState is applied,
     * because getCurrentPosition returns 0 in INITIALIZED and start() only acts from PREPARED,
     * PAUSED or PLAYBACK_COMPLETED. A target of STARTED, PAUSED, or STOPPED/IDLE is applied. Any
     * other target, such as PREPARED from openVideo, leaves the player waiting in PREPARED.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_26, System.currentTimeMillis());
            outputLog("player on prepare, loading for play");
            BJLog.d(TAG, "onPrepared...");
            updateStatus(PlayerStatus.STATE_PREPARED);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", getCurrentPosition());
            submitPlayerEvent(-99018, bundle);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            BJLog.d(TAG, "mTargetState = " + mTargetState);
            if (mTargetState == PlayerStatus.STATE_STARTED) {
                start();
            } else if (mTargetState == PlayerStatus.STATE_PAUSED) {
                pause();
            } else if (mTargetState == PlayerStatus.STATE_STOPPED || mTargetState == PlayerStatus.STATE_IDLE) {
                reset();
            }
        }
    };

    /**
     * Width and height are read back from the player rather than taken from the callback
     * arguments; the two extra slots are fixed at 0.
     */
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", mVideoWidth);
            bundle.putInt("int_arg2", mVideoHeight);
            bundle.putInt("int_arg3", 0);
            bundle.putInt("int_arg4", 0);
            submitPlayerEvent(-99017, bundle);
        }
    };

    /**
     * Both target and status become PLAYBACK_COMPLETED, so a later start() passes its status check
     * and seekTo stays allowed.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mTargetState = PlayerStatus.STATE_PLAYBACK_COMPLETED;
            updateStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            submitPlayerEvent(-99016, null);
        }
    };

    /**
     * Each recognised info code maps to its own event. Lagging video is only logged, and unlisted
     * codes are ignored. Returning true marks the info as handled.
     */
    private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            BJLog.d("onInfo", what + ":" + extra);
            switch (what) {
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    BJLog.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    submitPlayerEvent(-99026, null);
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    BJLog.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    submitPlayerEvent(-99027, null);
                    break;
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    BJLog.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    submitPlayerEvent(-99025, null);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    BJLog.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                    PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_31, System.currentTimeMillis());
                    submitPlayerEvent(-99055, null);
                    submitPlayerEvent(-99015, null);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    BJLog.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    BJLog.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    // The buffering-start event carries the position under int_arg1, while the
                    // buffering-end event below uses int_arg2.
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_arg1", getCurrentPosition());
                    submitPlayerEvent(-99010, bundle);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    BJLog.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    bundle = BundlePool.obtain();
                    bundle.putInt("int_arg2", getCurrentPosition());
                    submitPlayerEvent(-99011, bundle);
                    break;
                // audio rendering start
                case 10002:
                    BJLog.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    submitPlayerEvent(-99021, null);
                    break;
                case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    BJLog.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    submitPlayerEvent(-99029, null);
                    break;
                case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    BJLog.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    submitPlayerEvent(-99030, null);
                    break;
            }
            return true;
        }
    };

    /**
     * Both status and target become ERROR, so position and duration fall back to 0 and isPlaying
     * to false. Returning true tells MediaPlayer the error was handled, which keeps it from also
     * calling the completion listener.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            BJLog.d(TAG, "Error: " + what + "," + extra);
            updateStatus(PlayerStatus.STATE_ERROR);
            mTargetState = PlayerStatus.STATE_ERROR;
            Bundle bundle = BundlePool.obtain();
            bundle.putString("string_data", "视频解析错误:" + what);
            submitErrorEvent(-88011, bundle);
            return true;
        }
    };

    /**
     * The percentage is forwarded unchanged to the base class.
     */
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            submitBufferingUpdate(percent);
        }
    };

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            BJLog.d(TAG, "EVENT_CODE_SEEK_COMPLETE");
            submitPlayerEvent(-99014, null);
        }
    };

    /**
     * Widens the int position; same value and the same 0 fallback as getCurrentPosition.
     */
    @Override
    public long getAccurateCurrentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getAccurateDuration() {
        return getDuration();
    }

    /**
     * Returns 0 when no player exists.
     */
    @Override
    public int getAudioSessionId() {
        if (available())
            return mediaPlayer.getAudioSessionId();
        return 0;
    }

    /**
     * Returns 0 in ERROR, INITIALIZED and IDLE, states where the platform player has no prepared
     * media. For example, right after openVideo the status is INITIALIZED, so 0 is returned until
     * onPrepared runs.
     */
    @Override
    public int getCurrentPosition() {
        if (available() && getPlayerState() != PlayerStatus.STATE_ERROR && getPlayerState() != PlayerStatus.STATE_INITIALIZED && getPlayerState() != PlayerStatus.STATE_IDLE)
            return mediaPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * Same status guard and 0 fallback as getCurrentPosition.
     */
    @Override
    public int getDuration() {
        if (available() && getPlayerState() != PlayerStatus.STATE_ERROR && getPlayerState() != PlayerStatus.STATE_INITIALIZED && getPlayerState() != PlayerStatus.STATE_IDLE)
            return mediaPlayer.getDuration();
        return 0;
    }

    @Override
    public int getSSTime() {
        return 0;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.SYSTPlayer;
    }

    @Override
    public int getVideoHeight() {
        if (available())
            return mediaPlayer.getVideoHeight();
        return 0;
    }

    /**
     * Not supported by the platform player: logs a warning and returns 0, as getVideoSarNum does.
     */
    @Override
    public int getVideoSarDen() {
        Log.w(TAG, "SysMediaPlayer does NOT support getVideoSarDen");
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        Log.w(TAG, "SysMediaPlayer does NOT support getVideoSarNum");
        return 0;
    }

    @Override
    public int getVideoType() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (available())
            return mediaPlayer.getVideoWidth();
        return 0;
    }

    @Override
    public boolean isLooping() {
        if (available())
            return mediaPlayer.isLooping();
        return false;
    }

    /**
     * An ERROR status gives false without calling the platform player.
     */
    @Override
    public boolean isPlaying() {
        if (available()&&!(getPlayerState()==PlayerStatus.STATE_ERROR))
            return mediaPlayer.isPlaying();
        return false;
    }

    /**
     * There is no status check. An exception from the platform call skips the status update and
     * event. mTargetState still becomes PAUSED outside the try, so a preparation in progress ends
     * paused.
     */
    @Override
    public void pause() {
        try {
            if (available()) {
                mediaPlayer.pause();
                updateStatus(PlayerStatus.STATE_PAUSED);
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99005, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTargetState = PlayerStatus.STATE_PAUSED;

    }

    /**
     * The target becomes IDLE even without a player. With one, the platform reset runs, then
     * status and event follow.
     */
    @Override
    public void reset() {
        if (available()) {
            mediaPlayer.reset();
            updateStatus(PlayerStatus.STATE_IDLE);
            submitPlayerEvent(-99008, null);
        }
        mTargetState = PlayerStatus.STATE_IDLE;
    }

    /**
     * Acts only from PAUSED, unlike start, which also accepts PREPARED and PLAYBACK_COMPLETED. The
     * target becomes STARTED in every case, so a resume during preparation makes onPrepared start
     * playback.
     */
    @Override
    public void resume() {
        try {
            if (available() && getPlayerState() == PlayerStatus.STATE_PAUSED) {
                mediaPlayer.start();
                updateStatus(PlayerStatus.STATE_STARTED);

                submitPlayerEvent(-99006, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTargetState = PlayerStatus.STATE_STARTED;
    }

    /**
     * Acts only in PREPARED, STARTED, PAUSED or PLAYBACK_COMPLETED and only below the duration.
     * With a 60000 ms duration, seekTo(59999) proceeds and seekTo(60000) is dropped without
     * notice. The seek event is submitted before the platform seek; completion arrives through
     * onSeekCompleteListener.
     */
    @Override
    public void seekTo(int position) {
        if (available() && position < getDuration() && (getPlayerState() == PlayerStatus.STATE_PREPARED || getPlayerState() == PlayerStatus.STATE_STARTED || getPlayerState() == PlayerStatus.STATE_PAUSED || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", position);
            submitPlayerEvent(-99013, bundle);
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (available())
            mediaPlayer.setAudioStreamType(streamtype);
    }

    /**
     * Only the URL of the data source is used; it goes straight into openVideo.
     */
    @Override
    public void setDataSource(DataSource dataSource) {
        openVideo(dataSource.getUrl());
    }

    /**
     * The event is submitted only if the platform call did not throw; exceptions are printed and
     * not rethrown. setSurface follows the same pattern.
     */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        try {
            if (available()) {
                mediaPlayer.setDisplay(surfaceHolder);
                submitPlayerEvent(-99002, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setLooping(boolean looping) {
        if (available())
            mediaPlayer.setLooping(looping);
    }

    /**
     * Speed is not supported by the platform player here; the call only logs a warning.
     */
    @Override
    public void setSpeed(float speed) {
        Log.w(TAG, "SysMediaPlayer does NOT support speed");
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (available()) {
                mediaPlayer.setSurface(surface);
                submitPlayerEvent(-99002, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setVolume(float left, float right) {
        if (available())
            mediaPlayer.setVolume(left, right);
    }

    /**
     * Acts only from PREPARED, PAUSED or PLAYBACK_COMPLETED. In any other status, such as
     * INITIALIZED while preparing, nothing plays now, but the target becomes STARTED so onPrepared
     * starts later. The event is posted to the main looper, so its position is read when the
     * runnable runs, not at this call.
     */
    @Override
    public void start() {
        if (available() && (getPlayerState() == PlayerStatus.STATE_PREPARED || getPlayerState() == PlayerStatus.STATE_PAUSED || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            outputLog("player start");
            mediaPlayer.start();
            updateStatus(PlayerStatus.STATE_STARTED);
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg2", getCurrentPosition());
                submitPlayerEvent(-99004, bundle);
            });
        }
        mTargetState = PlayerStatus.STATE_STARTED;
        outputLog("start...");
    }

    /**
     * Uses the same allowed states as seekTo. The target becomes STOPPED regardless, so stopping
     * during preparation makes onPrepared reset the player instead of leaving it prepared. The
     * position in the posted event is read when the runnable runs.
     */
    @Override
    public void stop() {
        if (available() && (getPlayerState() == PlayerStatus.STATE_PREPARED || getPlayerState() == PlayerStatus.STATE_STARTED || getPlayerState() == PlayerStatus.STATE_PAUSED || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {

            mediaPlayer.stop();
            updateStatus(PlayerStatus.STATE_STOPPED);
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99007, bundle);
            });
        }
        mTargetState = PlayerStatus.STATE_STOPPED;
    }

    @Override
    public void setStartPosition(int pos) {

    }
}
