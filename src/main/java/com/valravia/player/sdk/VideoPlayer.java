/*
 * Wraps the shared player engine returned by PlayerManager.getInstance() behind one object that
 * forwards playback, seek, definition, language and volume commands, and creates a
 * PlayerDataSource on first use, attaching it to that engine. Construction registers an event
 * listener with the PlayerMessageCenter singleton and installs a Track extra-params provider.
 * Player events then become PlayerMonitor callbacks, statistics calls and a once-per-second
 * playing-time counter published to HarborStatics. Loading results from the data source are
 * filtered and turned into LoadFailure values for the monitor. release() stops playback, drops the
 * data source and undoes those registrations; the static init prepares crash reporting, logging
 * and AppContext.
 */
package com.valravia.player.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.common.CrashReporter;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.sdk.manager.PlayEvent;
import com.valravia.player.sdk.manager.PlayInfo;
import com.valravia.player.sdk.manager.PlayerControl;
import com.valravia.player.sdk.manager.PlayerManager;
import com.valravia.player.sdk.manager.PlayerMessageCenter;
import com.valravia.player.sdk.manager.datasource.DataSource;
import com.valravia.player.sdk.manager.datasource.PlayItem;
import com.valravia.player.sdk.manager.datasource.PlayItemListener;
import com.valravia.player.sdk.manager.datasource.PlayItemUtil;
import com.valravia.player.sdk.manager.datasource.PlayerDataSource;
import com.valravia.player.sdk.setting.PlayerSettings;
import com.valravia.player.sdk.statis.data.TrackStatis;
import com.valravia.player.sdk.statis.harbor.HarborStatics;
import com.valravia.player.sdk.statis.vv.Track;
import com.valravia.player.sdk.utils.ProcessUtils;
import com.valravia.player.sdk.widget.PlayerScreenView;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.model.VodPlayHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器对外接口
 */
public class VideoPlayer {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    /**
     * Filled in the constructor with the PlayerManager singleton, so every VideoPlayer instance
     * drives the same engine; several methods cast it back to PlayerManager, and any other
     * PlayerControl implementation would make those casts throw ClassCastException.
     */
    protected PlayerControl mPlayerControl;
    /**
     * Stays null until ensureDatasource runs from a setDataSource or appendDataSource call, and
     * release() sets it back to null; setCurrentIndex, getLanguages and getDurationByCurrentItem
     * dereference it directly, so they need one of those calls first.
     */
    protected DataSource mDataSource;
    private PlayerMonitor mPlayerMonitor;
    private PlayerScreenView mScreenView;
    /**
     * Read only when ensureDatasource creates the data source, so it must be set before the first
     * setDataSource or appendDataSource call; setting it later does not reach a data source that
     * already exists.
     */
    private PlayerDataRequest mPlayDataRequestLilstener;
    /**
     * Like the request hook, it is handed over only when the data source is created, so a later
     * call to setPlayerLocalData leaves an existing data source unchanged.
     */
    private PlayerLocalData mPlayerLocalData;
    /**
     * Called from playitemInternal after the monitor, each time the data source reports a change
     * of play item.
     */
    private PlayItemListener mPlayItemListener;

    /**
     * Consulted by the Track provider's getFrom and getFromNo; when it is absent or returns an
     * empty or non-positive value, those methods fall back to defaults.
     */
    private ExtraParamsListener mExtraParamsListener;
    private final Context mContext;
    /**
     * Overwritten with "HOME_RECOMMEND_VV" by getFrom whenever no ExtraParamsListener is set.
     */
    private String vvFrom = "";
    /**
     * Nothing in this class assigns it after declaration, so getFromNo falls back to 0.
     */
    private int vvFromNo = 0;

    /**
     * Set by changeDefinition before the engine switches, and cleared once the next
     * PE_STATE_PREPARED is handled; while it is set, PE_MSG_QUALITY_INFO also calls
     * Track.onChangeVideoQualityStart.
     */
    boolean isVideoQualityChangedByUser = false;
    boolean isVideoLanguageChangedByUser = false;

    private PlayInfo curPlayInfo = null;
    /**
     * The first non-advert PLAYING state that has play info calls TrackStatis.playStart, and each
     * later one calls playContinue; the flag is only ever set to false here, so playStart happens
     * at most once per VideoPlayer.
     */
    private boolean isFirstPlayVideo = true;
    // 是否由用户来行使发送VV begin消息
    private boolean isSendVVBeginByUser = false;
    // 是否由用户来行使发送VV end消息
    private boolean isSendVVEndByUser = false;
    // vv begin 是否已发送
    private boolean vvBeginIsSend;
    /**
     * Set together with isSendVVEndByUser by setVVEndIsSendByUser; isSend true there also sets
     * mIsSendVV to true, while setVVBeginIsSendByUser with true sets it to false.
     */
    private boolean vvEndIsSend;
    private boolean mIsSendVV;

    // 广告是否播放完成标识
    private boolean isAdPlayComplete = true;

