/*
 * Wraps a native media player reached through JNI: setDataSource, play, pause, seekTo, speedUp and
 * close forward to native calls and track a Java-side state in playerState. The native side
 * reports progress through postEventFromNative, which queues each report as a Message on
 * eventHandler. Listener callbacks therefore run on the looper of the thread that built the
 * player, or on the main looper if that thread has none. handleMessage updates the shared fields
 * duration, isSeeking, isEnd, lastPlayPos and errorCode before calling the MediaPlayerListener.
 * errorCode keeps only the first error until close or reload clears it, and onDestroy releases the
 * native player.
 */
package com.baijiahulian.avsdk.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.avcodec.AVCodec;
import com.baijiahulian.avsdk.liveplayer.AVLogger;

import java.lang.ref.WeakReference;

public class MediaPlayer {

    // used by jni to save player instance
    private long nativeContext = 0;

    /**
     * Read again for each message, so it can be swapped at any time; while null, handleMessage
     * still updates state but calls nothing.
     */
    private MediaPlayerListener mediaPlayerListener;
    private EventHandler eventHandler = null;
    private String url;
    private int startPos;
    /**
     * Holds one of the PlayerState values; play and pause choose their native call from it, and
     * both the public methods and handleMessage write it.
     */
    private int playerState = PlayerState.STATE_IDLE;
    /**
     * Set by seekTo and cleared when native reports seek success, seek failure, ready to play or
     * end of play; while true, position reports are not passed to the listener.
     */
    private boolean isSeeking = false;
    private boolean isReadyPlay = false;
    /**
     * Makes onComplete fire once per play-through, because both the end-of-play message and a
     * position at or past duration can trigger it; seekTo, close and onDestroy clear it.
     */
    private boolean isEnd = false;
    /**
     * Total length in milliseconds from the native duration message; while it is 0, position
     * clamping is off and seekTo rejects every non-negative position.
     */
    private int duration = 0;
    // 0 while no error has been reported, otherwise the message id that caused it
    private int errorCode = 0;

    /**
     * Position in milliseconds, taken from forwarded position reports or a confirmed seek; speedUp
     * resumes from it.
     */
    private int lastPlayPos = 0;

    static {
        // The codec library is loaded before the player library, and native debug output is on for
        // every instance from class load until setDebugInfo changes it.
        AVCodec.LoadLibrary();
        System.loadLibrary("mediaplayer");
        _setDebugInfo(true);
    }

    private static final String TAG = MediaPlayer.class.getSimpleName();

    /**
     * The handler is created before the native player, because postEventFromNative drops any event
     * that arrives while eventHandler is null.
     */
    public MediaPlayer() {
        createEventHandler();
        _newPlayer();
    }

    /**
     * Intended to be called explicitly inorder to clean up the internal handles.
     */
    public void onDestroy() {
        // Queued messages are removed and the handler is nulled before the native release, so
        // later native events are dropped instead of reaching the listener.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }

        _releasePlayer();

        // reset variable
        url = null;
        startPos = 0;
        duration = 0;
        isSeeking = false;
        isEnd = false;
        lastPlayPos = 0;
        errorCode = 0;
    }

    /**
     * Picks the calling thread's looper if it has one, otherwise the main looper, which decides
     * the thread on which every listener callback runs.
     */
    private void createEventHandler() {

        Looper looper = Looper.myLooper();

        if (looper != null) {
            AVLogger.d(TAG, "createEventHandler, Use current Thread Looper...");
            eventHandler = new EventHandler(looper, this);
        } else {

            looper = Looper.getMainLooper();

            if (looper != null) {
                AVLogger.d(TAG, "createEventHandler, Use Main Thread Looper...");
                eventHandler = new EventHandler(looper, this);
            } else {
                AVLogger.d(TAG, "createEventHandler, create mEventHandler from null");

                // With no handler, postEventFromNative drops every event and the listener is never
                // called.
                eventHandler = null;
            }
        }
    }

