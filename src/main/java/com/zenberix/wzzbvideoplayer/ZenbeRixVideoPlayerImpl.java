/*
 * Wraps one of three internal engines (IjkPlayer, SysPlayer, DovPlayer) behind the
 * ZenbeRixVideoPlayer interface and relays the engine's status, event and error callbacks to lists
 * of outside listeners, mostly on the main thread. A caller first picks a setup method. It builds
 * a DataSource and either loads it at once or waits for onDataSourceMakeReady. Loading fills in
 * custom params, computes a resume position and hands the source to the engine; the engine's
 * prepared event then starts playback when autoPlay is set. An InternalTimerCounter drives
 * periodic progress, buffer and statistics updates, and an optional BreakPointMemoryHelper stores
 * positions under a key built from the room or video id, session id and user number. Lifecycle
 * hooks and a call-state listener save that position, and release tears down listeners, data
 * source, engine and pending loads.
 */
package com.zenberix.wzzbvideoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtavan.dov.settings.SettingModel;
import com.ixtavan.dov.vod.DomainParser;
import com.ixtavan.dov.vod.UrlRefresh;
import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.dns.ZenbeRixDns;
import com.zenberix.live.infs.log.rock.Rock;
import com.zenberix.log.ZenbeRixFileLogger;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.bean.DirectStreamItem;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;
import com.zenberix.wzzbvideoplayer.cache.CacheProgressTask;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.datahelper.OnlineStreamDataSourceHelper;
import com.zenberix.wzzbvideoplayer.event.OnCounterListener;
import com.zenberix.wzzbvideoplayer.event.OnErrorEventListener;
import com.zenberix.wzzbvideoplayer.event.OnPlayerEventListener;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferedUpdateListener;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferingListener;
import com.zenberix.wzzbvideoplayer.listeners.OnCacheInfoListener;
import com.zenberix.wzzbvideoplayer.listeners.OnCacheProgressChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnDataLoadListener;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnFirstFrameListener;
import com.zenberix.wzzbvideoplayer.listeners.OnLogReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerErrorListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerErrorReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayingTimeChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPrepareListener;
import com.zenberix.wzzbvideoplayer.listeners.OnReReportListener;
import com.zenberix.wzzbvideoplayer.listeners.OnSeekCompleteListener;
import com.zenberix.wzzbvideoplayer.listeners.OnSpeedChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnTokenInvalidListener;
import com.zenberix.wzzbvideoplayer.listeners.OnVideoSignalInitListener;
import com.zenberix.wzzbvideoplayer.log.BJFileLog;
import com.zenberix.wzzbvideoplayer.log.BJLog;
import com.zenberix.wzzbvideoplayer.player.IPlayer;
import com.zenberix.wzzbvideoplayer.player.InternalTimerCounter;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.player.dov.DovPlayer;
import com.zenberix.wzzbvideoplayer.player.error.PlayerError;
import com.zenberix.wzzbvideoplayer.player.ijk.IjkPlayer;
import com.zenberix.wzzbvideoplayer.player.sys.SysPlayer;
import com.zenberix.wzzbvideoplayer.playerdatasource.CacheDataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.DataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.DirectStreamsDataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.DirectVideoItemDataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.PathDataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.RoomInfoDataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.VideoInfoDataSource;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;
import com.zenberix.livecore.utils.DeviceInfoUtil;
import com.zenberix.livecore.utils.LPRxUtils;
import com.ixtavan.wenzaizhibo.liveplayer.MyPhoneListener;
import com.zenberix.wzzbvideoplayer.util.NetUtils;
import com.zenberix.wzzbvideoplayer.util.PlayerDataLoader;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * # 视频播放器实现类
 * <p>
 * 说明: 封装内部播放器 {@link IPlayer}
 */
class ZenbeRixVideoPlayerImpl implements ZenbeRixVideoPlayer, OnDataSourceStateChangeListener {

    private static final String TAG = "ZenbeRixVideoPlayerImpl";
    /* 播放信息相关 */
    private Context context;
    private ZenbeRixPlayerView playerView;
    /**
     * Set by initPlayer, and every engine call goes through it. Methods such as getVideoHeight,
     * stop, supportLooping and setPlayerVolume require it to be non-null.
     */
    private IPlayer internalPlayer;
    /**
     * When true (the default), onPause leaves playback running. When false, onPause pauses a
     * started engine and onResume may restart it.
     */
    private boolean supportBackgroundAudio = true;  // 是否后台播放音频
    /**
     * Captured in onPause as whether the engine was STARTED; onResume only restarts playback when
     * this is true.
     */
    private boolean needPlayWhenResumedFromBackground = false;
    /**
     * Stored so that postResume can push the looping flag back to the engine after a reset.
     */
    private boolean supportLooping = false;
    /**
     * errorCode and errorMsg hold the last values passed to errorCallback; reset and release set
     * them back to 0 and an empty string.
     */
    private int errorCode;  // 播放器错误代码
    private String errorMsg;  // 播放器错误信息
    /* 缓存/跳转相关 */
    private Handler uiHandler; // UI线程Handler, 用于同步播放过程中的各个组件
    private PlayerDataLoader playerInfoLoader;  // 播放信息加载器
    private PlayerStatisticsHelper statisticsHelper;
    private BreakPointMemoryHelper breakPointMemoryHelper;  // 断点记忆
    private int savedCurrentPosition;  // 记录播放时间
    /**
     * Raised by reset(). The next STATE_STARTED status lowers it and calls postResume exactly
     * once.
     */
    private boolean internalPosResumeSetting = false;
    /**
     * Read when the engine reports prepared (-99018); if true, play() is called right away.
     */
    private boolean autoPlay = true;
    private TelephonyManager telephonyManager;
    private MyPhoneListener myPhoneListener;

    /**
     * Ticks every 1000 ms by default. setPlayRate rescales the interval so that ticks follow media
     * time rather than wall time.
     */
    private InternalTimerCounter timerCounter;
    /**
     * Accepted range is 0.5 to 2.0, enforced in setPlayRate; postResume reapplies it after a
     * reset.
     */
    private float playRate = 1.0f;
    /**
     * Seek target in whole seconds, or -1 when no seek is pending. Progress callbacks are held
     * back while the reported position is below it.
     */
    private int seekingTime = -1;

    /**
     * Chosen at construction. Network-error CDN switching is only tried when this is IJKPlayer.
     */
    private PlayerType playerType;
    /**
     * Called by timerCounter on each tick. Positions come from getCurrentPosition and getDuration
     * in whole seconds, so two ticks can report the same second, most often at play rates above 1.
     */
    private OnCounterListener onCounterListener = new OnCounterListener() {
        @Override
        public void onCounterUpdated() {
            // 计数器更新
            final int current = getCurrentPosition();
            final int duration = getDuration();
            final int bufferedPercent = getBufferPercentage();
            // 如果未初始化数据源, 直接退出
            if (dataSource == null) {
                return;
            }
            // 如果是纯直播流, 直接通知外界
            // 如果是有录播视频，当时间到了 0 时候立即通知外界
            if (dataSource.isDirectStreaming() || (duration > 0 && current >= 0)) {
                savedCurrentPosition = current;  // 保存播放位置
                // 当前时间超过seek时间时再发送回调
                if (current >= seekingTime) {
                    // Example: with a seek to 120 s pending, ticks reporting 118 or 119 are
                    // skipped. A tick at 120 is delivered but keeps the target. The first tick
                    // past 120, or one equal to the duration, clears the target to -1.
                    if (current > seekingTime || current == duration) seekingTime = -1;
                    for (OnPlayingTimeChangeListener listener : playingTimeChangeListenerList) {
                        listener.onPlayingTimeChange(current, duration);  // 告诉界面层改变
                    }
                }
                if (statisticsHelper != null) {
                    statisticsHelper.onPlayingTimeChange(current, duration);
                }
                // 通知界面缓冲百分比改变
                for (OnBufferedUpdateListener listener : onBufferingUpdateListenerList) {
                    listener.onBufferedPercentageChange(bufferedPercent);
                }
                // Hands the tick to the break-point helper, which only acts when memory is
                // enabled, custom params are set and the engine is started or completed.
                memoryHelperUpdateInterval();
                // Because positions are whole seconds, this log fires on multiples of 5 s, and
                // possibly on more than one tick for the same second.
                if (current % 5 == 0) {
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "onCounterUpdated " + current + ", buffer=" + bufferedPercent);
                }
            }
        }