    /**
     * The context is kept for the data source and for the settings setters, which throw
     * NullPointerException through assetNullContext if it is null.
     */
    public VideoPlayer(Context context) {
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mPlayerControl = PlayerManager.getInstance();
        // Because the engine is shared, this replaces whatever context an earlier VideoPlayer gave
        // it.
        mPlayerControl.setContext(mContext);
        // The singleton message center keeps this listener, and through it this VideoPlayer, until
        // release() unregisters it; each registered instance receives the engine's events.
        PlayerMessageCenter.getInstance().register(mOnEventListener);
        // Installs the Track provider that reads position, duration, state and definition from
        // mPlayerControl on demand; release() removes it again.
        initStatisticsParameter();
        // 初始化播放器配置信息
        AppContext.getInstance().updatePlayerConfig();
    }

    /**
     * 设置播放器事件监听
     * 
     * @param playerMonitor 播放器监听事件
     */
    public void setPlayerMonitor(PlayerMonitor playerMonitor) {
        // May be null; every callback below checks it before use, so events are dropped when no
        // monitor is set.
        mPlayerMonitor = playerMonitor;
    }

    /**
     * 设置播放器网络请求
     * 
     * @param playerDataRequest 播放器数据请求
     */
    public void setPlayerDataRequest(PlayerDataRequest playerDataRequest) {
        mPlayDataRequestLilstener = playerDataRequest;
    }

    /**
     * 设置播放器本地数据访问
     * 
     * @param localData 播放器本地数据访问
     */
    public void setPlayerLocalData(PlayerLocalData localData) {
        mPlayerLocalData = localData;
    }

    public void setPlayerItemListener(PlayItemListener playerItemlistener) {
        mPlayItemListener = playerItemlistener;
    }

    /**
     * 设置统计的额外参数
     * 
     * @param extraParamsListener 参数内容
     */
    public void setExtraParamsListener(ExtraParamsListener extraParamsListener) {
        mExtraParamsListener = extraParamsListener;
    }

    /**
     * 事件监听
     */
    private final PlayEvent.OnEventListener mOnEventListener = new PlayEvent.OnEventListener() {

        // Creates a daemon Timer on first use and schedules one MyTimerTask, first run after 500
        // ms and then every 1000 ms; later calls only clear isPaused, so repeated starts never
        // stack tasks. Example: started and never paused, the task has run at 0.5, 1.5, 2.5 and
        // 3.5 s, so totolTime is 4 after 3.5 s.
        @Override
        public void onStartTimer() {
            if (timer == null) {
                timer = new Timer(true);
            }
            if (mMyTimerTask == null) {
                isPaused = false;
                mMyTimerTask = new MyTimerTask();
                timer.schedule(mMyTimerTask, 500, 1000);
            }

            isPaused = false;
        }

        @Override
        public void onStopTimer() {
            // Only stops counting: the timer keeps firing, and MyTimerTask skips the increment
            // while isPaused is true.
            isPaused = true;

        }
        // Ends a counting session and reports the resume position, in whole seconds, to the static
        // PlayerView listener, then calls HarborStatics.LastTimeInfoReport.
        @Override
        public void onTimeReport(int position) {

            // A cancelled java.util.Timer cannot schedule again, so both fields are nulled, which
            // makes the next onStartTimer build a new timer and task instead of reusing dead ones.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mMyTimerTask != null) {
                mMyTimerTask.cancel();
                mMyTimerTask = null;

            }
            // Resets only the local counter; HarborStatics.totolLenth is not touched here and
            // keeps the last published count.
            totolTime = 0;
            getCurrentItem();
            // The play history is built only when the static listener on PlayerView is set and a
            // current item exists.
            if ( PlayerView.playerControllerClickListener != null) {
                PlayItemBuilder builder = getCurrentItem();
                if (builder != null) {
                    VodPlayHistory vodPlayHistory = new VodPlayHistory();
                    vodPlayHistory.vod_id = builder.getVid();
                    vodPlayHistory.section_id = builder.getSectionId();
                    vodPlayHistory.title = builder.getTitle();
                    vodPlayHistory.index = builder.getIndex();
                    // Integer division drops the milliseconds, e.g. a position of 65432 ms is
                    // stored as "65".
                    vodPlayHistory.play_pos =  String.valueOf(position / 1000);
                    PlayerView.playerControllerClickListener.onPlayHistoryPos(vodPlayHistory);
                }

            }
            HarborStatics.LastTimeInfoReport();


        }

