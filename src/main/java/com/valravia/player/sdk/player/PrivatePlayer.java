/*
 * Adapts the avsdk MediaPlayer to the BasePlayer API. The constructor builds a listener that turns
 * most native callbacks into Handler messages. handleMessage then updates the play state and calls
 * the listeners held by the base class on the Handler's thread. The frame render, play position
 * and segment callbacks call their listeners directly instead. play stores the source parameters
 * and, when mMode is 0, runs startPlay: reset, setDataSource, then prepare or prepareAsync. The
 * prepared and will-play messages then set the state, and start playback if auto play is on.
 */
package com.valravia.player.sdk.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.baijiahulian.avsdk.mediaplayer.MediaPlayerListener;
import com.baijiahulian.avsdk.mediaplayer.MediaPlayerVideoView;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.manager.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * Implements Handler.Callback so that this same instance receives the messages that its own
 * listener posts to mListenerHandler.
 */
public class PrivatePlayer extends BasePlayer implements Handler.Callback {
    //是否需要保持手机屏幕常亮。
    private boolean mStayAwake;
    private static final String TAG = PrivatePlayer.class.getSimpleName();
    /**
     * Created in the constructor with this as the callback. It binds to the Looper of the
     * constructing thread, so that thread must have one, and every message below is handled there.
     */
    private Handler mListenerHandler;
    /**
     * Set by setScreenOnWhilePlaying. The screen is kept on only while this flag and mStayAwake
     * are both true.
     */
    private boolean mScreenOnWhilePlaying;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayerListener mMediaPlayerListener;

    /**
     * Message codes posted by the listener and switched on in handleMessage; each value is
     * distinct so the switch can tell them apart.
     */
    private static final int MSG_BUFFERING_UPDATE = 0x00FF0001;
    private static final int MSG_PREPARED = 0x00FF0002;
    private static final int MSG_ERROR_REPORT = 0x00FF0003;
    private static final int MSG_COMPLETE = 0x00FF0004;
    private static final int MSG_VIDEO_SIZE_CHANGED = 0x00FF0005;
    private static final int MSG_RENDER_VIDEO_FRAME = 0x00FF0006;
    private static final int MSG_CATON_ANALYSIS = 0x00FF0007;
    private static final int MSG_DECODE_TYPE_CHANGE = 0x00FF0008;
    private static final int MSG_BUFFERING_SIZE = 0x00FF0009;
    private static final int MSG_VIDEO_WILL_PLAY = 0x00FF0010;

    /**
     * Created in init and set to null by release, which is why most methods check it before use.
     */
    private MediaPlayer mMediaPlayer = null;
    private String mUri;
    private int mStart;
    private int mVideoType;
    private int mDecodeType;
    private boolean isAsync;
    /**
     * True once an error or completion has sent a time report for the current run, so stop does
     * not send a second one; start clears it again.
     */
    private boolean isTimeReport = false;
    private MediaPlayerVideoView mVideoView;

    public PrivatePlayer() {
        super();
        mListenerHandler = new Handler(this);
        mMediaPlayerListener = new MediaPlayerListener() {
            @Override
            public void onErrorReport(int errorCode, int segIndex) {
                Logger.d(TAG, "onErrorReport, code:" + errorCode + ", extra:" + segIndex);
                // errorCode travels in arg1 and segIndex in arg2, and handleMessage passes them to
                // onError in that order.
                mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_ERROR_REPORT, errorCode, segIndex));
            }