        @Override
        public void onSecondUpdated() {
            // 秒更新
            if (statisticsHelper != null) {
                statisticsHelper.onSecondUpdated();
            }
        }
    };  // 播放器计数器监听器, 定时通知播放时长变化
    // 通用状态监听(在 UI Thread 中调用, 方便各个监听直接更新 UI)
    private OnPlayerStatusChangeListener mInternalStatusChangeListener = new OnPlayerStatusChangeListener() {
        // Runs on whatever thread the engine reports from. The reapply step below runs inline,
        // while the fan-out to outside listeners is posted to the main looper.
        @Override
        public void onStatusChange(final PlayerStatus playerStatus) {
            outputLog("update status " + playerStatus);
            String status = String.valueOf(playerStatus);
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "update status " + status);
            // After reset(), the first STATE_STARTED pushes the stored looping flag and playRate
            // to the engine again. Lowering the flag first makes this happen once per reset.
            if (internalPosResumeSetting && playerStatus == PlayerStatus.STATE_STARTED) {
                internalPosResumeSetting = false;
                postResume();
            }  // internalPos设置完毕
            if (uiHandler != null) {
                uiHandler.post(() -> {
                    for (OnPlayerStatusChangeListener listener : statusChangeListenerList) {
                        listener.onStatusChange(playerStatus);  // 通知外部
                    }
                });
            }
        }
    };
    /**
     * Lets the engine resolve hosts through the HTTP DNS callback registered with OkCore, when one
     * is registered.
     */
    private DomainParser domainParser = new DomainParser() {
        @Override
        public boolean supportSynchronized() {
            return true;
        }

        @Override
        public String[] getAllByName(String host) {
            // Like the callback form below, nothing is resolved when no HTTP DNS callback is set
            // up.
            ZenbeRixDns.OnHttpDnsLookUpCallback dnsCallback = OkCore.getInstance().getHttpDnsCallback();
            if (dnsCallback == null) {
                return null;
            }
            return dnsCallback.lookUp(host);
        }

        @Override
        public int getAllByName(String host, DomainParser.DomainCallback callback) {
            // -8001 is returned when no HTTP DNS callback exists, and the callback is then never
            // invoked. -9003 is returned after the looked-up addresses have been handed to the
            // callback.
            int result = -8001;
            ZenbeRixDns.OnHttpDnsLookUpCallback dnsCallback = OkCore.getInstance().getHttpDnsCallback();
            if (dnsCallback != null) {
                String[] addresses = dnsCallback.lookUp(host);
                callback.onDomainAddress(host, addresses);
                result = -9003;
            }
            return result;
        }
    };
    /**
     * When the engine asks for a fresh URL, the current data source rebuilds itself through
     * make(). This always returns 0 and needs dataSource to be non-null.
     */
    private UrlRefresh urlRefresher = new UrlRefresh() {
        @Override
        public int refreshUrl(long time) {
            dataSource.make();
            return 0;
        }
    };
    private OnPlayerErrorReportListener mPlayerErrorReportListener = new OnPlayerErrorReportListener() {
        @Override
        public void onPlayerErrorReport(HashMap<String, String> data, HashMap<String, String> extraData, HashMap<String, String> otherData) {
                // A report is dropped only when all three maps are null; as soon as any one is
                // present, the report is forwarded.
                if(data == null &&extraData == null&&otherData == null){
                    return;
                }
                // Nothing is posted unless custom params are set. Entity type "2" uses the video
                // id as the entity number, "3" uses the entity number, and other types leave the
                // logger's entity number as it was.
                if (customParams != null) {
                    if ("2".equals(customParams.entityType)) {
                        ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().
                                setEntityNumber(customParams.videoId);
                    }
                    if ("3".equals(customParams.entityType)) {
                        ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().
                                setEntityNumber(customParams.entityNumber);
                    }
                    ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().getLogModel().setApp(customParams.entityType);

                    ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().getLogModel().setDid(Build.BRAND);
                    ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().getLogModel().setModel(Build.MODEL);
                    ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().postError(data, extraData, otherData);
                }
        }
    };
    /**
     * Each error first goes to timerCounter and statisticsHelper, then is mapped to a player error
     * code and reported through errorCallback. sub_code is the bundle's int_arg1, or 0 when there
     * is no bundle.
     */
    private OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int code, Bundle event) {
            outputLog("onError : code = " + code + ", Message = " + (event == null ? "no message" : event.toString()));
            StringBuilder sb = new StringBuilder();
            sb.append("onInternalErrorEvent : ").append("code = ").append(code).append(", Message = ").append(event == null ? "no message" : event.toString());
            BJFileLog.e(ZenbeRixVideoPlayerImpl.class, sb.toString());
            int sub_code;
            timerCounter.proxyPlayEvent(code, event);
            statisticsHelper.onPlayEvent(code, event);
            String msg = event == null ? "no message" : event.getString("string_data");
            if (event == null) {
                sub_code = 0;
            } else {
                sub_code = event.getInt("int_arg1", 0);
            }
            switch (code) {
                case -88011: {
                    //网络错误
                    outputLog("occur common error");
                    // Only the first network error since the last first frame stamps beginTime.
                    // The first-frame handler reports the elapsed time and zeroes it; for example,
                    // an error at t and a frame at t + 2500 ms give a report value of "2500".
                    if (beginTime == 0) {
                        beginTime = System.currentTimeMillis();
                    }

                    // CDN fallback is only tried on the IJK engine, and only while switchCDN()
                    // reports a switch. The switch is reported with type "3", then the engine is
                    // reset and the source is reloaded and played. Otherwise the failure is
                    // reported with type "1" and surfaces as code 1060.
                    if (playerType == PlayerType.IJKPlayer && dataSource.switchCDN()) {
                        if (statisticsHelper != null) {
                            statisticsHelper.onPlayerFailedReport("3", dataSource.getVideoCdn(), String.valueOf(1060), String.valueOf(sub_code), msg, "");
                        }
                        outputLog("change cdn to " + dataSource.getUrl());
                        String url = dataSource.getUrl();
                        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "change cdn to " + url);
                        resetAndPlay();
                    } else {
                        if (statisticsHelper != null) {
                            statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1060), String.valueOf(sub_code), msg, "");
                        }
                        errorCallback(1060, msg + " sub_code : " + sub_code);
                    }
                    break;
                }
                case -88019: {
                    //服务器错误
                    outputLog("occur http error");
                    int http_code = event == null ? 0 : event.getInt("int_arg1", 0);


                    outputLog("http error code : " + http_code);
                    // HTTP 403 maps to player code 1040 and every other HTTP status to 1060. In
                    // both cases the message suffix carries the engine event code, while the
                    // statistics report carries the HTTP status.
                    if (http_code == 403) {
                        errorCallback(1040, "403 sub_code : " + code);
                        if (statisticsHelper != null) {
                            statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1040), String.valueOf(http_code), msg, "");
                        }
                    } else {
                        errorCallback(1060, msg + " sub_code : " + code);
                        if (statisticsHelper != null) {
                            statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1060), String.valueOf(http_code), msg, "");
                        }
                    }
                    break;
                }
                case 1050: {
                    //无法播放
                    errorCallback(1050, msg + " sub_code : " + code);
                    if (statisticsHelper != null) {
                        statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1050), String.valueOf(sub_code), msg, "");
                    }
                    break;
                }
                // There is no break here. After reporting 1030, execution falls into default, so
                // error listeners receive a second PlayerError with code 1030 and the sub_code
                // message.
                case 1030: {
                    //无法播放, 之后继续按原错误码回调
                    errorCallback(1030, msg + " sub_code : " + code);
                    if (statisticsHelper != null) {
                        statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1030), String.valueOf(sub_code), msg, "");
                    }
                }
                // Any other code is passed through unchanged as the player error code.
                default: {
                    errorCallback(code, event == null ? "no message sub_code : " : msg + " sub_code : " + sub_code);
                    break;
                }
            }
            // The bundle is cleared only after every consumer above has read it; clearing it
            // earlier would hand them an empty bundle.
            if (event != null) {
                event.clear();
            }
        }
    };  // 播放器错误监听
    /**
     * Uses the same order as the error listener: timerCounter and statisticsHelper see each event
     * before the switch maps engine codes to listener calls. Codes that are not listed reach only
     * those two.
     */
    private OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(final int code, Bundle event) {
            timerCounter.proxyPlayEvent(code, event);
            statisticsHelper.onPlayEvent(code, event);
            switch (code) {
                case -99018: {
                    // 准备完成
                    // 播放器已经初始化可以配置播放器相关参数或播放了
                    if (playerView != null) playerView.bindRender(); // 初始化渲染层
                    outputLog("onPreparedinstance : " + ZenbeRixVideoPlayerImpl.this);
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "onPreparedinstance : " + String.valueOf(ZenbeRixVideoPlayerImpl.this));
                    for (OnPrepareListener listener : onPrepareListenerList) {
                        listener.onPrepare();
                    }
                    if (autoPlay) {
                        play();
                    }
                    break;
                }
                case -99014: {
                    // 跳转结束
                    // 用户发送的跳转到此结束
                    // 对于直播源而言则是进度条中的实时位置
                    for (OnSeekCompleteListener listener : onSeekCompleteListenerList) {
                        listener.onSeekComplete();
                    }
                    // Saves the post-seek position right away instead of waiting for the next
                    // interval save.
                    memoryHelperUpdateImmediately();
                    // Clearing the target lets onCounterUpdated deliver progress again even when
                    // the position lands below the requested second.
                    seekingTime = -1;
                    outputLog("seek complete " + getCurrentPosition());
                    int pos = getCurrentPosition();
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "seek complete " + pos);
                    break;
                }
                case -99013: {
                    // 调用 seek
                    seekingTime = event.getInt("int_data") / 1000;
                    break;
                }
                case -99055: {
                    // 第一帧出现
                    for (OnFirstFrameListener listener : onFirstFrameListenerList) {
                        listener.onFirstFrame();
                    }
                    if (statisticsHelper != null) {
                        statisticsHelper.onNewFirstFrameEvent(context);
                        if (beginTime != 0) {
                            long now = System.currentTimeMillis();
                            statisticsHelper.onPlayerFailedReport("2", "", "", "", "", String.valueOf((now - beginTime)));
                            beginTime = 0;
                        }
                    }
                    // The signal location comes from custom params and is resolved on each
                    // first-frame event.
                    if (customParams != null) {
                        ZenbeRixVideoPlayerImpl.this.onVideoSignalInit(customParams.signal);
                    }
                    outputLog("first frame");
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "first frame");
                    break;
                }
                case -99016: {
                    // 播放结束
                    // 对于直播源则不会出现播放结束
                    for (OnPlayingTimeChangeListener listener : playingTimeChangeListenerList) {
                        // Reports the duration as both position and total, in seconds, so
                        // listeners see the end even if the last tick fell short of it.
                        listener.onPlayingTimeChange(internalPlayer.getDuration() / 1000, internalPlayer.getDuration() / 1000);
                    }
                    seekingTime = -1;
                    // 正常播放完毕应该记录播放最后位置
                    memoryHelperUpdateImmediately();
                    outputLog("play complete");
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "play complete");
                    break;
                }
                case -99010: {
                    for (OnBufferingListener listener : onBufferingListenerList) {
                        listener.onBufferingStart();
                    }
                    outputLog("buffer start");
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "buffer start");
                    break;
                }
                case -99011: {
                    // 缓冲结束(恢复播放)
                    for (OnBufferingListener listener : onBufferingListenerList) {
                        listener.onBufferingEnd();
                    }
                    outputLog("buffer end");
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "buffer end");
                    break;
                }
                case -99017: {
                    // 视频尺寸变更
                    if (event != null) {
                        int mVideoWidth = event.getInt("int_arg1");
                        int mVideoHeight = event.getInt("int_arg2");
                        int mSarNum = event.getInt("int_arg3");
                        int mSarDen = event.getInt("int_arg4");
                        // When no view is bound yet, the size is kept in mViewWidth and
                        // mViewHeight and replayed by bindPlayerView with a sample aspect of 0/0.
                        if (playerView != null) {
                            playerView.onVideoSizeChange(mVideoWidth, mVideoHeight, mSarNum, mSarDen);
                            mViewUpdateSize = false;
                        } else {
                            mViewUpdateSize = true;
                            mViewWidth = mVideoWidth;
                            mViewHeight = mVideoHeight;
                        }
                    }
                    break;
                }
                case -99053: {//速度改变
                    float speed = event.getFloat("float_data");
                    for (OnSpeedChangeListener onSpeedChangeListener : onSpeedListenerList) {
                        onSpeedChangeListener.onSpeedChanged(speed);
                    }
                    outputLog("speed change " + speed);
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "speed change " + speed);
                    break;
                }
            }
            if (event != null) {
                event.clear();
            }
        }
    };  // 播放回调监听
    /**
     * True when a size-change event arrived before any view was bound; bindPlayerView consumes the
     * stored size and lowers the flag.
     */
    private boolean mViewUpdateSize = false;
    private int mViewHeight;
    private int mViewWidth;
    // 回调
    private DataSource dataSource;
    private OnDataLoadListener onDataLoadListener;
    private OnLogReportListener onPlayerReportListener;
    /**
     * Listener lists are copy-on-write, so a listener may add or remove listeners while a list is
     * being iterated. Only the status and playing-time lists skip duplicates on add.
     */
    private CopyOnWriteArrayList<OnPlayerErrorListener> errorListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnPlayerStatusChangeListener> statusChangeListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnPlayingTimeChangeListener> playingTimeChangeListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnBufferedUpdateListener> onBufferingUpdateListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnBufferingListener> onBufferingListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnSeekCompleteListener> onSeekCompleteListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnSpeedChangeListener> onSpeedListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnCacheProgressChangeListener> onCacheProgressChangeListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnVideoSignalInitListener> onVideoSignalInitListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnPrepareListener> onPrepareListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnFirstFrameListener> onFirstFrameListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnCacheInfoListener> onCacheInfoListenerList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnReReportListener> reReportListenerList = new CopyOnWriteArrayList<>();
    private OnTokenInvalidListener tokenInvalidListener;
    /**
     * Wall-clock milliseconds of the first network error still awaiting a first frame, or 0 when
     * there is none.
     */
    private long beginTime = 0;
    /**
     * Set from customParams.sessionId when data load succeeds and cleared by release.
     */
    private String cacheDataSourceSessionId = null;
    private CustomParams customParams;
    private CacheProgressTask cacheProgressTask;
    private Disposable disposableOfDownloadSignalFile;
    /**
     * Applied to each data source built afterwards, so it must be set before the setup call to
     * take effect. setupWithSessionInfo does not apply it.
     */
    private Iterable<VideoDefinition> preferredDefinitions;
    /**
     * Kept so that release can dispose a pending session-id lookup.
     */
    private Disposable loadOnlineStreamDisposable;
    private OnlineStreamDataSourceHelper onlineStreamDataSourceHelper;

    /**
     * 构造方法, 新建一个播放器
     *
     * @param context    context
     * @param playerType playerType
     */
    public ZenbeRixVideoPlayerImpl(Context context, PlayerType playerType) {
        // Rock is initialised first and needs a context whose application context is an
        // Application.
        this.context = context;
        /* 相关初始化工作 */
        initRock();
        // Main-looper handler used to post status and error callbacks to the UI thread, whichever
        // thread the engine reports on.
        uiHandler = new Handler(Looper.getMainLooper());
        // A null type defaults to IJK, the only engine that gets CDN switching on network errors.
        if (playerType == null) {
            playerType = PlayerType.IJKPlayer;
        }
        playerInfoLoader = new PlayerDataLoader();
        timerCounter = new InternalTimerCounter(1000);
        onlineStreamDataSourceHelper = new OnlineStreamDataSourceHelper();
        this.playerType = playerType;
        // initPlayer must run before initStatistic, which hands the new engine to the statistics
        // helper; the engine's listeners also call statisticsHelper directly.
        initPlayer(playerType);
        initStatistic(context);
        initPhoneListener();
        outputLog("ZenbeRixVideoPlayerImpl<Init>  instance :" + this);
        outputLog("ZenbeRixVideoPlayerImpl<Init>  device model :" + DeviceInfoUtil.getDeviceModel());
        outputLog("ZenbeRixVideoPlayerImpl<Init>  device manufacturer :" + DeviceInfoUtil.getDeviceManufacturer());
        outputLog("ZenbeRixVideoPlayerImpl<Init>  device brand :" + DeviceInfoUtil.getDeviceBrand());
        outputLog("ZenbeRixVideoPlayerImpl<Init>  device product :" + DeviceInfoUtil.getDeviceProduct());
        String instance = String.valueOf(this);
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "ZenbeRixVideoPlayerImpl<Init>  instance :" + instance);
        String model = DeviceInfoUtil.getDeviceModel();
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "device model : " + model);
        String manufacturer = DeviceInfoUtil.getDeviceManufacturer();
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "device manufacturer : " + manufacturer);
        String device = DeviceInfoUtil.getDeviceBrand();
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "device brand : " + device);
        String product = DeviceInfoUtil.getDeviceProduct();
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "device product : " + product);
        // IO and interrupt failures while getting the settings model are only printed, and
        // construction continues.
        try {
            SettingModel.getInstance(context, "https://settings.example/vod/upload/SettingModel.json");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for the IJK engine.
     */
    ZenbeRixVideoPlayerImpl(Context context) {
        this(context, PlayerType.IJKPlayer);
    }

    /**
     * 添加播放器监听器
     */
    private void attachListeners() {
        // Routes the engine's callbacks into this class's internal listeners. Both attach and
        // detach touch only the current internalPlayer, so they must bracket any swap of it.
        timerCounter.setCounterListener(onCounterListener);
        if (internalPlayer != null) {
            internalPlayer.setOnPlayerStatusChangeListener(mInternalStatusChangeListener);
            internalPlayer.setOnPlayerEventListener(mInternalPlayerEventListener);
            internalPlayer.setOnErrorEventListener(mInternalErrorEventListener);
            internalPlayer.setOnPlayerErrorReportListener(mPlayerErrorReportListener);
            internalPlayer.setDomainParser(domainParser);
            internalPlayer.setUrlRefresher(urlRefresher);
        }
    }

    /**
     * 移除播放器监听器
     */
    private void detachListeners() {
        // Unhooks the counter and the engine's status, event, error, DNS and URL-refresh hooks;
        // the error-report hook is left as set.
        timerCounter.setCounterListener(null);
        if (internalPlayer != null) {
            internalPlayer.setOnPlayerStatusChangeListener(null);
            internalPlayer.setOnPlayerEventListener(null);
            internalPlayer.setOnErrorEventListener(null);
            internalPlayer.setDomainParser(null);
            internalPlayer.setUrlRefresher(null);
        }
    }

    /**
     * 移除播放器外置监听器
     */
    private void detachUserListeners() {
        // Drops every outside listener and single-slot callback. release runs this first, before
        // the engine is stopped.
        tokenInvalidListener = null;

        onPlayerReportListener = null;
        onDataLoadListener = null;
        errorListenerList.clear();
        playingTimeChangeListenerList.clear();
        onBufferingUpdateListenerList.clear();
        onBufferingListenerList.clear();
        onSeekCompleteListenerList.clear();
        statusChangeListenerList.clear();
        onCacheProgressChangeListenerList.clear();
        onSpeedListenerList.clear();
        onVideoSignalInitListenerList.clear();
        onPrepareListenerList.clear();
        onFirstFrameListenerList.clear();
        onCacheInfoListenerList.clear();
        reReportListenerList.clear();
    }

    /**
     * 热切换播放器
     */
    private void hotSwitchPlayer(PlayerType playerType) {
        // The old engine is detached, stopped and destroyed before initPlayer builds and attaches
        // the new one.
        detachListeners();
        if (internalPlayer != null) {
            internalPlayer.stop();
            internalPlayer.destroy();
            internalPlayer = null;
        }
        initPlayer(playerType);
    }


    private void initPhoneListener() {
        // TelephonyManager.listen is called on the main thread; from any other thread the
        // registration is posted to the main looper. The null check makes repeat calls do nothing.
        long id = Thread.currentThread().getId();
        if (id != Looper.getMainLooper().getThread().getId()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (myPhoneListener == null) {
                    // Any call-state change saves the break point at once.
                    MyPhoneListener.PhoneStateListener mPhoneStateListener = state -> memoryHelperUpdateImmediately();
                    myPhoneListener = new MyPhoneListener(mPhoneStateListener);
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            });
        } else {
            if (myPhoneListener == null) {
                MyPhoneListener.PhoneStateListener mPhoneStateListener = state -> memoryHelperUpdateImmediately();
                myPhoneListener = new MyPhoneListener(mPhoneStateListener);
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }

    /**
     * 初始化/切换(热切换)播放器
     */
    private void initPlayer(PlayerType playerType) {
        // Unknown types return early, leaving internalPlayer and its listeners untouched. Each
        // successful build attaches the internal listeners and calls BJFileLog.start.
        if (playerType == PlayerType.IJKPlayer) {
            internalPlayer = new IjkPlayer();
            outputLog("player type : ijk");
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "player type : ijk");
        } else if (playerType == PlayerType.SYSTPlayer) {
            internalPlayer = new SysPlayer();
            outputLog("player type : ijk");
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "player type : sys");
        } else if (playerType == PlayerType.DovPlayer) {
            internalPlayer = new DovPlayer(context);
        } else {
            return;
        }
        attachListeners();
        BJFileLog.start();
    }


    private void initRock() {
        // The environment type comes from PlayerConstants and is passed to Rock together with the
        // application.
        int env = PlayerConstants.PLAYER_ENV.getType();
        Rock.INSTANCE.initRock((Application) context.getApplicationContext(), "", "2", env);
    }

    private void initStatistic(Context context) {
        statisticsHelper = new PlayerStatisticsHelper();
        statisticsHelper.setContext(context);
        statisticsHelper.setInternalPlayer(internalPlayer);
        BJFileLog.start();
    }

    private int obtainStartPosition() {
        // Returns the resume point in whatever unit the helper and customParams.startTime store.
        // The key is the room or video id, session id and user number joined with no separator;
        // for example, "v1", "s1" and "u1" give "v1s1u1". It returns 0 when there is no engine or
        // the id is empty, and also when there are no custom params.
        int res = 0;
        if (internalPlayer == null) {
            return res;
        }
        if (customParams != null) {
            String curRoomNumber;
            if (customParams.entityType.equals("2")) {
                curRoomNumber = customParams.videoId;
            } else {
                curRoomNumber = customParams.curRoomNumber;
            }
            if (TextUtils.isEmpty(curRoomNumber)) {
                return 0;
            }
            // A startTime of -1 means the locally stored position is used and nothing else.
            if (breakPointMemoryHelper != null && customParams.startTime == -1) {
                int localTime = breakPointMemoryHelper.getPlayedPositionByKey(curRoomNumber + customParams.sessionId + customParams.userNumber);
                String session = customParams.sessionId;
                BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "key :" + curRoomNumber + " session :" + session + "local : " + localTime);
                return localTime;
            }
            if (breakPointMemoryHelper != null) {
                // Otherwise the helper checks its stored entry against syncTimestamp. A result of
                // -1 falls back to customParams.startTime, as does a missing helper.
                int sTime = breakPointMemoryHelper.getPlayedPositionByKey(curRoomNumber + customParams.sessionId + customParams.userNumber, customParams.syncTimestamp);
                if (sTime == -1) {
                    sTime = customParams.startTime;
                }
                res = sTime;
            } else {
                res = customParams.startTime;
            }
            String session = customParams.sessionId;
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "key:" + curRoomNumber + " session :" + session + " cloud : " + res);
        }
        return res;
    }


    /**
     * 载入视频流(内部方法, 不会自动播放)
     */
    private void loadDataSource() {
        // Shared load path: saves a step time, fills custom info into the source, sets the start
        // position, hands the source to the engine and restarts statistics timing. dataSource must
        // already exist, and custom params must be set beforehand for both the position and the
        // source to use them.
        outputLog("loadDataSource");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "loadDataSource");
        if (internalPlayer == null) {
            return;
        }
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_21, System.currentTimeMillis());
        if (customParams != null) {
            dataSource.fillCustomInfo(customParams);
        }
        internalPlayer.setStartPosition(obtainStartPosition());
        internalPlayer.setDataSource(dataSource);
        if (statisticsHelper != null) {
            statisticsHelper.startTimingReport();
            statisticsHelper.setCustomHubbleParams(customParams);
            statisticsHelper.setCatonDisposable();
            statisticsHelper.setPlayIndex(VideoUtils.formatReportTime(new Date()));
        }
    }


    /**
     * 载入视频流(内部方法, 会尝试播放)
     */
    private void loadDataSourceAndTryToPlay() {
        // Same steps as loadDataSource, followed by play(). It is used when a source reports
        // ready, after a definition or CDN switch, and after an online stream lookup.
        outputLog("loadDataSourceAndTryToPlay");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "loadDataSourceAndTryToPlay");
        if (internalPlayer == null) {
            return;
        }
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_21, System.currentTimeMillis());
        if (customParams != null) {
            dataSource.fillCustomInfo(customParams);
        }
        internalPlayer.setStartPosition(obtainStartPosition());
        internalPlayer.setDataSource(dataSource);
        if (statisticsHelper != null) {
            statisticsHelper.startTimingReport();
            statisticsHelper.setCustomHubbleParams(customParams);
            statisticsHelper.setCatonDisposable();
            statisticsHelper.setPlayIndex(VideoUtils.formatReportTime(new Date()));
        }
        play();
    }

    private void onVideoSignalInit(String signalUrl) {
        // A signalUrl that names an existing file is reported at once. Anything else is downloaded
        // into the app's files directory, and success or failure is reported to the same
        // listeners.
        if (TextUtils.isEmpty(signalUrl)) return;
        File file = new File(signalUrl);
        if (file.exists()) {
            for (OnVideoSignalInitListener onVideoSignalInitListener : onVideoSignalInitListenerList) {
                onVideoSignalInitListener.onVideoSignalInitSuccess(file, null);
            }
        } else {
            File signalFile = new File(this.context.getFilesDir().getPath(), "wenzaisignal.json");
            if (this.playerInfoLoader != null) {
                // The download disposable is kept so that release can cancel it.
                this.disposableOfDownloadSignalFile = this.playerInfoLoader.downloadSignalFile(signalUrl, signalFile, new OkResSubscribe<File>() {
                    @Override
                    public void onFailed(long code, String message) {
                        for (OnVideoSignalInitListener listener : ZenbeRixVideoPlayerImpl.this.onVideoSignalInitListenerList) {
                            listener.onVideoSignalInitFailed(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        for (OnVideoSignalInitListener listener : ZenbeRixVideoPlayerImpl.this.onVideoSignalInitListenerList) {
                            listener.onVideoSignalInitSuccess(file, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public long getStorageSessionSyncTime(SessionInfo sessionInfo) {
        // Requires customParams, whose entity type picks videoId for type "2" and classId
        // otherwise. The key follows the same id + session + user scheme, and -1 is returned when
        // there is no helper.
        String id = this.customParams.entityType.equals("2") ? sessionInfo.videoId : sessionInfo.classId;
        if (this.breakPointMemoryHelper == null) {
            return -1;
        }
        return this.breakPointMemoryHelper.getStorageSessionSyncTime(id + sessionInfo.sessionId + this.customParams.userNumber);
    }


    /**
     * 填充日志
     */
    private void outputLog(String log) {
        // Every log line goes to BJLog and, when one is set, to the single report listener.
        BJLog.d(log);
        if (onPlayerReportListener != null) {
            onPlayerReportListener.onReport(log);
        }
    }

    private void postResume() {
        // Both values are the ones last stored by supportLooping and setPlayRate.
        internalPlayer.setLooping(supportLooping);
        internalPlayer.setSpeed(playRate);
    }

    /**
     * 重置播放器
     */
    private void reset() {
        // Clears error state and any pending seek even without an engine. With an engine, it
        // resets the engine and arms postResume for the next start.
        outputLog("reset");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "reset");
        errorCode = 0;
        errorMsg = "";
        seekingTime = -1;
        if (internalPlayer == null) {
            return;
        }
        internalPlayer.reset();  // 重置播放器
        internalPosResumeSetting = true;
    }

    /**
     * 利用dataSource重置播放器并重新加载播放
     */
    private void resetAndPlay() {
        // Does not rebuild the data source. It reloads whatever dataSource now points at, such as
        // the URL chosen by switchCDN.
        reset();
        loadDataSourceAndTryToPlay();
    }

    /**
     * 保持屏幕常亮设定
     *
     * @param on 是否保持常亮，建议于启动播放/停止播放时调用
     */
    private void setFlagKeepScreenOn(boolean on) {
        // A view must be bound, otherwise this throws, and the window flag only changes when the
        // view's context is an Activity. pause() and stop() call this with false and play() calls
        // it with true.
        if (playerView == null) {
            outputLog("player view == null " + this);
            throw new IllegalStateException("playerView is null, call bindPlayerView first!");
        } else {
            if (playerView.getContext() instanceof Activity) {
                Activity activity = (Activity) playerView.getContext();
                if (on) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public void onDataSourceMakeFailed(boolean isDirectStreaming, long code, String msg) {
    }

    @Override
    public void supportAdvertisement(boolean support) {

    }

    /**
     * Lists other than status and playing-time accept duplicates, so adding the same listener
     * twice makes it run twice.
     */
    @Override
    public void addOnBufferUpdateListener(OnBufferedUpdateListener listener) {
        onBufferingUpdateListenerList.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        onBufferingListenerList.add(listener);
    }

    @Override
    public void addOnCacheInfoListener(OnCacheInfoListener listener) {
        onCacheInfoListenerList.add(listener);
    }

    @Override
    public void addOnCacheProgressChangeListener(OnCacheProgressChangeListener listener) {
        onCacheProgressChangeListenerList.add(listener);
    }

    /**
     * Single slot: a new listener replaces the previous one; addReportListener behaves the same
     * way.
     */
    @Override
    public void addOnDataLoadStatusListener(OnDataLoadListener listener) {
        onDataLoadListener = listener;
    }

    @Override
    public void addOnFirstFrame(OnFirstFrameListener listener) {
        onFirstFrameListenerList.add(listener);
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListenerList.add(listener);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        if (!statusChangeListenerList.contains(listener)) {
            statusChangeListenerList.add(listener);
        }
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        if (!playingTimeChangeListenerList.contains(listener)) {
            playingTimeChangeListenerList.add(listener);
        }
    }

    @Override
    public void addOnPrepareListener(OnPrepareListener listener) {
        onPrepareListenerList.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListenerList.add(listener);
    }

    @Override
    public void removeSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListenerList.remove(listener);
    }

    @Override
    public void addOnSpeedChangeListener(OnSpeedChangeListener changeListener) {
        onSpeedListenerList.add(changeListener);
    }

    @Override
    public void addOnVideoSignalInitListener(OnVideoSignalInitListener listener) {
        onVideoSignalInitListenerList.add(listener);
    }

    @Override
    public void addReReportListener(OnReReportListener onReReportListener) {
        reReportListenerList.add(onReReportListener);
    }

    @Override
    public void addReportListener(OnLogReportListener reportListener) {
        onPlayerReportListener = reportListener;
    }

    @Override
    public void bindPlayerView(ZenbeRixPlayerView view) {
        // Binding the same view again does nothing. A new view gets the engine, render type 0, and
        // any video size that arrived before it was bound.
        if (playerView == view) {
            return;
        }
        outputLog("player view set " + this);
        playerView = view;
        playerView.setVideoPlayer(internalPlayer);
        view.setRenderType(0);
        if (mViewUpdateSize) {
            playerView.onVideoSizeChange(mViewWidth, mViewHeight, 0, 0);
            mViewUpdateSize = false;
        }
        outputLog("bindPlayerView");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "-----------------------------------------------bindPlayerView-----------------------------------------------");
    }

    @Override
    public boolean changeDefinition(VideoDefinition definition) {
        outputLog("changeDefinition : " + definition);
        String def = String.valueOf(definition);
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "changeDefinition : " + def);
        // Requires a data source. On success the source is loaded again and played without
        // reset(), and the return value tells whether the switch happened.
        boolean isSuccess = dataSource.switchDefinition(definition);
        if (isSuccess) {
            loadDataSourceAndTryToPlay();
        }
        return isSuccess;
    }

    @Override
    public void enableBreakPointMemory(Context context) {
        outputLog("enable break point memory");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "enable break point memory");
        // Only the first call creates the helper; later contexts are ignored.
        if (breakPointMemoryHelper == null) {
            breakPointMemoryHelper = new BreakPointMemoryHelper(context);
        }
    }

    @Override
    public void errorCallback(int code, String msg) {
        // Stores the error for getErrorCode and getErrorMsg, then posts one PlayerError per
        // listener to the main thread. With no listeners, only the stored values change.
        errorCode = code;
        errorMsg = msg;
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "code : " + code + " error : " + msg);
        for (final OnPlayerErrorListener listener : errorListenerList) {
            if (uiHandler != null) {
                uiHandler.post(() -> listener.onError(new PlayerError(code, msg)));
            }
        }
    }

    @Override
    public long getAccurateCurrentPosition() {
        if (internalPlayer != null) {
            return internalPlayer.getAccurateCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getAccurateDuration() {
        if (internalPlayer != null) {
            return internalPlayer.getAccurateDuration();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (internalPlayer != null) {
            return internalPlayer.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public String getCacheDataSourceSessionId() {
        return cacheDataSourceSessionId;
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        // Requires a data source, as does getDefinitionList.
        return dataSource.getCurrentDefinition();
    }


    @Override
    public void getDownloadInfoFailed(boolean isDowngrade, long errorCode, String errorMsg) {
        // The failure is reported and surfaced to error listeners only when the statistics helper
        // exists. A downgrade maps to 1080 and anything else to 1070, with the original code added
        // to the message.
        if (statisticsHelper != null) {
            statisticsHelper.setCustomHubbleParams(customParams);
            if (isDowngrade) {
                statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1080), String.valueOf(errorCode), errorMsg, "");
                errorCallback(1080, errorMsg + " sub_code : " + errorCode);
            } else {
                statisticsHelper.onPlayerFailedReport("1", "", String.valueOf(1070), String.valueOf(errorCode), errorMsg, "");
                errorCallback(1070, errorMsg + " sub_code : " + errorCode);
            }
        }
        outputLog("onDataSourceMakeFailed reason :" + errorMsg);

    }

    @Override
    public void getDownloadInfoSuccess() {
        if (statisticsHelper != null) {
            // Type "4" is the same success report that onDataSourceMakeReady sends.
            statisticsHelper.onPlayerFailedReport("4", "", "", "", "", "");
        }
    }

    @Override
    public int getCurrentPosition() {
        if (internalPlayer != null) {
            // Engine milliseconds are truncated to whole seconds; for example, 59999 gives 59, and
            // getDuration does the same. The accurate getters pass the engine value through
            // unchanged.
            return internalPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    @Override
    public CustomParams getCustomParams() {
        return customParams;
    }

    @Override
    public List<VideoDefinition> getDefinitionList() {
        return dataSource.getDefinitionList();
    }

    @Override
    public int getDuration() {
        if (internalPlayer != null) {
            return internalPlayer.getDuration() / 1000;
        }
        return 0;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    @Override
    public int getPlayerStartTime() {
        return internalPlayer == null ? 0 : internalPlayer.getSSTime();
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        // Without an engine the status reads as STATE_ERROR, which also makes the break-point
        // saves skip.
        if (internalPlayer != null) {
            return internalPlayer.getPlayerState();
        }
        return PlayerStatus.STATE_ERROR;
    }

    @Override
    public ZenbeRixPlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public int getVideoHeight() {
        // Both video-size getters require an engine.
        return internalPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return internalPlayer.getVideoWidth();
    }

    @Override
    public boolean isHaveBreakPoint(String videoId, String sessionId, String userNumber) {
        // A break point exists when the helper holds a non-zero position under videoId + sessionId
        // + userNumber. With no helper or an empty videoId, there is none.
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        return breakPointMemoryHelper != null && breakPointMemoryHelper.getPlayedPositionByKey(videoId + sessionId + userNumber) != 0;
    }

    @Override
    public boolean isOffline() {
        return customParams != null && customParams.isOffline;
    }

    @Override
    public boolean isPlaying() {
        return internalPlayer != null && internalPlayer.isPlaying();
    }

    /**
     * 立即保存断点
     */
    @Override
    public void memoryHelperUpdateImmediately() {
        // Saves only when memory is enabled, custom params are set and the engine is started or
        // completed, so saves from pause, lifecycle or call-state events while idle or preparing
        // are dropped. The key matches obtainStartPosition, so the saved entry is found again on
        // the next load.
        if (breakPointMemoryHelper == null || customParams == null) {
            return;
        }
        if (getPlayerStatus() != PlayerStatus.STATE_STARTED && getPlayerStatus() != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            return;
        }
        String videoId;
        if (customParams.entityType.equals("2")) {
            videoId = customParams.videoId;
        } else {
            videoId = customParams.curRoomNumber;
        }
        breakPointMemoryHelper.updateImmediately(videoId + customParams.sessionId + customParams.userNumber,
                getCurrentPosition(), getDuration(), customParams.sessionId);
    }

    /**
     * Same checks and key as the immediate save, but the position goes through onCounter on each
     * timer tick, and the helper decides when to write.
     */
    public void memoryHelperUpdateInterval() {
        if (breakPointMemoryHelper == null || customParams == null) {
            return;
        }
        if (getPlayerStatus() != PlayerStatus.STATE_STARTED && getPlayerStatus() != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            return;
        }
        String videoId;
        if (customParams.entityType.equals("2")) {
            videoId = customParams.videoId;
        } else {
            videoId = customParams.curRoomNumber;
        }
        breakPointMemoryHelper.onCounter(
                videoId + customParams.sessionId + customParams.userNumber,
                getCurrentPosition(),
                getDuration(),
                customParams.sessionId);
    }

    @Override
    public void onDataLoadSuccess() {
        // Requires custom params. The session id recorded here is what getCacheDataSourceSessionId
        // returns.
        if (onDataLoadListener != null) {
            onDataLoadListener.onDataLoadSuccess();
        }
        cacheDataSourceSessionId = customParams.sessionId;
    }

    /**
     * 视频流准备完成
     */
    @Override
    public void onDataSourceMakeReady() {
        // Called by the data source once make() has a playable source: the source is loaded and
        // played right away, and a type "4" report is sent. For the room-id and video-id setups
        // this is the only path that loads the source.
        outputLog("onDataSourceMakeReady");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "onDataSourceMakeReady");
        loadDataSourceAndTryToPlay();
        if (statisticsHelper != null) {
            statisticsHelper.onPlayerFailedReport("4", "", "", "", "", "");
        }
    }

    /**
     * Lifecycle - onDestroy
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // The position is saved before release, which clears listeners and destroys the engine.
        memoryHelperUpdateImmediately();
        outputLog("onDestroy");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "onDestroy");
        release();
    }

    /**
     * Lifecycle - onPause
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        if (internalPlayer == null) {
            return;
        }
        // Saves the position, then records whether the engine was started so that onResume knows
        // whether to restart. The player is paused only when background audio is disabled.
        memoryHelperUpdateImmediately();
        needPlayWhenResumedFromBackground = this.getPlayerStatus() == PlayerStatus.STATE_STARTED;
        if (this.getPlayerStatus() == PlayerStatus.STATE_STARTED && !supportBackgroundAudio) {
            this.pause();
            outputLog("onPause");
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "onPause");
        }
    }

    /**
     * Lifecycle - onResume
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Restarts only when the player is paused, background audio is off and it was playing at
        // pause time. With background audio on (the default), both hooks only save the position.
        if (this.getPlayerStatus() == PlayerStatus.STATE_PAUSED && !supportBackgroundAudio && needPlayWhenResumedFromBackground) {
            this.play();
            outputLog("onResume");
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "onResume");
        }
    }

    @Override
    public void pause() {
        // Requires a bound view, because the keep-screen-on step throws without one.
        if (internalPlayer == null) {
            return;
        }
        outputLog("pause");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "pause");
        internalPlayer.pause();
        memoryHelperUpdateImmediately();
        setFlagKeepScreenOn(false);
    }

    @Override
    public void play() {
        // The current position is saved before starting. Without a bound view nothing else
        // happens, so a prepare with autoPlay before binding does not start playback.
        memoryHelperUpdateImmediately();
        if (playerView != null) {
            outputLog("play instance : " + ZenbeRixVideoPlayerImpl.this);
            String instance = String.valueOf(ZenbeRixVideoPlayerImpl.this);
            BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "play" + "instance : " + instance);
            internalPlayer.start();
            setFlagKeepScreenOn(true);
        }
    }

    @Override
    public void rePlay() {
        BJLog.e("rePlay");
    }

    @Override
    public void release() {
        // Outside listeners are dropped first, then loaders, statistics and the data source, then
        // the lifecycle observer and the engine. The call-state registration, pending signal and
        // stream loads, and file logging follow.
        detachUserListeners();
        if (playerInfoLoader != null) playerInfoLoader.release();
        if (statisticsHelper != null) statisticsHelper.release();
        if (dataSource != null) {
            dataSource.release(); // 释放数据源资源
            dataSource = null;
        }
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().removeObserver(this);
        }
        if (internalPlayer != null) {
            internalPlayer.stop();
            internalPlayer.destroy();
        }
        if (cacheProgressTask != null) cacheProgressTask = null;
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the call-state listener added by initPhoneListener.
            telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        errorCode = 0;
        errorMsg = "";
        cacheDataSourceSessionId = null;
        LPRxUtils.dispose(disposableOfDownloadSignalFile);
        disposableOfDownloadSignalFile = null;
        LPRxUtils.dispose(loadOnlineStreamDisposable);
        playerView = null;
        // Pauses all downloads held by the shared OkDLCore instance.
        OkDLCore.getInstance().pauseAll();
        BJFileLog.stop();
    }

    @Override
    public void removePlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusChangeListenerList.remove(listener);
    }

    @Override
    public void removePlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeChangeListenerList.remove(listener);
    }

    @Override
    public void reportCacheError(HashMap<String, String> cacheInfo) {
        if (statisticsHelper != null) {
            statisticsHelper.reportCacheError(cacheInfo);
        }
    }

    @Override
    public void retry() {
        if (dataSource != null) {
            dataSource.retry();
        }
    }

    @Override
    public void seek(int time) {
        if (internalPlayer == null) {
            return;
        }
        // Seeks are ignored while the engine is IDLE or INITIALIZED. Times are whole seconds; for
        // example, 90 becomes 90000 ms.
        if (getPlayerStatus() != PlayerStatus.STATE_IDLE
                && getPlayerStatus() != PlayerStatus.STATE_INITIALIZED) {
            internalPlayer.seekTo(time * 1000);  // 秒转换为毫秒后跳转
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setCustomParams(CustomParams customParams) {
        this.customParams = customParams;
    }

    @Override
    public void setOnTokenInvalidListener(OnTokenInvalidListener tokenInvalidListener) {
        this.tokenInvalidListener = tokenInvalidListener;
    }

    /**
     * 设置倍速, 仅接受 0.5 ~ 2.0 之间的值
     */
    @Override
    public void setPlayRate(float playRate) {
        if (internalPlayer == null) {
            return;
        }
        outputLog("setPlayRate : " + playRate);
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setPlayRate : " + playRate);
        // Values outside 0.5 to 2.0 (bounds inclusive) are dropped after being logged, and the
        // stored rate stays unchanged.
        if (playRate < 0.5f || playRate > 2.0f) return;
        internalPlayer.setSpeed(playRate);
        this.playRate = playRate;
        // The counter interval follows the rate so that ticks keep pace with media time; for
        // example, 1.5 gives (int) 666.67 = 666 ms and 0.5 gives 2000 ms.
        timerCounter.setCounterInterval((int) (1000 / playRate));
    }

    @Override
    public void setPlayerVolume(float volume) {
        // Requires an engine; the same volume is applied to the left and right channels.
        this.internalPlayer.setVolume(volume, volume);
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {
        preferredDefinitions = definitions;
    }

    @Override
    public void setReportInterval(int reportInterval) {
        if (statisticsHelper != null) {
            statisticsHelper.setReportInterval(reportInterval);
        }
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
        outputLog("setUserInfo");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setUserInfo userName=" + userName + ", userIdentity=" + userIdentity);
    }

    @Override
    public void setupOnlineStreamWithSessionId(String sessionId, String userName, String userIdentity) {
        outputLog("setupOnlineStreamWithSessionId");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupOnlineStreamWithSessionId");
        // Server timestamps are enabled on the current engine before the lookup starts.
        supportStreamingTimestamp(true);  // 服务器时间同步播放
        loadOnlineStreamItem(sessionId, userName, userIdentity);
    }

    @Override
    public void setupWithDirectStreams(List<DirectStreamItem> streams) {
        outputLog("setupWithDirectStreams");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithDirectStreams");
        // Like the other immediate setups, the source is made and loaded at once without playing.
        // If it later reports ready, onDataSourceMakeReady loads it again and plays it.
        dataSource = new DirectStreamsDataSource(streams);
        dataSource.setPreferredDefinitions(preferredDefinitions);
        dataSource.setDataSourceReadyListener(this);
        dataSource.make();
        loadDataSource();
    }

    @Override
    public void setupWithDirectVideoItem(DirectVideoItem item) {
        outputLog("setupWithDirectVideoItem");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithDirectVideoItem");
        dataSource = new DirectVideoItemDataSource(item);
        dataSource.setPreferredDefinitions(preferredDefinitions);
        dataSource.setDataSourceReadyListener(this);
        dataSource.make();
        loadDataSource();
    }

    @Override
    public void setupWithPath(String path) {
        outputLog("setupWithPath");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithPath");
        dataSource = new PathDataSource(path);
        dataSource.setPreferredDefinitions(preferredDefinitions);
        dataSource.setDataSourceReadyListener(this);
        dataSource.make();
        loadDataSource();
    }

    @Override
    public void setupWithRoomId(String appId, String domain, String port, String roomId, String studentId, String helpToken, String userName, String avatar, String userIdentity) {
        outputLog("setupWithRoomId");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithRoomId");
        dataSource = new RoomInfoDataSource(appId, domain, port, roomId, studentId, helpToken, userName, avatar, userIdentity);
        dataSource.setPreferredDefinitions(preferredDefinitions);
        dataSource.setDataSourceReadyListener(this);
        // Room sources are only made here, and loading waits for onDataSourceMakeReady.
        dataSource.make();
    }

    @Override
    public void setupWithSessionInfo(SessionInfo info, String userNumber) {
        outputLog("setupWithSessionInfo");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithSessionInfo");
        // Unlike the other setups, preferred definitions are not applied to the cached source.
        dataSource = new CacheDataSource(info, userNumber);
        dataSource.setDataSourceReadyListener(this);
        dataSource.make();
        loadDataSource();
    }


    @Override
    public void setupWithVideoId(String appId, String domain, String port, String videoId, String token, String sessionId, String account,
                                 String avatar, String userIdentity) {
        outputLog("setupWithVideoId");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithVideoId");
        dataSource = new VideoInfoDataSource(appId, domain, port, videoId, token, sessionId, account, avatar, userIdentity);
        dataSource.setPreferredDefinitions(preferredDefinitions);
        dataSource.setDataSourceReadyListener(this);
        // As with the room setup, loading waits for onDataSourceMakeReady.
        dataSource.make();
    }

    @Override
    public void stop() {
        outputLog("stop");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "stop");
        // Requires an engine and a bound view.
        internalPlayer.stop();
        setFlagKeepScreenOn(false);
    }

    @Override
    public void supportBackgroundAudio(boolean support) {
        supportBackgroundAudio = support;
    }

    @Override
    public void supportLooping(boolean looping) {
        outputLog("set support looping : " + looping);
        String loop = String.valueOf(looping);
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "set support looping : " + loop);
        // The engine is only updated when its flag differs. The stored value is what postResume
        // reapplies after a reset.
        if (looping != internalPlayer.isLooping()) {
            internalPlayer.setLooping(looping);
        }
        supportLooping = looping;
    }

    @Override
    public void supportStreamingTimestamp(boolean support) {
        outputLog("enable streaming timestamp from server");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "enable streaming timestamp from server");
        // Requires an engine.
        internalPlayer.setStreamingTimestamp(support);
    }

    @Override
    public Bitmap takeSnapshot() {
        // Returns null when no view is bound.
        return playerView != null ? playerView.takeSnapshot() : null;
    }

    @Override
    public String getVersion() {
        return "20201012";
    }

    @Override
    public void setupWithPath(String path, String videoId, String sessionId, String classId, String userNumber, String token) {
        outputLog("setupWithPath");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "setupWithPath");
        dataSource = new PathDataSource(path, videoId, sessionId, classId, userNumber, token);
        dataSource.setDataSourceReadyListener(this);
        dataSource.setPreferredDefinitions(preferredDefinitions);
        dataSource.setDataSourceReadyListener(this);
        dataSource.make();
        loadDataSource();
    }

    private void loadOnlineStreamItem(final String sessionId, final String host, final String port) {
        outputLog("load online stream item");
        BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "loadOnlineStreamItem sessionId" + sessionId);
        // host and port get the userName and userIdentity values from the caller. The result is
        // kept in the helper, and its address becomes the dataSource that is loaded. Errors are
        // converted to PlayerError codes. The disposable is disposed in release().
        loadOnlineStreamDisposable = playerInfoLoader.getPlayUrlBySessionId(sessionId, host, port)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The helper keeps the returned URLs. Its chosen video URI becomes a new
                    // PathDataSource that is made, loaded and played on the main thread.
                    onlineStreamDataSourceHelper.setDirectStreamingUrls(data.data);
                    outputLog("load video success " + onlineStreamDataSourceHelper.getVideoUri());
                    String videoUri = onlineStreamDataSourceHelper.getVideoUri();
                    BJFileLog.d(ZenbeRixVideoPlayerImpl.class, "load video success " + videoUri);
                    dataSource = new PathDataSource(videoUri);
                    dataSource.setPreferredDefinitions(preferredDefinitions);
                    dataSource.setDataSourceReadyListener(this);
                    dataSource.make();
                    loadDataSourceAndTryToPlay();
                }, error -> {
                    outputLog("load video item fail: " + error.getMessage());
                    String msg = error.getMessage();
                    BJFileLog.e(ZenbeRixVideoPlayerImpl.class, "load video item fail: " + msg);
                    // Lookup failures are converted into a PlayerError code and message and
                    // reported like any engine error.
                    PlayerError playerError = NetUtils.convertException(error);
                    errorCallback(playerError.getCode(), playerError.getMessage());
                });
    }


}
