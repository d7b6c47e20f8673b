/*
 * Abstract base for the media players. It holds the player type, mode, auto-play flag and a
 * lock-guarded play state, plus one slot for each kind of listener, filled through the setters.
 * Subclasses implement the media operations (data source, prepare, start, seek, release and so on)
 * and call the stored listeners. setPlayState is the single point where state changes are
 * published to OnStateChangedListener; the is* queries all read the state back through
 * getPlayState.
 */
package com.valravia.player.sdk.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.widget.VideoView;

import java.io.IOException;

/**
 * 通用播放类
 */
public abstract class BasePlayer {
    private static final String TAG = "BasePlayer";

    /**
     * These decode-type values are the ints that PlayerDefinition's mapping methods return, and
     * that getPlayerTypeByDecodeType switches on to choose a subclass.
     */
    public final static int TYPE_SYSTEM = 0;

    public final static int TYPE_PRIVATE = 1;

    public final static int TYPE_DLNA = 2;

    public final static String SCENE_CURRENT_POSITION = "current_position";
    /**
     * The player is stopped
     */
    public static final int STATE_STOPPED = 0;
    /**
     * The player is preparing
     */
    public static final int STATE_PREPARING = 1;
    /**
     * The player is prepared
     */
    public static final int STATE_PREPARED = 2;
    /**
     * The player is paused
     */
    public static final int STATE_PAUSED = 3;
    /**
     * The player is playing
     */
    public static final int STATE_PLAYING = 4;
    /**
     * The player is played complete
     */
    public static final int STATE_COMPLETED = 5;
    /**
     * Video Mode
     */
    public static final int MODE_VIDEO = 0;

    /**
     * MODE_AUDIO
     */
    public static final int MODE_AUDIO = 1;

    /**
     * Set only by subclasses through the protected setType. Until then it keeps the default 0,
     * which equals TYPE_SYSTEM.
     */
    private int mType;

    /**
     * The Player type
     * 播放器类型:TYPE_SYSTEM,TYPE_PRIVATE,TYPE_DLNA
     */
    public int getType() {
        return mType;
    }

    protected void setType(int type) {
        this.mType = type;
    }

    /**
     * 播放器模式
     */
    protected int mMode = MODE_VIDEO;

    /**
     * Guards mPlayState, so that a read in getPlayState and the read-then-write swap in
     * setPlayState never interleave across threads.
     */
    private final Object mPlayStateLock = new Object();

    /**
     * 播放器状态:
     * STATE_STOPPED,STATE_PREPARING,STATE_PREPARED,STATE_PAUSED,STATE_PLAYING,STATE_COMPLETED
     */
    private int mPlayState = STATE_STOPPED;

    /**
     * Every is* helper goes through this locked read rather than touching mPlayState directly.
     */
    public int getPlayState() {
        synchronized (mPlayStateLock) {
            return mPlayState;
        }
    }

    /**
     * 播放器状态改变:
     * STATE_STOPPED,STATE_PREPARING,STATE_PREPARED,STATE_PAUSED,STATE_PLAYING,STATE_COMPLETED
     */
    public void setPlayState(int state) {
        // Delegates with isNotify set to true, so ordinary calls notify the state listener
        // whenever the state actually changes.
        this.setPlayState(state, true);
    }