    /**
     * Entry point for native reports: what is one of the MEDIA_PLAYER_MSG ids and arg1, arg2 pass
     * through unchanged; sendMessage moves handling off the calling thread onto the handler's
     * looper.
     */
    private static void postEventFromNative(Object player_ref, int what, int arg1, int arg2) {
        AVLogger.d(TAG, "postEventFromNative, what = " + what + ",arg1 = " + arg1 + ",arg2 = " + arg2);

        if (null == player_ref)
            return;

        MediaPlayer mediaPlayer = (MediaPlayer) player_ref;

        if (mediaPlayer == null)
            return;

        if (null == mediaPlayer.eventHandler)
            return;

        Message msg = mediaPlayer.eventHandler.obtainMessage(what, arg1, arg2);
        mediaPlayer.eventHandler.sendMessage(msg);
    }

    private class EventHandler extends Handler {
        private final WeakReference<MediaPlayer> mediaPlayer;

        public EventHandler(Looper looper, MediaPlayer you) {
            super(looper);
            mediaPlayer = new WeakReference<MediaPlayer>(you);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayer player = mediaPlayer.get();
            if (player == null) {
                AVLogger.w(TAG, "handleMessage, mediaPlayer got null");
                return;
            }

            // A zero nativeContext means there is no native player, so the message is ignored.
            if (player.nativeContext == 0) {
                return;
            }

            MediaPlayerListener mpl = player.mediaPlayerListener;

            AVLogger.d(TAG, "handleMessage, what = " + msg.what + ",arg1 = " + msg.arg1 + ",arg2 = " + msg.arg2);

            switch (msg.what) {
                case MEDIA_PLAYER_MSG_READY_TO_PLAY:

                    // Tells the listener whether this readiness ends the buffering caused by a
                    // seek.
                    boolean isSeekReady = (player.isSeeking) ? true : false;

                    player.isSeeking = false;
                    playerState = PlayerState.STATE_OPENED;
                    isReadyPlay = true;

                    if (null != mpl) {
                        mpl.onWillPlay();
                        mpl.onBufferingEnd(isSeekReady);
                    }
                    break;

                case MEDIA_PLAYER_MSG_MEDIA_TOTAL_DURATION:
                    // arg1 is in milliseconds, and the listener gets whole seconds, e.g. 125500
                    // becomes 125.
                    duration = msg.arg1;
                    if (null != mpl) {
                        mpl.onUpdateDuration(duration / 1000);
                    }
                    break;

                case MEDIA_PLAYER_MSG_GET_MEDIA_INFO_SUCCESS:
                    if (null != mpl) {
                        // The video size is read from native only when a listener is there to
                        // receive it.
                        int videoWidth = player._getVideoWidth();
                        int videoHeight = player._getVideoHeight();
                        mpl.onPrepared();
                        mpl.onVideoSizeChanged(videoWidth, videoHeight);
                    }
                    break;

                case MEDIA_PLAYER_MSG_PLAY_ENDOF:

                    player.isSeeking = false;

                    if (!isEnd) {
                        playerState = PlayerState.STATE_PLAY_COMPLETE;

                        if (null != mpl) {
                            AVLogger.d(TAG, "MEDIA_PLAYER_MSG_PLAY_ENDOF, onComplete");
                            mpl.onComplete();
                        }
                        isEnd = true;
                    }

                    break;

                case MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT:
                    // Only the first error after open or close is reported, as a generic
                    // ERROR_NETWORK_EXCEPTION followed by a specific Error code; later errors are
                    // ignored until errorCode is reset.
                    if (errorCode == 0) {
                        errorCode = MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT;
                        if (null != mpl) {
                            mpl.onErrorReport(ERROR_NETWORK_EXCEPTION, 0);
                            mpl.onErrorReport(Error.OPEN_ERR_TIMEOUT, 0);
                        }
                    }
                    break;

                case MEDIA_PLAYER_MSG_BUFFERING_PERCENT:

                    if (null != mpl) {
                        mpl.onBufferingUpdate(msg.arg1);
                    }
                    break;
                // A closed connection and a failed connection share this branch and both record
                // CONNECT_FAILED as the error code.
                case MEDIA_PLAYER_MSG_NETWORK_CLOSED:
                case MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED:

                    if (errorCode == 0) {
                        errorCode = MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED;
                        if (null != mpl) {
                            mpl.onErrorReport(ERROR_NETWORK_EXCEPTION, 0);
                            mpl.onErrorReport(Error.NETWORK_ERR, 0);
                        }
                    }
                    break;
                case MEDIA_PLAYER_MSG_PAUSE_PLAYING_FOR_BUFFERING:

                    if (null != mpl) {
                        // The flag tells the listener whether this buffering comes from a seek.
                        mpl.onBufferingStart(player.isSeeking);
                    }
                    break;
                case MEDIA_PLAYER_MSG_SEEK_MEDIA_FAILED:
                    player.isSeeking = false;
                    break;

                case MEDIA_PLAYER_MSG_SEEK_MEDIA_SUCCESS:
                    player.isSeeking = false;
                    // arg1 holds the position reached by the seek, so speedUp and
                    // getCurrentPlayPos use it.
                    player.lastPlayPos = msg.arg1;

                    if (null != mpl) {
                        mpl.onSeekComplete();
                    }
                    break;

                case MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED:

                    if (errorCode == 0) {
                        errorCode = MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED;
                        if (null != mpl) {
                            mpl.onErrorReport(ERROR_NETWORK_EXCEPTION, 0);
                            mpl.onErrorReport(Error.NETWORK_ERR, 0);
                        }
                    }

                    break;

                case MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS:
                // Clamps the position to duration, e.g. duration 60000 and arg1 60400 give 60000,
                // reported as 60 seconds, and the check below then fires completion.
                if (duration > 0 && msg.arg1 >= duration) {
                    msg.arg1 = duration;
                }

                // Positions that arrive during a seek are only logged, and lastPlayPos is updated
                // only when a listener exists.
                if (!player.isSeeking) {
                    if (null != mpl) {
                        lastPlayPos = msg.arg1;
                        mpl.onUpdatePlayPosition(msg.arg1 / 1000);
                    }
                }
                else {
                    AVLogger.d(TAG, "post MEDIA_CURRENT_POS when seeking : "+msg.arg1);
                }

                AVLogger.d(TAG, "MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS, isEnd=" +
                        isEnd + ",duration=" + duration + ",curPos=" + msg.arg1);

                // Second completion path, taken when the reported position reaches duration before
                // any end-of-play message; isEnd keeps it to one call.
                if (duration > 0 && msg.arg1 >= duration && !isEnd) {
                    playerState = PlayerState.STATE_PLAY_COMPLETE;

                    if (null != mpl) {
                        AVLogger.d(TAG, "MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS, onComplete");
                        mpl.onComplete();
                    }
                    isEnd = true;
                }
                break;

                // Message ids not listed above are ignored.
                default:
                    return;
            }
        }
    }

