/*
 * Contract for a player engine: data source and output surface setup, playback control, position
 * and video size queries, and registration of listeners and URL helpers. BaseMediaPlayer
 * implements the listener setters, status and buffered-percentage queries, the helper setters and
 * a minimal destroy, leaving playback and media queries to concrete players.
 */
package com.zenberix.wzzbvideoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixtavan.dov.vod.DomainParser;
import com.ixtavan.dov.vod.UrlRefresh;
import com.zenberix.wzzbvideoplayer.event.OnErrorEventListener;
import com.zenberix.wzzbvideoplayer.event.OnPlayerEventListener;
import com.zenberix.wzzbvideoplayer.listeners.OnLogReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerErrorReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.playerdatasource.DataSource;

public interface IPlayer {

    void setDataSource(DataSource dataSouce);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setAudioStreamType(int streamType);

    void setVolume(float left, float right);

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    void setStartPosition(int startPosition);

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    /**
     * BaseMediaPlayer's version only drops the log report listener.
     */
    void destroy();

    void setSpeed(float speed);

    void seekTo(int time);

    boolean isPlaying();

    /**
     * In BaseMediaPlayer this is the last status passed to updateStatus, STATE_IDLE before any
     * call.
     */
    PlayerStatus getPlayerState();

    PlayerType getPlayerType();

    void setDomainParser(DomainParser p);

    void setUrlRefresher(UrlRefresh r);

    void setStreamingTimestamp(boolean on);

    void setOnErrorEventListener(OnErrorEventListener listener);

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnPlayerErrorReportListener(OnPlayerErrorReportListener l);

    void setOnPlayerReportListener(OnLogReportListener l);

    void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener l);

    /**
     * In BaseMediaPlayer this is the last value given to submitBufferingUpdate, 0 before any call.
     */
    int getBufferedPercentage();

    int getCurrentPosition();

    int getDuration();

    long getAccurateCurrentPosition();

    long getAccurateDuration();

    int getAudioSessionId();

    void setLooping(boolean looping);

    boolean isLooping();

    int getVideoType();

    int getSSTime();

}