            @Override
            public void onPrepared() {
                Logger.d(TAG, "onPrepared()");
                mListenerHandler.sendEmptyMessage(MSG_PREPARED);
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete()");
                mListenerHandler.sendEmptyMessage(MSG_COMPLETE);

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                Logger.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
                mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_VIDEO_SIZE_CHANGED, width, height));
            }

            // Calls the render listener directly on the callback's thread rather than through
            // mListenerHandler. The casts expect the player to pass a Bitmap and a Rect.
            public void onRenderVideoFrame(Object bitmap, Object rect) {
                if (mOnRenderVideoFrameLisener != null) {
                    mOnRenderVideoFrameLisener.onRenderVideoFrame((Bitmap) bitmap, (Rect) rect);
                }
            }

            @Override
            public void onCatonAnalysis(String info) {
                Logger.d(TAG, "onCatonAnalysis, info:" + info);
                mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_CATON_ANALYSIS, info));
            }

            @Override
            public void onBufferingUpdate(int percent) {
                Logger.d(TAG, "onBufferingUpdate, percent:" + percent);
                // All buffering messages share one code and use arg2 as the phase: 0 on start, 1
                // on each update and 2 on end. arg1 carries the percent, which is 0 at start and
                // 100 at end. obj carries the seek flag remembered by onBufferingStart.
                Message msg =  mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, percent, 1);
                msg.obj = isSeek;
                mListenerHandler.sendMessage(msg);
            }

            @Override
            public void onBufferingSize(int bufferingSize) {
                Logger.d(TAG, "onBufferingUpdate, size:" + bufferingSize);
                mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_SIZE,
                        bufferingSize, 1));
            }

            @Override
            public void onDecodeTypeChange(int hwType) {
                Logger.d(TAG, "onDecodeTypeChange, type:" + hwType);
                mListenerHandler.sendMessage(mListenerHandler
                        .obtainMessage(MSG_DECODE_TYPE_CHANGE, hwType, 0));
            }

            @Override
            public void onOpenSucess() {
                Logger.v(TAG, "onOpenSucess ");
                if (videoRangeListener != null) {

                }
            }

            @Override
            public void onBufferingStart(boolean isSeek) {
                Logger.d(TAG, "onBufferingStart");
                // Example: a buffering start during a seek posts arg1 0, arg2 0 and obj true. It
                // also stores true in the isSeek field, so the later progress updates carry the
                // same flag.
                Message msg =mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 0, 0);
                msg.obj = isSeek;
                this.isSeek =isSeek;
                mListenerHandler.sendMessage(msg);
            }

            // Field of the anonymous listener, not of PrivatePlayer. onBufferingStart writes it
            // and onBufferingUpdate reads it, while onBufferingEnd uses its own parameter instead.
            private boolean isSeek;

            @Override
            public void onBufferingEnd(boolean isSeek) {
                Logger.d(TAG, "onBufferingEnd");
                Message msg =  mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 100, 2);
                msg.obj =isSeek;
                mListenerHandler.sendMessage(msg);
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onWillPlay() {
                // Handled in handleMessage, which either starts playback or sets the state that
                // pause also sets, depending on mAutoPlay.
                mListenerHandler.sendEmptyMessage(MSG_VIDEO_WILL_PLAY);
            }

            @Override
            public void onUpdatePlayPosition(int pos) {
                Logger.v(TAG, "onUpdatePlayPosition:" + pos);
                // Position updates bypass the Handler and reach the listener on the callback's
                // thread.
                if (updataPositionListener != null) {
                    updataPositionListener.onUpdataPosition(pos);
                }
            }

            @Override
            public void onUpdateDuration(int duration) {
                Logger.v(TAG, "onUpdateDuration:" + duration);
            }

            @Override
            public void onUpdateSegments(int curSegIndex, int totalSegs) {
                if (mOnUpdateSegmentsInfoListener != null) {
                    mOnUpdateSegmentsInfoListener.onSegChanged(curSegIndex, totalSegs);
                }
            }

            @Override
            public void onUpdateSegmentInfo(int segType, String info) {
                if (mOnUpdateSegmentsInfoListener != null) {
                    mOnUpdateSegmentsInfoListener.onUpdateSegmentInfo(segType, info);
                }
            }
        };
        // init must run after the listener exists, because it attaches mMediaPlayerListener to the
        // new MediaPlayer.
        setType(1);
        init();
    }

    private void init() {
        mMediaPlayer = new MediaPlayer();
        // Only logged; the path is not used anywhere else in this class.
        String dbPath = AppContext.getInstance().getDataDir() + File.separator;
        Logger.d(TAG, "data dir:" + dbPath);
        mMediaPlayer.setMediaPlayerListener(mMediaPlayerListener);
        // The video view is built once with the application context, and its inner view is set as
        // the player's display. play later hands this same view to the build listener.
        if (mVideoView == null) {
            mVideoView = new MediaPlayerVideoView(AppContext.getContext());
        }
        if (mVideoView != null) {
            mMediaPlayer._setDisplay(mVideoView.getVideoView());
        }
    }

    /**
     * 是否支持播放流类型，如果不需要，默认可以返回true
     *
     * @return true, 支持播放流的类型；false, 不支持播放流的类型
     */
    public static boolean isSupported() {
        // Always true; no check is made on the stream.
        return true;
    }

    /**
     * 开启或关闭播放器调试信息
     *
     * @param open true, 开启播放器调试信息；false，关闭播放器调试信息
     */
    public void setDebugInfo(boolean open) {
        if (null != mMediaPlayer) {
            mMediaPlayer.setDebugInfo(open);
        }
        Logger.d(TAG, "setDebugInfo:" + open);
    }

    /**
     * 为当前播放器设置播放源。设置完成后可以调用prepare或者prepareAsync进行播放器的初始化。
     *
     * @param uri       播放资源的url路径
     * @param start     开始播放的时间
     * @param videoType 播放类型（仅用于日志）
     * @param decodeType 解码类型（未使用）
     */
    @Override
    public void setDataSource(String uri, int start, int videoType, int decodeType){
        Logger.d(TAG, "setDataSource, path:" + uri + ", startPos:" + start + ", videoType:" + videoType);
        if (null != mMediaPlayer) {
            // Only uri and start reach the player. The start position given here is the one used,
            // since prepare and prepareAsync only log their own start argument.
            mMediaPlayer.setDataSource(uri, start);
        }
    }

    @Override
    public void setVolume(Float leftVolume, Float rightVolume) {

    }

    /**
     * 为当前渲染流和视频指定显示区域
     *
     * @param holder 视频渲染渲染窗口
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        Logger.d(TAG, "setDisplay");
        // Stored so the keep-screen-on flag can be applied to it now and whenever the flags
        // change. Passing null clears the stored holder.
        mSurfaceHolder = holder;
        if (null != holder) {
            holder.getSurface();
        }
        updateSurfaceScreenOn();
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    /**
     * 倍速播放视频，1.0为原始速度，2.0速度加快一倍，0.5速度降低一半
     *
     * @param speed 播放速度
     * @return true 成功，false失败
     */
    @Override
    public boolean setSpeed(float speed) {
        // Delegates to speedUp and returns its result; for example, 2.0f asks for double speed.
        return mMediaPlayer.speedUp(speed);
    }

    /**
     * 准备视频播放。视频流未开始前，执行缓冲动作
     */
    @Override
    public void prepare(int start) {
        Logger.d(TAG, "prepare, sec:" + start);
        if (null != mMediaPlayer) {
            // State 1 is set before asking the player to prepare. It becomes 2 only when the
            // prepared callback reaches handleMessage.
            setPlayState(1);
            mMediaPlayer._prepare();
        }
    }

    /**
     * 异步准备视频播放。视频流未开始前，执行缓冲动作
     */
    @Override
    public void prepareAsync(int start) {
        Logger.d(TAG, "prepareAsync, sec" + start);
        if (null != mMediaPlayer) {
            setPlayState(1);
            // Same as prepare but uses the player's asynchronous call; completion is again
            // reported through MSG_PREPARED.
            mMediaPlayer._prepareAsync();
        }
    }

    /**
     * 开始播放视频，prepare/prepareAsync成功后执行
     */
    @Override
    public void start() {
        Logger.d(TAG, "start()");
        // Calling start while already playing does nothing, so the statistics timer is not started
        // a second time.
        if (!super.isPlaying()) {
            if (mOnHarborStaticsListener != null) {
                // A new run clears the report flag, so stop can send a time report for it.
                isTimeReport = false;
                mOnHarborStaticsListener.onStartTimer();
            }
            // Keep-screen-on is requested before play, and state 4 is set only if play reports
            // success.
            stayAwake(true);
            if (mMediaPlayer != null) {
                boolean ret = mMediaPlayer.play();
                if (ret) {
                    setPlayState(4);
                }
            }
        }
    }

    /**
     * 停止播放视频，调用此函数后，播放器必需重新准备
     */
    @Override
    public void stop() {
        Logger.d(TAG, "stop()");

        // The time report is sent only if no error or completion has already sent one since the
        // last start.
        stayAwake(false);
        if (mOnHarborStaticsListener != null && !isTimeReport) {
            mOnHarborStaticsListener.onTimeReport(mMediaPlayer.getCurrentPlayPos());
        }
        if (null != mMediaPlayer) {
            // The state returns to 0 only when close succeeds.
            boolean ret = mMediaPlayer.close();
            if (ret) {
                setPlayState(0);
            }
        }
    }

    /**
     * 暂停播放视频
     */
    @Override
    public void pause() {
        Logger.d(TAG, "pause()");
        // Pausing is ignored unless the base class reports playing, and state 3 is set only if the
        // player's pause succeeds.
        if (super.isPlaying()) {
            stayAwake(false);
            if (mOnHarborStaticsListener != null) {
                mOnHarborStaticsListener.onStopTimer();
            }
            if (null != mMediaPlayer) {
                boolean ret = mMediaPlayer.pause();
                if (ret) {
                    setPlayState(3);
                }
            }
        }
    }

    /**
     * 设置SurfaceHolder是否常亮
     *
     * @param screenOn true常亮，false不常亮
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Logger.d(TAG, "setScreenOnWhilePlaying, screenOn:" + screenOn);
        // Repeated calls with the same value are ignored. A warning is logged when turning the
        // flag on without a holder, since updateSurfaceScreenOn then has nothing to apply it to.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Logger.w("setScreenOnWhilePlaying(true) is "
                        + "ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * 是否需要保持手机屏幕常亮
     *
     * @param awake true，常亮；false，不常亮
     */
    private void stayAwake(boolean awake) {
        Logger.d(TAG, "stayAwake, awake:" + awake);
        // Set to true by start and the will-play message, and to false by pause, stop and release.
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * 更新holder的屏幕常亮属性
     */
    private void updateSurfaceScreenOn() {
        Logger.d(TAG, "updateSurfaceScreenOn");
        if (null != mSurfaceHolder) {
            // Both flags must be true. After startPlay turns screen-on on and start sets awake,
            // the screen stays on; a later pause sets awake to false and lets the screen turn off.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * 获取视频宽度
     *
     * @return 视频宽度
     */
    @Override
    public int getVideoWidth() {
        int videoWidth = 0;
        // Returns 0 once release has dropped the player.
        if (mMediaPlayer == null) {
            videoWidth = 0;
        } else {
            videoWidth = mMediaPlayer._getVideoWidth();
        }
        Logger.d(TAG, "getVideoWidth:" + videoWidth);
        return videoWidth;
    }

    /**
     * 获取视频高度
     *
     * @return 视频高度
     */
    @Override
    public int getVideoHeight() {
        int videoHeight = 0;
        if (mMediaPlayer == null) {
            videoHeight = 0;
        } else {
            videoHeight = mMediaPlayer._getVideoHeight();
        }
        Logger.d(TAG, "getVideoHeight:" + videoHeight);
        return videoHeight;

    }

    /**
     * 将播放位置设在指定位置（单位为毫秒）。
     *
     * @param msec 开始播放的位置
     */
    @Override
    public void seekTo(int msec) {
        Logger.d(TAG, "seekTo, msec:" + msec);
        if (null != mMediaPlayer) {
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * 获取当前播放位置（毫秒）
     *
     * @return 当前播放位置（毫秒）
     */
    @Override
    public int getCurrentPosition() {
        int result = 0;
        if (mMediaPlayer == null) {
            result = 0;
        } else {
            result = mMediaPlayer.getCurrentPlayPos();
        }
        // Negative positions from the player are clamped, so -1 is returned as 0.
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * 获取视频总长度
     *
     * @return 视频总长度（毫秒）
     */
    @Override
    public int getDuration() {
        int videoDuration = 0;
        if (mMediaPlayer == null) {
            videoDuration = 0;
        } else {
            videoDuration = mMediaPlayer._getDuration();
        }
        // A negative duration is likewise returned as 0.
        if (videoDuration < 0) {
            videoDuration = 0;
        }
        return videoDuration;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    /**
     * 释放当前播放器资源
     */
    @Override
    public void release() {
        Logger.d(TAG, "release");
        // Clears the keep-screen-on flag and unregisters the listeners before closing and dropping
        // the player. After this, methods that check mMediaPlayer do nothing and the getters
        // return 0.
        stayAwake(false);
        updateSurfaceScreenOn();
        unRegisterListeners();
        if (null != mMediaPlayer) {
            mMediaPlayer.close();
            mMediaPlayer = null;
        }
        mSurfaceHolder = null;
        setPlayState(0, false);
    }

    @Override
    public void reset() {
        Logger.d(TAG, "reset()");
        // Turns auto play back on and drops every pending message. This stops callbacks queued for
        // a previous source from being delivered after startPlay begins a new one.
        setAutoPlay(true);
        mListenerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 播放器事件处理Handler回调函数
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.d(TAG, "mListenerHandler,msg:" + msg.what);
        // Runs on the Handler's thread. It returns false, so the Handler's own handleMessage is
        // also invoked afterwards.
        switch (msg.what) {
            case MSG_BUFFERING_UPDATE:
                if (mOnBufferedListener != null) {
                    Log.v(TAG, "buffering_tag type:" + msg.arg2 + " persent:" + msg.arg1);
                    // obj may be null, so the seek flag defaults to false.
                    boolean isSeek =false;
                    if(msg.obj!=null){
                       isSeek = (boolean) msg.obj;
                    }
                    mOnBufferedListener.onBuffered(this, msg.arg2, msg.arg1,isSeek);
                }
                break;
            case MSG_BUFFERING_SIZE:
                if (mOnBufferedListener != null) {
                    mOnBufferedListener.onBufferingSize(this, msg.arg1);
                }
                break;
            case MSG_PREPARED:
                // Sets state 2 before calling the prepared listener, so the listener sees the new
                // state.
                setPlayState(2);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(this);
                }
                Logger.d(TAG, "MSG_PREPARED, mAutoPlay:" + mAutoPlay);
                break;
            case MSG_ERROR_REPORT:
                // On error, the current position is reported once and isTimeReport is set, so stop
                // does not report again. The player is then closed before onError receives the
                // code and segment index.
                if (mOnHarborStaticsListener != null && mMediaPlayer != null) {
                    isTimeReport = true;
                    mOnHarborStaticsListener.onTimeReport(mMediaPlayer.getCurrentPlayPos());
                }
                if (mMediaPlayer != null) {
                    mMediaPlayer.close();
                }
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, msg.arg1, msg.arg2);
                }
                break;
            case MSG_COMPLETE:
                if (mOnHarborStaticsListener != null && mMediaPlayer != null) {
                    // On completion, the reported time is the full duration rather than the
                    // current position. State 5 is set only after the completion listener returns.
                    isTimeReport = true;
                    mOnHarborStaticsListener.onTimeReport(mMediaPlayer._getDuration());
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(this);
                }
                setPlayState(5);
                break;
            case MSG_VIDEO_SIZE_CHANGED:
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
                }
                break;
            case MSG_CATON_ANALYSIS:
                if (mOnCatonAnalysisListener != null) {
                    mOnCatonAnalysisListener.onReportCatonInfo((String) msg.obj);
                }
                break;
            case MSG_DECODE_TYPE_CHANGE:
                if (mDecodeTypeChangeListener != null) {
                    mDecodeTypeChangeListener.onDecodeTypeChange(msg.arg1);
                }
                break;
            case MSG_VIDEO_WILL_PLAY:
                // With auto play on, playback starts here as in start, but without the timer and
                // the playing check. Otherwise state 3 is set, and playback waits for a call to
                // start.
                if (mAutoPlay) {
                    stayAwake(true);
                    if (mMediaPlayer != null) {
                        boolean ret = mMediaPlayer.play();
                        if (ret) {
                            setPlayState(4);
                        }
                    }
                } else {
                    setPlayState(3);
                }
                break;

            default:
                break;
        }
        return false;
    }

    private boolean needStart = false;

    @Override
    public void play(String uri, int start, int videoType, boolean isAsync, int decodeType, int videoSourceType, int proxy) throws IllegalArgumentException, IllegalStateException, IOException {
        if (null != mMediaPlayer) {
            Logger.d(TAG, "play start.");
            mUri = uri;
            mStart = start;
            mVideoType = videoType;
            mDecodeType = decodeType;
            this.isAsync = isAsync;
            needStart = true;
            // Only mode 0 starts right away: the video view is first offered to the build
            // listener, then startPlay runs. In other modes the parameters are only stored.
            if(mMode==0){
                if (mOnVideoViewBuildListener != null && mVideoView != null) {
                    mOnVideoViewBuildListener.onBuild(mVideoView.getVideoView());
                }
                startPlay();
            }

        }
    }
    void startPlay(){
        // Calls reset first, so stale messages are dropped and auto play is on. Then the source,
        // screen-on and one of the two prepare calls follow in that order, since preparing needs
        // the source set.
        reset();
        try {
            setDataSource(mUri, mStart, mVideoType, mDecodeType);
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            setScreenOnWhilePlaying(true);
            Logger.d(TAG, "************isAsync:" + isAsync);
            if (isAsync) {
                prepareAsync(mStart);
            } else {
                prepare(mStart);
            }
            Logger.d(TAG, "************after prepare:" + isAsync);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