    /**
     * Native calls return an int status; the public wrappers treat 0 as success.
     */
    public native int _newPlayer();
    public native int _setDataSource(String fileName, int startPos);
    public native int _setDisplay(SurfaceView surfaceView);
    public native int _prepareAsync();
    public native int _prepare();
    public native int _start();
    public native int _stop();
    public native int _pause();

    // speedup playback
    public native int _speedUp(float coef, int seek_pos_ms);

    public native int _seekTo(int pos_ms);
    public native int _getDuration();
    public native int _close();
    public native void _releasePlayer();
    public native int _getVideoWidth();
    public native int _getVideoHeight();
    public native static void _setDebugInfo(boolean enable);


    // Public method
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }

    /**
     * url and startPos are kept so reload can reopen the same source; returns true only when the
     * native call returns 0.
     */
    public boolean setDataSource(String fileName, int startPos) {
        url = fileName;
        this.startPos = startPos;
        return (_setDataSource(url, startPos) == 0);
    }

    public boolean isPaused()
    {
        return (playerState == PlayerState.STATE_PAUSED);
    }

    /**
     * Returns false when no source is set. From IDLE, CLOSED or PLAY_COMPLETE it starts an
     * asynchronous prepare and moves to OPENING, and the ready message later sets OPENED, so a
     * second call then starts playback and sets PLAYING. Any other state, such as OPENING or
     * PLAYING, returns false.
     */
    public boolean play() {

        boolean ret = true;
        if (null == url) {
            return !ret;
        }

        AVLogger.d(TAG, "=== mediaplayer play === " + playerState);

        if (playerState == PlayerState.STATE_IDLE || playerState == PlayerState.STATE_CLOSED
                || playerState == PlayerState.STATE_PLAY_COMPLETE) {

            _prepareAsync();
            playerState = PlayerState.STATE_OPENING;
        } else if (playerState == PlayerState.STATE_OPENED || playerState == PlayerState.STATE_PAUSED
                || playerState == PlayerState.STATE_SEEKING) {

            _start();
            playerState = PlayerState.STATE_PLAYING;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * PAUSED is accepted too, so two calls in a row both return true and both reach native pause.
     */
    public boolean pause() {
        boolean ret = true;

        AVLogger.d(TAG, "=== mediaplayer pause === " + playerState);

        if (playerState == PlayerState.STATE_PLAYING || playerState == PlayerState.STATE_SEEKING
                || playerState == PlayerState.STATE_OPENED
                || playerState == PlayerState.STATE_PLAY_COMPLETE
                || playerState == PlayerState.STATE_PAUSED
        ) {

            _pause();
            playerState = PlayerState.STATE_PAUSED;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Targets must be below duration, e.g. with duration 60000 a target of 59999 is sent to native
     * and 60000 returns false. Clearing isEnd lets completion fire again after seeking back.
     */
    public boolean seekTo(int pos_ms) {

        boolean ret = true;

        if (pos_ms < duration) {
            isSeeking = true;
            if (isEnd) {
                isEnd = false;
            }
            ret = (_seekTo(pos_ms) == 0);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Accepts rates from 1 to 2 inclusive; e.g. 1.5 with lastPlayPos 30000 asks native to resume
     * at 30001 ms.
     */
    public boolean speedUp(float coef) {

        boolean ret = true;

        if (coef > 2 || coef < 1) {
            ret = false;
        } else { // [1, 2]

            AVLogger.d(TAG, "speed up: currentPos = " + lastPlayPos);

            ret = (_speedUp(coef, lastPlayPos + 1) == 0);
        }

        return ret;
    }

    /**
     * Closes, drops queued events, then reopens the stored url at playpos. Since close sets
     * CLOSED, play begins an asynchronous prepare. Always returns 0, whatever the native calls
     * return.
     */
    public int reload(int playpos) {
        close();
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        setDataSource(url, playpos);
        play();
        errorCode = 0;
        return 0;
    }

    /**
     * Resets the per-stream fields and sets CLOSED so the next play prepares again; url is kept so
     * reload can reuse it. Always returns true.
     */
    public boolean close() {

        _close();
        startPos = 0;
        duration = 0;
        isSeeking = false;
        isEnd = false;
        playerState = PlayerState.STATE_CLOSED;
        errorCode = 0;
        return true;
    }

    // for debug
    public void setDebugInfo(boolean enable) {
        _setDebugInfo(enable);
    }

    /**
     * Milliseconds from the last forwarded position or confirmed seek, not queried from native.
     */
    public int getCurrentPlayPos() {
        return lastPlayPos;
    }

    /**
     * Event ids sent by the native side through postEventFromNative; handleMessage acts only on
     * the ids named in its switch.
     */
    private static final int MEDIA_PLAYER_MSG_NOT_SUPPORTED_FORMAT = 1;
    private static final int MEDIA_PLAYER_MSG_OPEN_MEDIA_SUCCESS = 2;
    private static final int MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED = 3;
    private static final int MEDIA_PLAYER_MSG_SEEK_MEDIA_SUCCESS = 4;
    private static final int MEDIA_PLAYER_MSG_SEEK_MEDIA_FAILED = 5;
    private static final int MEDIA_PLAYER_MSG_BUFFERING_PERCENT = 6;
    private static final int MEDIA_PLAYER_MSG_GET_MEDIA_INFO_SUCCESS = 7;
    private static final int MEDIA_PLAYER_MSG_READY_TO_PLAY = 8;
    private static final int MEDIA_PLAYER_MSG_PLAY_ENDOF = 9;
    private static final int MEDIA_PLAYER_MSG_MEDIA_TOTAL_DURATION = 10;
    private static final int MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS = 11;
    private static final int MEDIA_PLAYER_MSG_MEDIA_PRELOAD_LEN = 12;
    private static final int MEDIA_PLAYER_MSG_MEDIA_TOTAL_FILE_LEN = 13;
    private static final int MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED = 14;
    private static final int MEDIA_PLAYER_MSG_REQUEST_HOT_VRS_FAILED = 15;
    private static final int MEDIA_PLAYER_MSG_NETWORK_MEDIA_PARSER_FAILED = 16;
    private static final int MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT = 17;
    private static final int MEDIA_PLAYER_MSG_NETWORK_CLOSED = 18;
    private static final int MEDIA_PLAYER_MSG_NETWORK_PRELOAD_OVER = 19;
    private static final int MEDIA_PLAYER_MSG_PAUSE_PLAYING_FOR_BUFFERING = 20;
    private static final int MEDIA_PLAYER_MSG_START_PLAYING_FOR_BUFFERING = 21;
    private static final int MEDIA_PLAYER_MSG_PLAYING_PIECE_INDEX = 22;
    private static final int MEDIA_PLAYER_MSG_DDSHOW_NOT_SUPPORT = 23;
    private static final int MEDIA_PLAYER_MSG_NEED_DOWNLOAD_ACCE = 24;
    private static final int MEDIA_PLAYER_MSG_NEED_CHANGE_VIDEO_DEFINITION = 25;
    private static final int MEDIA_PLAYER_MSG_MOOV_AT_END = 26;
    private static final int MEDIA_PLAYER_MSG_WIDTH_AND_HEIGHT = 27;
    private static final int MEDIA_PLAYER_MSG_DRAW_ONE_VIDEO = 28;

    /**
     * 8000: unknow error
     */
    public static final int ERROR_UNKNOWN = 8000;

    /**
     * 8001: network exception
     */
    public static final int ERROR_NETWORK_EXCEPTION = 8001;

    /**
     * Integer states held in playerState; play and pause compare against them.
     */
    public static class PlayerState {
        public static final int STATE_IDLE = 0;
        public static final int STATE_INITIALIZED = 1;
        public static final int STATE_OPENING = 2;
        public static final int STATE_OPENED = 3;
        public static final int STATE_SEEKING = 4;
        public static final int STATE_BUFFERING = 5;
        public static final int STATE_PAUSED = 6;
        public static final int STATE_PLAY_WAIT = 7;
        public static final int STATE_PLAYING = 8;
        public static final int STATE_PLAY_COMPLETE = 9;
        public static final int STATE_CLOSED = 10;
        public static final int STATE_END = 11;
    }

    /**
     * Specific codes passed as iErrorId to onErrorReport, each right after a generic
     * ERROR_NETWORK_EXCEPTION report.
     */
    public static class Error {
        public static final int OPEN_ERR_FORMAT = 0x1;
        public static final int OPEN_ERR_IO = 0x2;
        public static final int OPEN_ERR_TIMEOUT = 0x3;
        public static final int OPEN_ERR_UNKNOWN = 0x4;

        public static final int NETWORK_ERR = 0x200002; // send a net work error
    }
}
