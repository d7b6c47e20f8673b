/*
 * Shared base for IPlayer implementations: it stores the listeners, the last buffered percentage
 * and the current PlayerStatus, and gives subclasses final helpers that update that state and
 * forward events. Each helper checks its listener for null, so events raised before a listener is
 * set are dropped. Status starts at STATE_IDLE and changes only through updateStatus, which also
 * notifies the status listener.
 */
package com.zenberix.wzzbvideoplayer.player;

import android.os.Bundle;

import com.ixtavan.dov.vod.DomainParser;
import com.ixtavan.dov.vod.UrlRefresh;
import com.zenberix.wzzbvideoplayer.event.OnErrorEventListener;
import com.zenberix.wzzbvideoplayer.event.OnPlayerEventListener;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferedUpdateListener;
import com.zenberix.wzzbvideoplayer.listeners.OnLogReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerErrorReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.log.BJLog;

import java.util.HashMap;

public abstract class BaseMediaPlayer implements IPlayer {

    private OnErrorEventListener mOnErrorEventListener;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnBufferedUpdateListener onBufferingUpdateListener;
    private OnLogReportListener onPlayerReportListener;
    private OnPlayerErrorReportListener onPlayerErrorReportListener;
    private OnPlayerStatusChangeListener onPlayerStatusChangeListener;
    /**
     * Last value passed to submitBufferingUpdate; 0 until the first call, and returned by
     * getBufferedPercentage.
     */
    private int mBufferPercentage;
    private PlayerStatus status;
    /**
     * These three are set by their setters and left to subclasses; the base class itself never
     * reads them.
     */
    protected UrlRefresh urlRefresher;
    protected DomainParser domainParser;
    protected boolean isSupportServerTimestamp;

    protected BaseMediaPlayer() {
        status = PlayerStatus.STATE_IDLE;
        // Server timestamps stay off until setStreamingTimestamp(true) is called.
        isSupportServerTimestamp = false;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.mOnPlayerEventListener = listener;
    }

    /**
     * Not part of IPlayer, so callers holding only an IPlayer reference cannot reach it.
     */
    public void setOnBufferingUpdateListener(OnBufferedUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnPlayerErrorReportListener(OnPlayerErrorReportListener errorReportListener) {
        this.onPlayerErrorReportListener = errorReportListener;
    }

    @Override
    public void setOnPlayerReportListener(OnLogReportListener listener) {
        this.onPlayerReportListener = listener;
    }

    @Override
    public void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        this.onPlayerStatusChangeListener = listener;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferPercentage;
    }

    @Override
    public PlayerStatus getPlayerState() {
        return status;
    }

    @Override
    public void setDomainParser(DomainParser domainParser) {
        this.domainParser = domainParser;
    }

    @Override
    public void setUrlRefresher(UrlRefresh urlRefresher) {
        this.urlRefresher = urlRefresher;
    }

    @Override
    public void setStreamingTimestamp(boolean isSupportServerTimestamp) {
        this.isSupportServerTimestamp = isSupportServerTimestamp;
    }

    /**
     * Clears only the log report listener; the other listeners, the status and the buffered
     * percentage stay as they were.
     */
    @Override
    public void destroy() {
        if (onPlayerReportListener != null) {
            onPlayerReportListener = null;
        }
    }

    /**
     * Passes the three maps through unchanged; when no error report listener is set the call does
     * nothing.
     */
    protected final void notifyPlayerErrorReport(HashMap<String, String> extra1,
                                                 HashMap<String, String> extra2, HashMap<String, String> extra3) {
        if (onPlayerErrorReportListener != null) {
            onPlayerErrorReportListener.onPlayerErrorReport(extra1, extra2, extra3);
        }
    }

    /**
     * Writes through BJLog first, which is skipped when its logging is off, and then hands the
     * same text to the report listener either way.
     */
    protected final void outputLog(String log) {
        BJLog.d(log);
        if (onPlayerReportListener != null) {
            onPlayerReportListener.onReport(log);
        }
    }

    /**
     * Stores the value before notifying, so a listener calling getBufferedPercentage sees the new
     * value; no range is enforced, so 150 or -1 would be stored and reported as given.
     */
    protected final void submitBufferingUpdate(int percentage) {
        this.mBufferPercentage = percentage;
        if (this.onBufferingUpdateListener != null) {
            this.onBufferingUpdateListener.onBufferedPercentageChange(mBufferPercentage);
        }
    }

    protected final void submitErrorEvent(int event, Bundle extra) {
        if (mOnErrorEventListener != null) {
            mOnErrorEventListener.onErrorEvent(event, extra);
        }
    }

    protected final void submitPlayerEvent(int event, Bundle extra) {
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(event, extra);
        }
    }

    /**
     * Assigns before notifying so getPlayerState inside the callback returns the new status; the
     * listener fires even when the status is unchanged.
     */
    protected final void updateStatus(PlayerStatus status) {
        this.status = status;
        if (onPlayerStatusChangeListener != null) {
            onPlayerStatusChangeListener.onStatusChange(status);
        }
    }
}