    /**
     * 播放器状态改变:
     * STATE_STOPPED,STATE_PREPARING,STATE_PREPARED,STATE_PAUSED,STATE_PLAYING,STATE_COMPLETED
     */
    public void setPlayState(int state, boolean isNotify) {
        // The old value is captured and the new one stored in one synchronized block, so each
        // caller compares against the exact state it replaced. The listener is then called outside
        // the lock, so other threads reading the state are not held up during the callback.
        int oldState;
        //获取旧的状态.
        synchronized (mPlayStateLock) {
            oldState = mPlayState;
            mPlayState = state;
        }
        Logger.d(TAG, "mPlayState : " + mPlayState);
        // With isNotify false the state still changes, but no callback happens, even when the
        // value differs.
        if (isNotify) {
            // 如果最终状态没变就不回调了
            if (oldState == state) {
                return;
            }
            // With no listener registered, a change is stored but not reported.
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChanged(this, mPlayState);
            }
        }
    }

    public boolean isPlaying() {
        return getPlayState() == this.STATE_PLAYING;
    }

    public boolean isPreparing() {
        return getPlayState() == this.STATE_PREPARING;
    }
    public boolean isPrepared() {
        return getPlayState() == this.STATE_PREPARED;
    }

    public boolean isPaused() {
        return getPlayState() == this.STATE_PAUSED;
    }

    /**
     * 是否停止
     *
     * @return true, STOPPED or COMPLETE
     */
    public boolean isStopped() {
        // COMPLETED counts as stopped, so after playback finishes both isStopped and isComplete
        // return true.
        return getPlayState() == this.STATE_STOPPED || getPlayState() == this.STATE_COMPLETED;
    }

    /**
     * 是否播放完毕
     */
    public boolean isComplete() {
        return getPlayState() == STATE_COMPLETED;
    }

    /**
     * 设置播放器的播放模式，自动播放和手动播放两种模式
     */
    protected boolean mAutoPlay = true;

    /**
     * 是否自动播放,默认是的
     */
    public void setAutoPlay(boolean autoPlay) {
        // Only stores the flag. mAutoPlay is protected and defaults to true, so subclasses read it
        // directly.
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return this.mAutoPlay;
    }

    /**
     * 设置播放模式
     */
    public void setMode(int mode) {
        // Stores the value without a range check; MODE_VIDEO and MODE_AUDIO are the two defined
        // values, and the mode starts as MODE_VIDEO.
        this.mMode = mode;
    }


    /**
     * 视频宽
     */
    public abstract int getVideoWidth();

    /**
     * 视频高
     */
    public abstract int getVideoHeight();

    /**
     * 视频总时长
     */
    public abstract int getDuration();

    /**
     * 视频当前播放的时间
     */
    public abstract int getCurrentPosition();

    /**
     * 获取音量大小
     */
    public abstract int getVolume();

    /**
     * 播放时屏幕是否保持常亮
     */
    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * 设置显示surface.
     */
    public abstract void setDisplay(SurfaceHolder holder);

    /**
     * 设置音频类型.
     */
    public abstract void setAudioStreamType(int streamMusic);

    /**
     * 设置音量大小.
     */
    public abstract void setVolume(Float valueLeft, Float valueRight);

    /**
     * 设置播放器和数据.
     */
    public abstract void setDataSource(String url, int type, int quality, int decodeType) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * 播放.
     */
    public abstract void play(String url, int type, int decodeType, boolean autoPlay, int vid, int start, int duration) throws IllegalArgumentException, IllegalStateException, IOException;

    /**
     * 准备.
     */
    public abstract void prepare(int position) throws IOException, IllegalStateException;

    /**
     * 异步准备.
     *
     * @see #prepare(int)
     */
    public abstract void prepareAsync(int position) throws IllegalStateException;

    /**
     * 开始.
     */
    public abstract void start() throws IllegalStateException;

    /**
     * 停止.
     */
    public abstract void stop() throws IllegalStateException;

    /**
     * 暂停 .
     */
    public abstract void pause() throws IllegalStateException;

    /**
     * 跳转到某一处进行播放.
     */
    public abstract void seekTo(int secondsOrPosition) throws IllegalStateException;

    /**
     * 重置.
     */
    public abstract void reset();

    /**
     * 释放资源.
     */
    public abstract void release();

    /**
     * 设置播放倍速.
     */
    public abstract boolean setSpeed(float speed);


    /**
     * 播放器的缓冲监听
     */
    protected OnBufferedListener mOnBufferedListener;

    /**
     * 视频加载完成的响应
     */
    protected OnPreparedListener mOnPreparedListener;

    /**
     * 视频播放完成
     */
    protected OnCompletionListener mOnCompletionListener;

    /**
     * 播放状态监听.
     */
    protected OnStateChangedListener mOnStateChangedListener;

    /**
     * 设置视频拖拽响应
     */
    protected OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * 异常响应处理
     */
    protected OnErrorListener mOnErrorListener;

    /**
     * 视频尺寸变化。
     */
    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /**
     * 渲染用的SurfaceView创建监听.
     */
    protected OnVideoViewBuildListener mOnVideoViewBuildListener;

    /**
     * 视频帧渲染监听.
     */
    protected OnRenderVideoFrameLisener mOnRenderVideoFrameLisener;

    /**
     * 卡顿分析.
     */
    protected OnCatonAnalysisListener mOnCatonAnalysisListener;

    /**
     * 解码类型改变的监听.
     */
    protected OnDecodeTypeChangeListener mDecodeTypeChangeListener;

    /**
     * 直播,视频,网络质量监听.
     */
    protected OnHarborStaticsListener mOnHarborStaticsListener;

    /**
     * Reports the current position and duration together with the underlying MediaPlayer and
     * VideoView, for subclasses that hold those objects.
     */
    public interface OnVideoRangeListener{

        void onRange(MediaPlayer mediaPlayer,VideoView videoView,int position,int duration);

    }

    /**
     * Holds one listener at a time, and unRegisterListeners leaves it in place.
     */
    protected OnVideoRangeListener videoRangeListener;

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setOnVideoRangeListener(OnVideoRangeListener lisener){
        videoRangeListener=lisener;
    }

    public interface OnUpdataPositionListener{

        void onUpdataPosition(int newPosition);

    }
    /**
     * Public, so it can be assigned directly as well as through the setter; unRegisterListeners
     * does not clear it.
     */
    public OnUpdataPositionListener updataPositionListener;

    public void setOnUpdataPositionListener(OnUpdataPositionListener lisener){

        updataPositionListener=lisener;
    }

    /**
     * 缓冲监听
     */
    public interface OnBufferedListener {

        /**
         * These codes are passed as the type argument of onBuffered: 0 when buffering starts, 1
         * while it continues, 2 when it ends.
         */
        int TYPE_BUFFER_START = 0;

        int TYPE_BUFFERING = 1;

        int TYPE_BUFFER_END = 2;

        /**
         * Along with the type code, extra carries a subclass-defined value, and isPlaying tells
         * whether playback was running at that moment.
         */
        void onBuffered(BasePlayer player, int type, int extra, boolean isPlaying);


        void onBufferingSize(BasePlayer player,int size);
    }

    /**
     * Only one buffering listener is kept; a new call replaces the previous one.
     */
    public void setOnBufferedListener(OnBufferedListener listener) {
        mOnBufferedListener = listener;
    }

    public interface OnSegmentsChangeInfoListener {
        /**
         * Receives the index of the current segment and the total segment count.
         */
        void onSegChanged(int currentSeg, int count);

        void onUpdateSegmentInfo(int info, String url);

    }

    /**
     * Public like updataPositionListener, and likewise untouched by unRegisterListeners.
     */
    public OnSegmentsChangeInfoListener mOnUpdateSegmentsInfoListener;

    public void setOnSegmentsChangeInfoListener(OnSegmentsChangeInfoListener listener) {
        mOnUpdateSegmentsInfoListener = listener;
    }

    public interface OnCompletionListener {
        /**
         * Subclasses call this with the player itself when playback reaches the end.
         */
        void onCompletion(BasePlayer player);
    }

    /**
     * 播放完成
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(BasePlayer player);
    }

    /**
     * 播放准备完毕
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        // A later call replaces the earlier listener, so only the last one registered receives
        // onPrepared.
        mOnPreparedListener = listener;
    }

    /**
     *  状态回调，播放，停止，暂停，准备好，准备中，完成
     */
    public interface OnStateChangedListener {
        /**
         * Called only from setPlayState, with the player and the new STATE_ constant, and only
         * when the state differs from the previous one and notification was requested.
         */
        void onStateChanged(BasePlayer player, int state);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Not cleared by unRegisterListeners, so it keeps receiving state changes until it is
        // replaced or set to null here.
        mOnStateChangedListener = listener;
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(BasePlayer player);
    }

    /**
     * 拖拽完毕
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        // Single slot; registering a new listener drops the old one.
        mOnSeekCompleteListener = listener;
    }

    public interface OnVideoSizeChangedListener {
        /**
         * Width and height are passed as the subclass reports them.
         */
        void onVideoSizeChanged(BasePlayer player, int width, int height);
    }

    /**
     * 视频尺寸改变
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public interface OnErrorListener {
        /**
         * 返回 true, 应用程序进行错误处理编码
         */
        boolean onError(BasePlayer player, int what, int extra);
    }

    /**
     * 错误监听
     */
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }


    public interface OnVideoViewBuildListener {
        /**
         * 回调创建的surfaceView.
         */
        void onBuild(SurfaceView surfaceView);
    }

    /**
     * 在生成视频的时候,创建了用于渲染的SurfaceView,回调
     */
    public void setOnVideoViewBuildListener(OnVideoViewBuildListener listener) {
        // Subclasses call this listener with the SurfaceView they create for rendering.
        // unRegisterListeners does not clear it.
        mOnVideoViewBuildListener = listener;
    }

    public interface OnRenderVideoFrameLisener {
        /**
         * 进行显示
         */
        void onRenderVideoFrame(Bitmap buffer, Rect rect);
    }

    /**
     * 视频帧渲染监听
     */
    public void setOnRenderVideoFrameLisener(OnRenderVideoFrameLisener listener) {
        mOnRenderVideoFrameLisener = listener;
    }

    public interface OnCatonAnalysisListener {
        /**
         * 上报卡顿信息.
         */
        void onReportCatonInfo(String msg);
    }

    /**
     * 卡顿分析,对卡顿进行统计
     */
    public void setOnCatonAnalysisListener(OnCatonAnalysisListener listener) {
        // Stuttering reports arrive as a single message string through onReportCatonInfo.
        mOnCatonAnalysisListener = listener;
    }

    public interface OnDecodeTypeChangeListener {
        /**
         * 解码类型改变时回调.
         */
        void onDecodeTypeChange(int decodeType);
    }

    /**
     * 播放类型改变,通知业务界面
     */
    public void setOnDecodeTypeChangeListener(OnDecodeTypeChangeListener listener) {
        // Kept apart from unRegisterListeners, so decode-type changes are still delivered after
        // the other listeners are cleared.
        mDecodeTypeChangeListener = listener;
    }

    /**
     * onStartTimer and onStopTimer mark the start and end of a measurement, and onTimeReport
     * delivers its accumulated total.
     */
    public interface OnHarborStaticsListener {
        /**
         * 上报统计时长
         */
        void onTimeReport(int totalTime);

        /**
         * 开始统计
         *
         */
        void onStartTimer();

        /**
         * 结束统计
         */
        void onStopTimer();
    }

    public void setOnHarborStaticsListener(OnHarborStaticsListener parasListener) {
        mOnHarborStaticsListener = parasListener;
    }

    /**
     * 注销监听,将监听字段置为null
     */
    protected void unRegisterListeners() {
        // Clears nine listener slots. The state-changed, decode-type, video-view-build,
        // video-range, position and segment listeners stay registered; to drop those, pass null to
        // their setters or fields.
        mOnBufferedListener = null;
        mOnCatonAnalysisListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnPreparedListener = null;
        mOnRenderVideoFrameLisener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnHarborStaticsListener = null;
    }


}