        @Override
        public void onNotify(int type, int extra) {
            // The first argument selects the event; extra is used only by the advert countdown
            // cases, which pass it to the screen view unchanged.
            switch (type) {
                case PlayEvent.PE_MSG_STATE_CHANGED:
                    // 播放状态变化
                    playEventPEMsgChanged();
                    break;
                case PlayEvent.PE_MSG_QUALITY_INFO:
                    if (isVideoQualityChangedByUser) {
                        // 发送数据统计切换清晰度开始
                        Track.onChangeVideoQualityStart();
                    }
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onDefinitionChanged();
                    }
                    break;
                case PlayEvent.PE_MSG_SKIP_HEADER:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onSkipHeader();
                    }
                    break;
                case PlayEvent.PE_MSG_SKIP_TAIL:
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onSkipTail();
                    }
                    break;
                case PlayEvent.PE_MSG_UPDATE_PROGRESS: {
                    // 播放进度更新
                    int duration = mPlayerControl.getDuration();
                    // While the engine reports a duration of 0 or less (not yet known), no
                    // progress update is sent.
                    if (duration > 0) {
                        int currentPosition = mPlayerControl.getCurrentPosition();
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onProgressUpdated(currentPosition, duration);
                        }
                    }
                    break;
                }
                case PlayEvent.PE_MSG_COMPLETE:
                    // 发送vv end消息
                    Track.isCompleted = true;
                    sendOnVVEndOnComplete();

                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onComplete();
                    }
                    break;
                case PlayEvent.PE_MSG_OVER:
                    if (mPlayerMonitor != null) {
                        // Converts the current PlayItem with PlayItemUtil.valueOf; this reads
                        // mDataSource, which exists once a data source has been set.
                        mPlayerMonitor.onPlayOver(PlayItemUtil.valueOf(mDataSource.getCurrentItem()));
                    }
                    break;
                case PlayEvent.PE_MSG_AD_COUNT_DOWN:
                    // 广告显示
                    if (mScreenView != null) {
                        mScreenView.updateCountDown(type, extra);
                    }
                    break;
                case PlayEvent.PE_MSG_AD_START:
                    // 广告显示
                    isAdPlayComplete = false;
                    break;
                case PlayEvent.PE_MSG_AD_COMPLETE:
                    // 广告显示
                    isAdPlayComplete = true;
                    if (mScreenView != null) {
                        mScreenView.updateCountDown(type, extra);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int type, int extra) {
            Logger.d(TAG, "onError, type : " + type + " ,extra : " + extra);
            // Unmatched types keep UNKNOWN; extra is logged but not passed to the monitor.
            PlayerError error = PlayerError.UNKNOWN;

            switch (type) {
                case PlayEvent.ERROR_TYPE_UNKNOWN:
                    error = PlayerError.UNKNOWN;
                    break;
                case PlayEvent.ERROR_TYPE_PLAYER:
                    error = PlayerError.INTERNAL;
                    // Only the player-internal error type runs the VV begin hook before the
                    // monitor is told.
                    sendVVBeginWhenOnError();
                    break;
                case PlayEvent.ERROR_TYPE_NETWORK:
                    error = PlayerError.NETWORK;
                    break;
                case PlayEvent.ERROR_TYPE_FILESYSTEM:
                    error = PlayerError.FILESYSTEM;
                    break;
                case PlayEvent.ERROR_TYPE_NO_NETWORK:
                    error = PlayerError.NONETWORK;
                    break;
                default:
                    break;
            }

            if (mPlayerMonitor != null) {
                mPlayerMonitor.onError(error);
            }
        }

        @Override
        public void onDecodeTypeChanged(final boolean hard, final int userAction,
                final int actionResult) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onDecodeChanged(hard, userAction, actionResult);
            }
        }

        @Override
        public void onBuffering(int internetSpeed, boolean enough, int bufferingPercent) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onBuffering(internetSpeed, enough, bufferingPercent);
            }
        }

        @Override
        public void onBufferingSize(int bufferingSize) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onBufferingSize(bufferingSize);
            }
        }
    };

    private void sendVVBeginWhenOnError() {
    }

    /**
     * The timer thread's task together with onStartTimer, onStopTimer and onTimeReport share these
     * timer fields.
     */
    private MyTimerTask mMyTimerTask;

    private Timer timer;

    /**
     * Counting switch for MyTimerTask; it is unrelated to the isPaused() method, which reads the
     * engine state.
     */
    public boolean isPaused = false;

    private int totolTime = 0;

    /**
     * Runs on the Timer's background thread; each tick while not paused adds one and publishes the
     * running total to HarborStatics.totolLenth, so the value counts roughly whole seconds of
     * unpaused time.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            if (!isPaused) {
                totolTime++;
                HarborStatics.totolLenth = totolTime;
            }
        }
    }

    /**
     * PE消息处理
     */
    private void playEventPEMsgChanged() {
        // The state is read from the engine at the moment of handling rather than carried in the
        // event, so the branch reflects the latest state.
        int state = mPlayerControl.getState();
        Logger.d(TAG, "playEventPEMsgChanged, STATE: " + state);
        switch (state) {
            case PlayEvent.PE_STATE_PREPARING:
                // 准备中
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onPreparing();
                }

                if (isAdPlayComplete && !isVideoQualityChangedByUser
                        && !isVideoLanguageChangedByUser) {
                }

                break;

            case PlayEvent.PE_STATE_PREPARED:
                // 准备完成
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onPrepared();
                }
                // The branches that follow check whether an advert is playing, so main-content
                // statistics are not mixed with advert playback.
                if (mPlayerControl != null && !mPlayerControl.isAdvertInPlayback()) {
                    if (TrackStatis.canDataStatis()) {
                    }
                }

                if (isVideoQualityChangedByUser) {
                }

                if (mPlayerControl.isAdvertInPlayback()) {
                }
                // The monitor's onPrepared runs before the VV begin hook, and the user-change
                // flags are cleared only after both.
                sendVVBeginOnPrepared();

                // Clearing here limits each user change to one prepare cycle; later quality events
                // that the user did not cause then skip Track.onChangeVideoQualityStart.
                if (isVideoQualityChangedByUser) {
                    isVideoQualityChangedByUser = false;
                }
                if (isVideoLanguageChangedByUser) {
                    isVideoLanguageChangedByUser = false;
                }
                break;

            case PlayEvent.PE_STATE_PLAYING:
                // 播放中
                if (mPlayerMonitor != null) {
                    // The monitor hears about every PLAYING state, advert or not; only the
                    // statistics below are limited to the main video.
                    mPlayerMonitor.onPlay();
                }

                // 只有在播放正片的时候才发送数据统计
                if (!mPlayerControl.isAdvertInPlayback()) {

                    // 开始数据统计
                    Track.play();
                    // 获取当前的播放信息
                    PlayInfo playInfo = mPlayerControl.getCurrentPlayInfo();
                    if (playInfo != null) {
                        int quality = playInfo.getIntFromKey("quality");
                        // Formatted with the default locale to two decimals, e.g. 1.5f becomes
                        // "1.50", or "1,50" in locales that use a decimal comma.
                        float duration = playInfo.mStartPlayTime;
                        Logger.d(TAG, "PE_STATE_PLAYING isFirstPlayVideo " + isFirstPlayVideo);
                        if (isFirstPlayVideo) {
                            TrackStatis.playStart(String.valueOf(playInfo.playCode),
                                    String.valueOf(quality), String.format(Locale.getDefault(),
                                            "%.2f", Float.valueOf(duration)));
                            isFirstPlayVideo = false;
                        } else {
                            TrackStatis.playContinue(String.valueOf(playInfo.playCode));
                        }
                    }
                }
                break;

            case PlayEvent.PE_STATE_PAUSED:
                // 暂停
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onPause();
                }
                if (!mPlayerControl.isAdvertInPlayback()) {
                }
                break;
            // playEnd is sent only for non-advert playback when TrackStatis allows statistics; the
            // VV end hook and the monitor's onStop run in every case.
            case PlayEvent.PE_STATE_STOPED:
                // 停止数据统计
                if (mPlayerControl != null && !mPlayerControl.isAdvertInPlayback()) {
                    if (TrackStatis.canDataStatis()) {
                        TrackStatis.playEnd();
                    }
                }
                sendVVEndOnStop();
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onStop();
                }
                break;
            default:
                break;
        }
    }

    private void sendVVEndOnStop() {
    }

    private void sendVVBeginOnPrepared() {
    }

    private void sendOnVVEndOnComplete() {
    }

    /**
     * 设置播放参数变量
     */
    private void setIGetExtraParams4TrackVV() {
        // Track pulls values through this callback when it needs them, so each getter reads live
        // engine state; release() clears it with null.
        Track.setIGetExtraParams(new Track.IGetExtraParams() {

            @Override
            public String getSidParams() {
                StringBuffer buf = new StringBuffer();
                if (mPlayerControl == null) {
                    Logger.d(TAG, "getSidParams mPlayerControl is null");
                    return buf.toString();
                }
                PlayInfo playInfo = mPlayerControl.getCurrentPlayInfo();
                if (playInfo == null) {
                    Logger.d(TAG, "getSidParams playInfo is null");
                    return buf.toString();
                }
                return buf.toString();
            }

            @Override
            public int getVideoFormat() {
                // -1 stands for no definition when there is no engine.
                return mPlayerControl != null ? mPlayerControl.getCurrentDefinition() : -1;
            }

            @Override
            public boolean isVideoPlaying() {
                return mPlayerControl != null
                        && mPlayerControl.getState() == PlayEvent.PE_STATE_PLAYING;
            }

            @Override
            public int getCurPosition() {
                return mPlayerControl != null ? mPlayerControl.getCurrentPosition() : 0;
            }

            @Override
            public String getFrom() {
                if (mExtraParamsListener != null) {
                    String value = mExtraParamsListener.getFrom();
                    if (TextUtils.isEmpty(value)) {
                        Logger.d(TAG, "getFrom default value.");
                        return "HOME_RECOMMEND_VV";
                    }
                    return value;
                } else {
                    vvFrom = "HOME_RECOMMEND_VV";
                }
                return vvFrom != null ? vvFrom : "";
            }

            @Override
            public int getFromNo() {
                if (mExtraParamsListener != null) {
                    int value = mExtraParamsListener.getFromNo();
                    if (value <= 0) {
                        Logger.d(TAG, "getFromNo default value.");
                        return vvFromNo;
                    }
                    return value;
                }
                return vvFromNo;
            }

            @Override
            public int getVideoDuration() {
                return mPlayerControl != null ? mPlayerControl.getDuration() : 0;
            }
        });
    }

    /**
     * 设置历史播放位置
     * 
     * @param second
     */
    public void setHistoryPosition(int second) {
        ((PlayerManager) mPlayerControl).setHistoryPosition(second);
    }

    public int getHistoryPosition() {
        // Relies on mPlayerControl being the PlayerManager singleton set in init.
        return ((PlayerManager) mPlayerControl).getHistoryPosition();
    }

    /**
     * 设置播放View
     * 
     * @param screen 播放View
     */
    public void setScreenView(PlayerScreenView screen) {
        // A null screen is ignored and any earlier screen stays attached.
        if (screen == null || mPlayerControl == null) {
            Logger.d(TAG, "screen is null");
            return;
        }
        mScreenView = screen;
        // The screen becomes the engine's video view build listener, and release() detaches it
        // again with null.
        mPlayerControl.setOnVideoViewBuildListener(screen);
        // Clicks on the video surface reach the monitor only if one is set at the time of the
        // click.
        mScreenView.setOnVideoClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onVideoClick();
                }
            }
        });
    }

    /**
     * 设置播放倍速
     * 
     * @param speed
     */
    public void setPlaySpeed(float speed) {
        mPlayerControl.setSpeed(speed);
    }

    /**
     * 设置水印
     * 
     * @param resViewName 资源名称
     */
    public void setWaterMark(String resViewName) {
        // Needs setScreenView to have run; otherwise the call only logs an error.
        if (mScreenView != null) {
            mScreenView.setWarterMarkResName(resViewName);
        } else {
            Logger.e(TAG, "setWaterMark mScreenView is null.");
        }
    }

    /**
     * 设置播放比例 (非全屏播放时有效)
     * 
     * @param width width
     * @param height height
     */
    public void setPlayerScreenPercent(int width, int height) {
        // Like the watermark, the ratio needs an attached screen view and is otherwise only
        // logged.
        if (mScreenView != null) {
            mScreenView.setScreenPercent(width, height);
        } else {
            Logger.e(TAG, "setPlayerScreenPercent mScreenView is null.");
        }
    }

    /**
     * 设置播放比例 (非全屏播放时有效)
     * 
     * @param screenId ID
     */
    public void setPlayerScreenPercent(int screenId) {
        if (mScreenView != null) {
            mScreenView.setScreenPercent(screenId);
        } else {
            Logger.e(TAG, "setPlayerScreenPercent mScreenView is null.");
        }
    }

    /**
     * 设置是否开启播放器日志
     * 
     * @param flag true 开启
     */
    public void setPlayerLog(boolean flag) {
        mPlayerControl.setPlayerLog(flag);
    }

    private void sendVVBeginOnLoadingFailed(String what) {
    }

    public void playOrPause() {
        mPlayerControl.playOrPause();
    }

    public void play() {
        mPlayerControl.play();
    }
    
    public void start2PlayFromPos(int pos) {
         mPlayerControl.start2PlayFromPos(pos);
    }

    public void pause() {
        // The engine pauses first, then the data source if one has been created.
        mPlayerControl.pause();

        if (mDataSource != null) {
            mDataSource.pause();
        }
    }

    /**
     * 播放下一集
     */
    public void next() {
        mPlayerControl.next(true);
    }

    /**
     * 播放上一集
     */
    public void previous() {
        mPlayerControl.previous();
    }

    public void stop(boolean tip) {
        Logger.d(TAG, "show error view and stop resumable :" + tip);
        // The second argument is always false here; release() calls the same method with both
        // false.
        mPlayerControl.stop(tip, false);
    }

    public void release() {
        Logger.d(TAG, "release");
        // Steps run in this order: stop the engine, detach the view listener, release and detach
        // the data source, then unregister events and clear both statistics hooks. A later
        // setDataSource builds a new data source, but events are no longer delivered to this
        // instance.
        mPlayerControl.stop(false, false);
        mPlayerControl.setOnVideoViewBuildListener(null);

        if (mDataSource != null) {
            mDataSource.release();
            mDataSource = null;
            // The engine is shared, so it is pointed away from the released data source here.
            mPlayerControl.setDataSource(null);
        }

        PlayerMessageCenter.getInstance().unRegister(mOnEventListener);
        Track.setIGetExtraParams(null);
        TrackStatis.setStatisData(null);
    }

    public VideoInfo.LanguageBean getCurrentLanguage() {
        return mDataSource != null ? mDataSource.getLanguage() : null;
    }

    public List<VideoInfo.LanguageBean> getLanguages() {
        return mDataSource != null ? mDataSource.getCurrentItem().getLanguages() : null;
    }

    /**
     * 切换清晰度
     * 
     * @param definition 切换清晰度
     */
    public void changeDefinition(int definition) {
        // The flag is set before the engine call so events raised during the switch already see
        // it.
        isVideoQualityChangedByUser = true;
        mPlayerControl.changeDefinition(definition);
    }

    /**
     * 切换语言
     * 
     * @param language 待切换语言
     */
    public void changeLanguage(VideoInfo.LanguageBean language) {
        isVideoLanguageChangedByUser = true;
        mPlayerControl.changeLanguage(language);
    }

    public void playIndex(int index) {
        Logger.d(TAG, "index:" + index);
        // Completion is reported only when leaving a playing, preparing or paused video for a
        // non-zero index; playIndex(0) never reports it.
        if (isVideoState() && index != 0) {
            // 之前的视频播放完毕
            Track.onPlayComplite();
        }
        mPlayerControl.playIndex(index);
    }

    /**
     * seek事件 SeekBar调用
     * 
     * @param whereto 拖动到的位置
     * @return
     */
    public boolean seekTo(int whereto) {
        return mPlayerControl.seekTo(whereto);
    }

    /**
     * 快进操作
     * 
     * @param time
     * @return
     */
    public boolean fastForward(int time) {
        return mPlayerControl.fastForward(time);
    }

    /**
     * 快退操作
     * 
     * @param time
     * @return
     */
    public boolean fastBackward(int time) {
        return mPlayerControl.fastBackward(time);
    }

    /**
     * 调节音量
     * 
     * @param flag
     * @return
     */
    public int adjustVolumn(boolean flag) {
        return mPlayerControl.adjustVolumn(flag);
    }

    /**
     * 是否可以暂停
     * 
     * @return
     */
    public boolean canPause() {
        return mPlayerControl.canPause();
    }

    /**
     * 是否可以快进
     * 
     * @return
     */
    public boolean canSeekForward() {
        return mPlayerControl.canSeekForward();
    }

    /**
     * 是否可以快退
     * 
     * @return
     */
    public boolean canSeekBackward() {
        return mPlayerControl.canSeekBackward();
    }

    public int getCurrentPosition() {
        return mPlayerControl.getCurrentPosition();
    }

    /**
     * 文件时长，毫秒
     * 
     * @return
     */
    public int getDuration() {
        return mPlayerControl.getDuration();
    }
    public int getDurationByCurrentItem() {
        // Parses the item's duration string; a null or non-numeric value throws inside the try, is
        // printed, and leaves 0. Example: "5400" yields 5400, "" yields 0.
        int sumDuration=0;
        PlayItem currentItem=mDataSource.getCurrentItem();
        if(currentItem!=null){
            try{
                sumDuration=Integer.parseInt(currentItem.getDuration());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return sumDuration;
    }


    /**
     * 当前清晰度
     * 
     * @return
     */
    public int getCurrentDefinition() {
        return mPlayerControl.getCurrentDefinition();
    }

    /**
     * 获取支持的清晰度
     * 
     * @return
     */
    public List<Integer> getSupportDefinitions() {
        return mPlayerControl.getSupportDefinitions();
    }

    /**
     * 当前方式是否是广告视屏的播放方式
     * 
     * @return
     */
    public boolean isAdvertInPlayback() {
        return mPlayerControl.isAdvertInPlayback();
    }

    public boolean isPlaybackState() {
        // True for PLAYING or PREPARING; isVideoState below also counts PAUSED.
        return (mPlayerControl.getState() == PlayEvent.PE_STATE_PLAYING || mPlayerControl.getState() == PlayEvent.PE_STATE_PREPARING);
    }

    public boolean isVideoState() {
        return (mPlayerControl.getState() == PlayEvent.PE_STATE_PLAYING
                || mPlayerControl.getState() == PlayEvent.PE_STATE_PREPARING || mPlayerControl
                .getState() == PlayEvent.PE_STATE_PAUSED);
    }

    /**
     * Same check as isPause(); both read the engine state, not the isPaused field.
     */
    public boolean isPaused() {
        return mPlayerControl.getState() == PlayEvent.PE_STATE_PAUSED;
    }

    public boolean isPause() {
        return mPlayerControl.getState() == PlayEvent.PE_STATE_PAUSED;
    }

    /**
     * 当前播放的解码类型 硬解 or 软解
     * @return
     */
    public int getDecodeType() {
        return mPlayerControl.getDecodeType();
    }

    /**
     * 设置播放数据源
     * 
     * @param builder 播放数据
     * @param play 是否播放
     */
    public void setDataSource(PlayItemBuilder builder, boolean play) {
        Logger.d(TAG, "setDataSource.");
        // Creates and wires the data source if needed and attaches it to the engine before the
        // builder is handed over.
        ensureDatasource();
        mDataSource.setDataSource(builder, play);
    }

    /**
     * 设置播放数据源
     * 
     * @param list 播放数据List
     * @param currentIndex 播放index
     */
    public void setDataSource(ArrayList<PlayItemBuilder> list, int currentIndex) {
        Logger.d(TAG, "setDataSource. index : " + currentIndex);
        ensureDatasource();
        mDataSource.setPlayList(list, currentIndex);
    }

    /**
     * 设置当前的播放视频
     * 
     * @param index 视屏索引
     */
    public void setCurrentIndex(int index) {
        // Does not call ensureDatasource, so a data source must already exist.
        mDataSource.setCurrentIndex(index);
    }

    /**
     * 追加播放数据到播放队列
     * 
     * @param builder 播放数据
     */
    public void appendDataSource(PlayItemBuilder builder) {
        ensureDatasource();
        mDataSource.appendPlayList(builder);
    }

    /**
     * 追加播放数据到播放队列
     * 
     * @param list 播放队列
     */
    public void appendDataSource(ArrayList<PlayItemBuilder> list) {
        ensureDatasource();
        mDataSource.appendPlayList(list);
    }

    /**
     * 视屏列表
     * 
     * @return
     */
    public ArrayList<PlayItemBuilder> getVideoList() {
        // Null when no data source exists yet; otherwise the items are converted to builders.
        ArrayList<PlayItemBuilder> builderList = null;
        if (mDataSource != null) {
            ArrayList<PlayItem> list = mDataSource.getVideoList();
            builderList = PlayItemUtil.itemsToBuilders(list);
        }
        return builderList;
    }

    /**
     * 当前的视屏
     * 
     * @return
     */
    public PlayItemBuilder getCurrentItem() {
        // Null when no data source exists yet; otherwise the current PlayItem is converted with
        // toBuilder.
        PlayItemBuilder builder = null;

        if (mDataSource != null) {
            PlayItem item = mDataSource.getCurrentItem();
            builder = item.toBuilder();
        }

        return builder;
    }

    /**
     * Synchronized on this instance, so two threads cannot both create a data source. The
     * listeners and hooks are wired only on creation, but the engine is re-pointed at this data
     * source on every call, which matters because the engine may be shared with another
     * VideoPlayer.
     */
    private synchronized void ensureDatasource() {
        if (mDataSource == null) {
            Logger.d(TAG, "ensureDatasource : datasource == null");
            mDataSource = new PlayerDataSource(mContext);
            mDataSource.setOnLoadingstateListener(mLoadingStateListener);
            mDataSource.setPlayItemlistener(playitemInternal);
            mDataSource.setPlayerDataRequest(mPlayDataRequestLilstener);
            mDataSource.setPlayerLocalData(mPlayerLocalData);
        } else {
            Logger.d(TAG, "ensureDatasource : datasource != null");
        }
        mPlayerControl.setDataSource(mDataSource);
    }

    /**
     * Forwards data-source loading results to the monitor, but only for PLAYINFO and NEXTPREVIOUS
     * loads; notifyNextPreviousState is passed on without that filter.
     */
    private final DataSource.LoadingStateListener mLoadingStateListener = new DataSource.LoadingStateListener() {

        private boolean needNotify(BizzType type) {
            return type == BizzType.PLAYINFO || type == BizzType.NEXTPREVIOUS;
        }

        @Override
        public void onStartLoading(BizzType loadingType) {
            if (needNotify(loadingType)) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onStartLoading();
                }
            }
        }

        @Override
        public void onLoadingComplete(BizzType loadingType, Object in) {
            if (needNotify(loadingType)) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onLoadSuccess();
                }
            }
        }

        @Override
        public void onLoadingFailed(BizzType loadingType, int errorType, int what, String in) {
            Logger.d("dev_user", "onLoadingFailed errorType : " + errorType + " errorCode : "
                    + what + " errorMessage : " + in + " ,vvBeginIsSend : " + vvBeginIsSend
                    + " ,isSendVVBeginByUser : " + isSendVVBeginByUser);
            if (!needNotify(loadingType)) {
                Logger.d(TAG, "onLoadingFailed don't notify");
                return;
            }

            // Unlisted codes stay OTHER. Example: 4006 becomes UNREACHED; 4002, 4003 and 4008 all
            // become NETWORK_FAILED; 4020 becomes PLAY_CONTROL and also runs the VV begin hook
            // with the message.
            LoadFailure failure = LoadFailure.OTHER;
            switch (errorType) {
                case 4002:
                case 4003:
                case 4008:
                    failure = LoadFailure.NETWORK_FAILED;
                    break;
                case 4006:
                    failure = LoadFailure.UNREACHED;
                    break;
                case 4007:
                    failure = LoadFailure.NEXT_NOT_EXIST;
                    break;
                case 4012:
                    failure = LoadFailure.PREVIOUS_NOT_EXIST;
                    break;
                case 4030:
                    failure = LoadFailure.NONETWORK;
                    break;
                case 4020:
                    failure = LoadFailure.PLAY_CONTROL;
                    sendVVBeginOnLoadingFailed(in);
                    break;
                default:
                    break;
            }
            // The monitor receives the mapped failure together with the raw code and message.
            if (mPlayerMonitor != null) {
                Logger.d("dev_user", "PlayerMonitor is null,  failure:" + failure + "code "
                        + what);
                mPlayerMonitor.onLoadFail(failure, what, in);
                return;
            } else {
                Logger.d("PlayerMonitor is null,  failure:" + failure);
            }

        }

        @Override
        public void notifyNextPreviousState(boolean previous, boolean next) {
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPreviousNextStateChange(previous, next);
            }
        }
    };
    /**
     * Fans out play-item changes from the data source, first to the monitor and then to the
     * listener set through setPlayerItemListener.
     */
    private final PlayItemListener playitemInternal = new PlayItemListener() {

        @Override
        public void onPlayItemChanged(PlayItemBuilder builder, int index) {
            Logger.d("PlayerMonitor", "playitemInternal:onPlayItemChanged");
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPlayItemChanged(builder, index);
            }
            if (mPlayItemListener != null) {
                mPlayItemListener.onPlayItemChanged(builder, index);
            }
        }
    };

    /**
     * @see com.valravia.player.sdk.setting.PlayerSettings#setNeedSkipHeader(android.content.Context,
     *      boolean)
     */
    public void setNeedSkipHeader(boolean value) {
        // Throws NullPointerException when the constructor was given a null context, before
        // anything is stored.
        assetNullContext();
        PlayerSettings.setNeedSkipHeader(mContext, value);
    }

    /**
     * @see com.valravia.player.sdk.setting.PlayerSettings#setNeedSkipTail(android.content.Context,
     *      boolean)
     */
    public void setNeedSkipTail(boolean value) {
        assetNullContext();
        PlayerSettings.setNeedSkipTail(mContext, value);
    }

    /**
     * @see com.valravia.player.sdk.setting.PlayerSettings#setNeedAutoNext(android.content.Context,
     *      boolean)
     */
    public void setNeedAutoNext(boolean value) {
        assetNullContext();
        PlayerSettings.setNeedAutoNext(mContext, value);
    }

    /**
     * @see com.valravia.player.sdk.setting.PlayerSettings#setPreferDefinition(int)
     */
    public void setPreferDefinition(int definition) {
        // Accepts 1 to 5 inclusive; e.g. 0 or 6 throws IllegalArgumentException and nothing is
        // stored.
        if (definition < 1 || definition > 5) {
            throw new IllegalArgumentException("Invalid deinition value");
        }
        PlayerSettings.setPreferDefinition(definition);
    }

    /**
     * @see com.valravia.player.sdk.setting.PlayerSettings#setNeedContinuePlay(boolean)
     */
    public void setNeedContinuePlay(boolean value) {
        PlayerSettings.setNeedContinuePlay(value);
    }

    /**
     * 断言是否为空Context
     */
    private void assetNullContext() {
        if (mContext == null) {
            throw new NullPointerException("context未初始化, 调用[init(Context)]");
        }
    }

    /**
     * 初始化统计变量
     */
    private void initStatisticsParameter() {
        setIGetExtraParams4TrackVV();
    }

    /**
     * 播放前异常上报
     * 
     * @param statisVid 统计vid
     * @param playCode 系列集数id
     */
    public void sendVVBegin4Error(String statisVid, String playCode) {
    }

    /**
     * 设置暂停广告显示数据
     * 
     * @param adInfo
     */
    public void setPauseAdvertShowData(AdInfo adInfo) {
        // Uses the same PlayerManager cast as the history position methods.
        if (mPlayerControl != null) {
            ((PlayerManager) mPlayerControl).setAdImage(adInfo);
        }
    }

    /**
     * Once called, isSendVVBeginByUser stays true, since nothing in this class sets it back;
     * isSend true also clears mIsSendVV.
     */
    public void setVVBeginIsSendByUser(boolean isSend) {
        Logger.d(TAG, "setVVBeginIsSendByUser isSend : " + isSend);
        vvBeginIsSend = isSend;
        isSendVVBeginByUser = true;

        if (isSend) {
            mIsSendVV = false;
        }
    }

    /**
     * Mirrors the begin setter: it marks the end message as user-owned, and isSend true sets
     * mIsSendVV.
     */
    public void setVVEndIsSendByUser(boolean isSend) {
        Logger.d(TAG, "setVVEndIsSendByUser isSend : " + isSend);
        vvEndIsSend = isSend;
        isSendVVEndByUser = true;

        if (isSend) {
            mIsSendVV = true;
        }
    }

    public static void setPrivatePlayer(boolean isPrivate) {

        // Static, so it changes the shared AppContext for every VideoPlayer; it does nothing when
        // no instance is available.
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().setPrivatePlayer(isPrivate);
        }

    }

    /**
     * Initialises process-wide services in order: crash handler on the calling thread, logger,
     * then AppContext with the given params. An empty package name skips all three; exceptions are
     * printed and swallowed, so callers get no sign of failure.
     */
    public static final void init(Context context, PlayDataParams params, boolean privatePlayer) {
        // The process name is only logged; it does not affect whether initialisation runs.
        String processName = ProcessUtils.getProcessName(context);
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            Logger.d(TAG, "processName : " + processName + " ,packageName : " + packageName);
            try {
                Logger.d(TAG, "init success");
                // 一、初始化CrashReporter工具类
                CrashReporter.attachCurrentThreadUncatchExceptionHandler();
                // 二、初始化log
                Logger.initLogger(Logger.TAG, true);
                // 三、初始化统计需要参数
                AppContext.init(context, params, privatePlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(TAG, " ,packageName is null. don't start.: " + packageName);
        }

    }

}
