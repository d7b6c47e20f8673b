/*
 * Hosts a video player inside a FrameLayout: init inflates the layout, creates a VideoPlayer bound
 * to the screen view, and wires it to the inner monitor, item listener and gesture listener, while
 * the controller window drives the player through the control proxy. Player callbacks arrive at
 * the PlayerMonitor, which updates the loading, hint, play-button, seekbar and marquee views,
 * forwards each event to an optional external monitor, and keeps timing flags for playback
 * statistics sent through the statistics SDK. The host must call init first, then forward
 * onResume, onStop and onDestroy. Source, share/collect visibility and section colour settings are
 * static, shared by every instance and cleared on destroy.
 */
package com.valravia.player.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.player.R;
import com.valravia.player.sdk.ExtraParamsListener;
import com.valravia.player.sdk.LoadFailure;
import com.valravia.player.sdk.PlayerError;
import com.valravia.player.sdk.PlayerMonitor;
import com.valravia.player.sdk.VideoPlayer;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.datasource.PlayItemListener;
import com.valravia.player.sdk.utils.TimeUtil;
import com.valravia.player.sdk.widget.PlayerScreenView;
import com.valravia.player.widget.layout.LoadingLayout;
import com.valravia.player.widget.layout.PlayerControllerClickListener;
import com.valravia.player.widget.layout.PlayerControllerWindow;
import com.valravia.player.widget.layout.PlayerHintLayout;
import com.valravia.player.widget.model.StemFrom;
import com.valravia.player.widget.model.VodPlayHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the global screen-state notification, controller visibility changes, view clicks and
 * speed changes, so one object handles both UI callbacks and lifecycle forwarding.
 */
public class PlayerView extends FrameLayout implements AppContext.OnScreenStateNotifyListener,
        PlayerControllerWindow.ControllerVisibleListener, View.OnClickListener,
        PlayerControllerWindow.OnPlaySpeedListener {

    private static final String TAG = "PlayerActivity";

    /**
     * Static, so it is shared by every PlayerView. The monitor's onStop reads it and, after a
     * completion, advances to the next item.
     */
    private static boolean autolayNextItem = false;
    /**
     * Set by setAutoPlay or by onStop from the current playback state; autoPlayIfNeeded consumes
     * it and clears it, so one resume triggers at most one play.
     */
    private boolean needAutoPlay = false;

    /**
     * 数据源开始加载
     */
    private boolean isDataSourceLoading = false;

    /**
     * Each PlayerView holds its own player, created in init.
     */
    private VideoPlayer mVideoPlayer;
    /**
     * Used for finishing checks, window flags and orientation requests; it is null until init
     * runs.
     */
    private Activity activity;
    private View mScrollLayout;
    private TextView mScrollTime;
    private ProgressBar mScrollProgress;

    /**
     * Nulled by destroy, which is why later callbacks check it before use.
     */
    private PlayerControllerWindow mControllerWindow;
    private PlayerHintLayout playerHintView;
    private LoadingLayout loadingView;
    private ImageView playBtn;
    private ImageView bgView;
    private PlayerScreenView mScreenView;
    private PlayerMarqueeTextView mMarqueeView;
    private String itemTitle;
    private String mMarqueeText;
    private boolean isMarqueeTimer;
    private boolean isShowSpeedSwitch;
    private boolean isHideSmallBack;
    private SeekBar seekbar;

    private OnScreenChangeListener monScreenChangeListener;

    public interface OnScreenChangeListener {
        void onScreenChange(boolean isFull);
    }

    private OnPrePlayListener mOnPrePlayListener;

    public interface OnPrePlayListener {
        /**
         * 播放前回调
         * @return true 表示准备完成，播放开始；false表示准备失败，播放不显示
         */
        boolean onPrePlay();
    }

    /**
     * Neither constructor builds the UI; init must be called before any method that touches child
     * views or the player.
     */
    public PlayerView(Context context) {
        super(context);
    }


    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public void init(Activity activity) {
        init(activity, false);
    }

    public void init(Activity activity, boolean isFull) {
        init(activity, isFull, true);
    }

    /**
     * Inflates the layout and looks up every child view before creating the player, because the
     * player needs the screen view that setupViews fetches.
     */
    public void init(Activity activity, boolean isFull, boolean showLogo) {
        setFocusableInTouchMode(true);
        this.activity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.activity_player, this);

        playBtn = (ImageView) findViewById(R.id.playersdk_play_btn);
        bgView = (ImageView) findViewById(R.id.playersdk_player_background);
        // Without the logo, the background image is cleared and the play button gets no click
        // listener, so only the background and screen view react to taps.
        if (!showLogo) {
            bgView.setImageBitmap(null);
        } else {
            playBtn.setOnClickListener(this);
        }
        seekbar = findViewById(R.id.seekbar_progress);
        seekbar.setVisibility(GONE);

        bgView.setOnClickListener(this);
        mMarqueeView = findViewById(R.id.playersdk_marquee);
        mScrollLayout = findViewById(R.id.playersdk_scroll_time_layout);
        mScrollTime = (TextView) findViewById(R.id.playersdk_scroll_time);
        mScrollProgress = (ProgressBar) findViewById(R.id.playersdk_scroll_progressbar);
        mControllerWindow = (PlayerControllerWindow) findViewById(R.id.playersdk_controller_window);
        // Applies values stored by showSpeedSwitch and hideSmallScreenBack if they were called
        // before init.
        mControllerWindow.showSpeedSwitch(isShowSpeedSwitch);
        mControllerWindow.hideSmallScreenBack(isHideSmallBack);
        mControllerWindow.hide();
        // Records the starting mode so dispatchKeyEvent, addWindowFlags and onVisibleStateChange
        // agree with the controller's layout from the start.
        this.isFull = isFull;
        if (isFull) {
            mControllerWindow.changeFullScreen();
        } else {
            mControllerWindow.changeSmallScreen();
        }

        mControllerWindow.setVisibleChangeListener(this);
        mControllerWindow.setOnPlaySpeedListener(this);
        // Buttons on the controller reach the player only through this proxy, which also owns the
        // full-screen switch.
        mControllerWindow.setPlayControlProxy(playerProxy);
        setupViews();
        mVideoPlayer = new VideoPlayer(getContext());
        mVideoPlayer.setScreenView(mScreenView);
        mScreenView.setOnClickListener(this);
        mScreenView.setScreenGestureListener(mScreenGestureListener);
        mVideoPlayer.setPlayerMonitor(mPlayerMonitor);
        mVideoPlayer.setPlayerItemListener(playitemListener);
        mVideoPlayer.setExtraParamsListener(mExtraParamsListener);
        // Lets screen-state changes call onScreenStateNotify, which may resume playback; destroy
        // removes the registration by passing null.
        AppContext.getInstance().setOnScreenStateChangedListener(this);

        // Marquee text set before init is applied here, once the view exists.
        if (!TextUtils.isEmpty(mMarqueeText)) {
            mMarqueeView.setText(mMarqueeText);
        }
    }

    public ImageView getLogoImageView() {
        return this.bgView;
    }

    /**
     * These four are static: a setter on any instance changes them for all instances, and destroy
     * resets them to null, false, false and 0.
     */
    private static StemFrom mStemFrom;
    private static boolean hideCollect;
    private static boolean hideShare;
    private static int selectedSectionTextColor;
    /**
     * Supplies the course fields added to every statistics event; when null, events carry only
     * video, resolution and source.
     */
    private CourseInfo mCourseInfo;

    public static StemFrom getStemFrom() {
        return mStemFrom;
    }

    public static boolean isHideCollect() {
        return hideCollect;
    }

    public static boolean isHideShare() {
        return hideShare;
    }

    public static int getSelectedSectionTextColor() {
        return selectedSectionTextColor;
    }

    /**
     * When false, every statistics event is skipped, but the timing flags are still updated and
     * reset.
     */
    private boolean isStatistical = true;

    public void setStatistical(boolean statistical) {
        this.isStatistical = statistical;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        monScreenChangeListener = onScreenChangeListener;
    }

    /**
     * These pass-throughs use mControllerWindow without a null check, so they may only be called
     * after init and before destroy.
     */
    public void setNextDisable(boolean bo) {
        mControllerWindow.setNextDisable(bo);
    }

    public void setCollectIconNormal(int resId) {
        mControllerWindow.setCollectIconNormal(resId);
    }

    public void setCollectIconSelected(int resId) {
        mControllerWindow.setCollectIconSelected(resId);
    }

    public void setDefinitionDisable(boolean bo) {
        mControllerWindow.setDefinitionDisable(bo);
    }

    /**
     * Off by default, so horizontal drags seek only after setScreenGesture(true).
     */
    private boolean isGesture;

    public void setScreenGesture(boolean enable) {
        isGesture = enable;
    }

    public void hideSmallScreenBack(boolean hide) {
        this.isHideSmallBack = hide;
        if (mControllerWindow != null) {
            mControllerWindow.hideSmallScreenBack(hide);
        }
    }

    /**
     * 日志开关
     *
     * @param log - true 打开日志 ；false 关闭日志
     */
    public void setPlayerLog(boolean log) {
        if (mVideoPlayer != null) mVideoPlayer.setPlayerLog(log);
    }

    /**
     * 设置滚动文字
     */
    public void setMarqueeText(String str, boolean timer) {
        // Stored as well as applied, so init can apply it later and the monitor can check it to
        // choose timer or position-driven scrolling.
        this.mMarqueeText = str;
        this.isMarqueeTimer = timer;
        if (mMarqueeView != null) {
            mMarqueeView.setText(str);
        }
    }

    /**
     * 设置滚动文字滚动间隔
     */
    public void setMarqueeInterval(int millisecond) {
        if (mMarqueeView != null) {
            mMarqueeView.setMarqueeInterval(millisecond);
        }
    }

    /**
     * 设置当前视频收藏状态
     */
    public void setCollect(boolean collect) {
        if (mControllerWindow != null) {
            mControllerWindow.setCollect(collect);
        }
    }

    /**
     * 是否显示倍速切换
     */
    public void showSpeedSwitch(boolean show) {
        this.isShowSpeedSwitch = show;
        if (mControllerWindow != null) {
            mControllerWindow.showSpeedSwitch(show);
        }
    }

    /**
     * 重置播放速度
     */
    public void resetPlaySpeed() {
        if (mControllerWindow != null) {
            mControllerWindow.resetSpeed();
        }
    }

    /**
     * 设置控制界面点击事件回调
     *
     * @param clickListener
     */
    public void setControllerClickListener(PlayerControllerClickListener clickListener) {
        // The caller's listener goes into a static field, while the controller receives the
        // internal forwarder, which runs the back teardown before forwarding onBack.
        playerControllerClickListener = clickListener;
        mControllerWindow.setClickListener(mPlayerControllerClickListener);
    }

    /**
     * 设置播放前回调
     */
    public void setOnPrePlayListener(OnPrePlayListener listener) {
        mOnPrePlayListener = listener;
    }

    public void setStemFrom(StemFrom stemFrom) {
        mStemFrom = stemFrom;
    }

    public void setHideCollect(boolean hide) {
        hideCollect = hide;
    }

    public void setHideShare(boolean hide) {
        hideShare = hide;
    }

    /**
     * 设置选中章节文字颜色
     */
    public void setSelectedSectionTextColor(int color) {
        selectedSectionTextColor = color;
    }

    /**
     * Static, so the last listener set by any instance receives events from all instances.
     */
    public static PlayerControllerClickListener playerControllerClickListener;

    public void stop(boolean resumable) {
        mVideoPlayer.stop(resumable);
    }

    /**
     * Makes the next monitor onStop report and reset the durations, and makes the next item change
     * skip its own report, so one item's durations are not sent twice.
     */
    public void reportPlayDuration() {
        isFirstItemChange = true;
        isNeedReport = true;
        Logger.d("PlayStatistica", "{PlayerView} reportPlayDuration-> ...");
    }

    public void prohibitLockScreen(boolean prohibit) {
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().prohibitLockScreen(prohibit);
        }
    }

    public void onPause() {

    }

    /**
     * Resumes playback if onStop found it playing or a load was in progress, then requests audio
     * focus again.
     */
    public void onResume() {
        autoPlayIfNeeded();
        requestAudioRequest(getContext());
    }

    /**
     * Skipped after back() has already torn the player down, so the player is not stopped twice.
     */
    public void onStop() {
        if(!isExecuteBack) {
            // Must run before the stop below, because it reads whether the player is still in
            // playback state.
            updateAutoPlayFlagOnPause();
            abandonAudioFocus();
            // Remembered so destroy knows to send the end event.
            if (mVideoPlayer.isVideoState()) {
                isVideoState = true;
            }
            // A resumable stop, so a later play can continue from where it left off.
            mVideoPlayer.stop(true);
        }
    }

    /**
     * Set only by onStop and read by destroy to decide whether the end event is sent.
     */
    public boolean isVideoState = false;

    /**
     * Does nothing when back() already ran destroy, so destroy runs only once per view.
     */
    public void onDestroy() {
        if(!isExecuteBack) {
            destroy();
        }
    }

    /**
     * Sends the accumulated durations before releasing the player, then drops the controller and
     * clears the static configuration and screen-state registration.
     */
    private void destroy() {
        if (playerControllerClickListener != null && isVideoState)
            playerControllerClickListener.onStatisticsEvent(REPORT_VIDEOPLAYER_END);
        statisticalDuration();
        mVideoPlayer.release();
        Logger.d(TAG, "onDestroy");
        if (mControllerWindow != null) {
            mControllerWindow.release();
            mControllerWindow = null;
        }
        // Resetting the statics here means a new PlayerView does not inherit the previous one's
        // source or visibility settings.
        hideShare = false;
        hideCollect = false;
        mStemFrom = null;
        selectedSectionTextColor = 0;
        AppContext.getInstance().setOnScreenStateChangedListener(null);
    }

    public boolean isFull() {
        return isFull;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.mCourseInfo = courseInfo;
    }

    public void setDownloadedList(List<String> list, boolean notifyChange) {
        mControllerWindow.setDownloadedList(list, notifyChange);
    }

    /**
     * Volume keys only refresh the controller's volume view and still pass to the default
     * handling. The back key is handled on release only, so the press half passes through
     * unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent, code:" + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mControllerWindow != null && mControllerWindow.isShowing()) {
                mControllerWindow.updateVolumnView(-1);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // For these two sources, back tears the player down and still lets the default
            // dispatch handle the key.
            if (mStemFrom == StemFrom.OfflineVideo || mStemFrom == StemFrom.Playback) {
                back();
                return super.dispatchKeyEvent(event);
            } else {
                // For other sources in full screen, back unlocks the controller and returns to
                // small screen, consuming the event; in small screen it falls through to the
                // default dispatch.
                if (isFull()) {
                    if (mControllerWindow != null) {
                        mControllerWindow.lockScreent(false);
                    }
                    if (playerProxy != null) {
                        playerProxy.setFullScreen(false);
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Both overlays start hidden; the monitor shows them later as loading or errors occur.
     */
    private void setupViews() {
        mScreenView = (PlayerScreenView) findViewById(R.id.screen_container);
        playerHintView = (PlayerHintLayout) findViewById(R.id.playersdk_player_hintview);
        loadingView = (LoadingLayout) findViewById(R.id.playersdk_player_loadingview);
        playerHintView.hide();
        loadingView.hide();
    }


    /**
     * 设置自动播放
     */
    public void setAutoPlay(boolean auto) {
        this.needAutoPlay = auto;
    }

    /**
     * Sets the flag only if the player is in playback state at stop time, so a paused or idle
     * player is not restarted on resume.
     */
    private void updateAutoPlayFlagOnPause() {
        needAutoPlay = false;
        if (mVideoPlayer.isPlaybackState()) {
            needAutoPlay = true;
        }
    }

    /**
     * A positive history position means playback will resume from a saved point; hasHistory
     * records this so buffering right after start can be treated as the resume seek, not a stall.
     */
    private void updateLoadingUI() {
        int historyPosition = mVideoPlayer.getHistoryPosition();
        String content;
        if (historyPosition > 0) {
            hasHistory = true;
            content = getContext().getString(R.string.play_history_continued);
        } else {
            hasHistory = false;
            content = "即将为您播放";
        }
        // The loading view shows the chosen message together with the current item title, and any
        // error hint is hidden so both are not visible at once.
        loadingView.show(content, null, null, itemTitle);
        playerHintView.hide();
    }

    /**
     * Called from onResume and from screen-state notifications, so every resume or screen change
     * re-checks whether playback should start.
     */
    private void autoPlayIfNeeded() {
        Logger.d(TAG, "autoPlayIfNeeded:isDataSourceLoading:" + isDataSourceLoading + ",needAutoPlay:"
                + needAutoPlay + ",lock?" + AppContext.getInstance().isScreenEnable());
        // A load in progress also counts as a reason to play, so a load interrupted by going to
        // the background resumes when the view returns.
        if (isDataSourceLoading || needAutoPlay) {
            mVideoPlayer.play();
            // Restarts the load timer that the real-view event uses for its buffer_time.
            mStartLoadingTime = System.currentTimeMillis();
            needAutoPlay = false;
            if (isDataSourceLoading) {
                updateLoadingUI();
            }
        } else if (mVideoPlayer != null) {
            // When not resuming, the play button is shown only if the player is idle and no error
            // hint is on screen.
            if (!mVideoPlayer.isPlaybackState() && !(playerHintView.getVisibility() == View.VISIBLE)) {
                playBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Optional external monitor; most monitor callbacks forward to it after updating this view's
     * UI.
     */
    private PlayerMonitor playStateListener;

    public void setPlayerStateListener(PlayerMonitor listener) {
        playStateListener = listener;
    }

    public void autoPlayNextItem(boolean flag) {
        autolayNextItem = flag;
    }

    public static boolean getAutoPlayNext() {
        return autolayNextItem;
    }

    /**
     * Keeps the title used by the loading overlays and tells the controller which list entry is
     * current.
     */
    private final PlayItemListener playitemListener = new PlayItemListener() {

        @Override
        public void onPlayItemChanged(PlayItemBuilder curPlayItem, int index) {
            itemTitle = curPlayItem.getTitle();
            if (mControllerWindow != null) {
                mControllerWindow.setTitle(curPlayItem.getTitle());
                mControllerWindow.setCurrentPlayingIndex(curPlayItem, index);
            }
        }
    };

    /**
     * Central callback path: each method updates the overlays and controller, forwards to
     * playStateListener, and updates the statistics fields declared at the end of the class.
     */
    private final PlayerMonitor mPlayerMonitor = new PlayerMonitor() {

        // Last speed from onBufferingSize, shown in the loading overlay while a non-system player
        // buffers.
        int bufferSize = 0;

        // Disables gestures until onPrepared, and starts the load timer only for the main content,
        // not for an advert.
        @Override
        public void onPreparing() {
            playBtn.setVisibility(View.GONE);
            playerHintView.hide();
            disableScreenGesture();
            if (!getVideoPlayer().isAdvertInPlayback()) {
                mStartLoadingTime = System.currentTimeMillis();
            }
            // During an advert the controller is hidden and no loading message is shown.
            if (mVideoPlayer.isAdvertInPlayback()) {
                if (mControllerWindow != null) {
                    mControllerWindow.hide();
                }
            } else {
                loadingView.show("努力加载中...", null, null, itemTitle);
            }
            if (playStateListener != null) {
                playStateListener.onPreparing();
            }
        }

        // For main content, clears old progress, sets the new duration and shows the controller
        // after 500 ms; the delayed task checks the controller again because destroy may null it
        // before then.
        @Override
        public void onPrepared() {
            playBtn.setVisibility(View.GONE);
            mScreenView.setVisibility(View.VISIBLE);
            loadingView.hide();
            enableScreenGesture();
            if (!mVideoPlayer.isAdvertInPlayback()) {
                if (mControllerWindow != null) {
                    mControllerWindow.setProgress(0, 0);
                    seekbar.setVisibility(GONE);
                    seekbar.setMax(0);
                    seekbar.setProgress(0);
                    mControllerWindow.setDuration(getVideoPlayer().getDuration());
                    mControllerWindow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mControllerWindow != null) {
                                mControllerWindow.show();
                            }
                        }
                    }, 500);
                }
            }
            if (playStateListener != null) {
                playStateListener.onPrepared();
            }
            // In timer mode the marquee runs on its own timer; otherwise onProgressUpdated moves
            // it with the play position.
            if (isMarqueeTimer && !TextUtils.isEmpty(mMarqueeText) && !mVideoPlayer.isAdvertInPlayback()) {
                mMarqueeView.startTimer();
            }
            Logger.d(STATISTICA_TAG, pre_tag + "onPrepared-> AD=" + getVideoPlayer().isAdvertInPlayback());
        }

        // Clears the item's UI and progress, then adds the pending user and play time so the
        // totals are up to date before any report below.
        @Override
        public void onStop() {
            mScreenView.setVisibility(View.INVISIBLE);
            loadingView.hide();
            if (mControllerWindow != null) {
                mControllerWindow.updatePlaypauseState(false);
            }
            // When auto-next is on, a stop after completion moves to the next item.
            if (autolayNextItem && isComplete) {
                mVideoPlayer.next();
            }
            // Cleared so later loading overlays do not show the previous item's title.
            itemTitle = null;
            if (mControllerWindow != null) {
                mControllerWindow.setProgress(0, 0);
            }
            seekbar.setVisibility(GONE);
            seekbar.setMax(0);
            seekbar.setProgress(0);
            if (playStateListener != null) {
                playStateListener.onStop();
            }
            mMarqueeView.stop();

            addUserPlayDuration();
            // Offset 0 adds the full time since the last play start, if one is pending.
            addVideoPlayDuration(0);
            Logger.d(STATISTICA_TAG, pre_tag + "onStop-> isNeedReport=" + isNeedReport + " / isComplete=" + isComplete
                    + " / AD=" + getVideoPlayer().isAdvertInPlayback());
            // Durations are sent only after a completion or a reportPlayDuration request;
            // otherwise they keep accumulating into the next stop.
            if (isNeedReport || isComplete) {
                isNeedReport = false;
                isComplete = false;
                statisticalDuration();
                resetStatisticalFlag();
            }
        }

        // Clears both resume triggers so a later onResume does not restart the finished item, and
        // sets isComplete for the stop that follows.
        @Override
        public void onComplete() {
            isDataSourceLoading = false;
            needAutoPlay = false;
            playBtn.setVisibility(View.VISIBLE);
            bgView.setVisibility(VISIBLE);
            if (playStateListener != null) {
                playStateListener.onComplete();
            }
            isComplete = true;
            Logger.d(STATISTICA_TAG, pre_tag + "onComplete->.....");
        }

        // Type 0 shows the loading overlay and type 2 hides it; other types change no overlay. A
        // non-system player also shows the speed and percent.
        @Override
        public void onBuffering(int type, boolean isSystemPlayer, int percent) {
            Logger.d(TAG, "onBuffering, percent: " + percent + "%");
            if (type == 0) {
                if (!getVideoPlayer().isAdvertInPlayback()) {
                    if (isSystemPlayer) {
                        loadingView.show("努力加载中...", null, null, itemTitle);
                    } else {
                        loadingView.show("努力加载中...", bufferSize + "Kb/s", percent + "%", itemTitle);
                    }
                }
                playerHintView.hide();
            } else if (type == 2) {
                loadingView.hide();
            }
            if (playStateListener != null) {
                playStateListener.onBuffering(type, isSystemPlayer, percent);
            }

            Logger.d(STATISTICA_TAG, pre_tag + "onBuffering-> type=" + type
                    + " / AD=" + getVideoPlayer().isAdvertInPlayback()
                    + " / mVideoPlayStartTime=" + mVideoPlayStartTime
                    + " / isReportSeekBuffer=" + isReportSeekBuffer
                    + " / mSeekBufferTime=" + mSeekBufferTime);
            // Statistics ignore advert buffering; type 2 ends a buffer and any other type begins
            // one.
            if (!getVideoPlayer().isAdvertInPlayback())
                if (type == 2) {
                    // Moves the play start to now after a buffer ends, but only if a start was
                    // recorded, so stalled time is left out of the play total.
                    if (mVideoPlayStartTime > 0) {
                        mVideoPlayStartTime = System.currentTimeMillis();
                    }
                    // Reports seek buffering once: for a seek at t whose buffer ends at t+4200 ms,
                    // buffer_time is 4200/1000 = 4 seconds; mSeekBufferTime then returns to -1.
                    if (isReportSeekBuffer && mSeekBufferTime != -1) {
                        isReportSeekBuffer = false;
                        long seekBufferTime = System.currentTimeMillis() - mSeekBufferTime;
                        mSeekBufferTime = -1;
                        Logger.i(STATISTICA_TAG, pre_tag + "onBuffering-> seekBufferTime = " + seekBufferTime);
                        if (isStatistical) {
                            HashMap<String, String> param = createStatisticalParams();
                            param.put("buffer_time", String.valueOf(seekBufferTime / 1000));
                            HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayer_SeekBufferTime", null, param);
                        }
                    }
                } else {
                    // A buffer that begins within 3000 ms of a seek is counted as seek buffering;
                    // one that begins later drops the seek time, so no seek report follows.
                    if(!isReportSeekBuffer && mSeekBufferTime != -1){
                        if(System.currentTimeMillis() - mSeekBufferTime < 3000) {
                            isReportSeekBuffer = true;
                        }else{
                            mSeekBufferTime = -1;
                        }
                    }
                    boolean isHistorySeek = false;
                    long d = -1;
                    // A buffer within 1500 ms of the first play start, with a saved history
                    // position, is treated as the resume seek and not counted as a stall.
                    if (isFirst && hasHistory && mVideoPlayStartTime > 0
                            && (d = System.currentTimeMillis() - mVideoPlayStartTime) < 1500) {
                        isHistorySeek = true;
                    }
                    Logger.e(STATISTICA_TAG, pre_tag + "onBuffering-> isFirst=" + isFirst
                            + " / hasHistory=" + hasHistory + "/ mVideoPlayStartTime > 0=" + (mVideoPlayStartTime > 0)
                            + " / d=" + d);
                    // isFirst falls once play has really started, so only the first buffer after a
                    // start can be the history seek.
                    if (isFirst && mVideoPlayStartTime > 0) {
                        isFirst = false;
                    }
                    // Closes the current play interval minus 700 ms, so the stall is not counted
                    // as play; e.g. start at 10000, buffer at 20000 adds 9300.
                    addVideoPlayDuration(-700);
                    if (!isReportSeekBuffer && !isHistorySeek) {
                        // The counter starts at -1, so the first counted buffer makes it 0 and the
                        // second makes it 1; the event is sent on that second one with the
                        // position in whole seconds.
                        if (++mVideoPlayBufferCont == 1) {
                            int currentPosition = getVideoPlayer().getCurrentPosition() / 1000;
                            Logger.i(STATISTICA_TAG, pre_tag + "onBuffering-> currentPosition = " + currentPosition);
                            if (isStatistical) {
                                HashMap<String, String> param = createStatisticalParams();
                                param.put("current_position", String.valueOf(currentPosition));
                                HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayer_FirstBuffer", null, param);
                            }
                        }
                    }
                }
        }

        // Only stores the speed; the value is displayed on the next type-0 buffering callback.
        @Override
        public void onBufferingSize(int speedKb) {
            Logger.d(TAG, "onBuffering, speed size: " + speedKb + "Kb/s");
            bufferSize = speedKb;
            if (playStateListener != null) {
                playStateListener.onBufferingSize(speedKb);
            }
        }


        // For main content, every play start records a new interval start; an advert leaves it
        // unchanged so advert time is not counted.
        @Override
        public void onPlay() {
            playBtn.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            loadingView.hide();
            if (mControllerWindow != null) {
                mControllerWindow.updatePlaypauseState(true);
            }
            if (playStateListener != null) {
                playStateListener.onPlay();
            }

            if (!getVideoPlayer().isAdvertInPlayback()) {
                mVideoPlayStartTime = System.currentTimeMillis();
             }
            // The real-view event is sent once per item, on the first non-advert play, with the
            // whole seconds since loading began.
            if (isNeedSendRV && !getVideoPlayer().isAdvertInPlayback()) {
                Logger.i(STATISTICA_TAG, pre_tag + "onPlay-> send real vv!");
                isNeedSendRV = false;
                if (isStatistical) {
                    HashMap<String, String> param = createStatisticalParams();
                    param.put("buffer_time", String.valueOf((System.currentTimeMillis() - mStartLoadingTime) / 1000L));
                    HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayer_RealVideoView", null, param);
                }
            }
            Logger.d(STATISTICA_TAG, pre_tag + "onPlay-> AD=" + getVideoPlayer().isAdvertInPlayback());
        }

        @Override
        public void onVideoClick() {
            if (!mVideoPlayer.isAdvertInPlayback() && mControllerWindow != null) {
                if (!mControllerWindow.isShowing()) {
                    mControllerWindow.show();
                } else {
                    mControllerWindow.hide();
                }
            }
            if (playStateListener != null) {
                playStateListener.onVideoClick();
            }
        }

        // Marks loading in progress, so autoPlayIfNeeded will resume it, and shows the loading
        // overlay.
        @Override
        public void onStartLoading() {
            playBtn.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            isDataSourceLoading = true;
            updateLoadingUI();
            if (playStateListener != null) {
                playStateListener.onStartLoading();
            }
            // The user timer starts only if none is running, so repeated loads before a stop keep
            // the earliest start.
            if (mUserPlayStartTime == -1) {
                mUserPlayStartTime = System.currentTimeMillis();
            }
            // Captures the section and definition now so every later event for this item carries
            // them.
            mCurrentSectionId = getVideoPlayer().getCurrentItem().getSectionId();
            mCurrentDefinition = getVideoPlayer().getCurrentDefinition();
            trySendVV();
            Logger.d(STATISTICA_TAG, pre_tag + "onStartLoading-> mUserPlayStartTime=" + mUserPlayStartTime);
        }

        @Override
        public void onLoadSuccess() {
            isDataSourceLoading = false;
            if (playStateListener != null) {
                playStateListener.onLoadSuccess();
            }
        }

        // Hides the play button and clears the loading flag, then maps the failure to a message
        // and a retry choice; if the activity is finishing it returns before any UI or statistics
        // work.
        @Override
        public void onLoadFail(final LoadFailure failType, int errorCode, String errorMsg) {
            playBtn.setVisibility(View.GONE);
            isDataSourceLoading = false;
            if (activity.isFinishing()) {
                return;
            }
            final boolean needRetry;
            String messageContent = null;
            // PREVIOUS_NOT_EXIST and NEXT_NOT_EXIST leave the message null; NEXT_NOT_EXIST also
            // returns to small screen. Only PLAY_CONTROL shows the server message with its code.
            switch (failType) {
                case OTHER:
                    messageContent = getContext().getString(R.string.alert_loading_error_fail);
                    needRetry = true;
                    break;
                case NETWORK_FAILED:
                    messageContent = getContext().getString(R.string.alert_loading_error_network);
                    needRetry = true;
                    break;
                case UNREACHED:
                    messageContent = getContext().getString(R.string.alert_loading_error_no_play_info);
                    needRetry = true;
                    break;
                case PLAY_CONTROL:
                    messageContent = errorMsg + " 错误码:" + errorCode;
                    needRetry = false;
                    break;
                case PREVIOUS_NOT_EXIST:
                    needRetry = false;
                    break;
                case NEXT_NOT_EXIST:
                    needRetry = false;
                    playerProxy.setFullScreen(false);
                    break;
                case NONETWORK:
                    messageContent = getContext().getString(R.string.alert_player_error_nonetwork);
                    needRetry = true;
                    break;
                default:
                    needRetry = true;
                    break;
            }
            // needRetry decides whether tapping the hint plays again or stops the player.
            handleError(messageContent, failType, needRetry);
            if (playStateListener != null) {
                playStateListener.onLoadFail(failType, errorCode, errorMsg);
            }
            statisticalError("loadError", messageContent);
            // Resets the flags so the next load sends its view events afresh.
            resetStatisticalFlag();
        }

        // Every player error is shown with a retry option; the end event is sent first if an
        // external click listener is set.
        @Override
        public void onError(PlayerError error) {
            String messageContent;
            playBtn.setVisibility(View.GONE);
            if (playerControllerClickListener != null)
                playerControllerClickListener.onStatisticsEvent(REPORT_VIDEOPLAYER_END);
            switch (error) {
                case INTERNAL:
                    messageContent = getContext().getString(R.string.alert_player_error);
                    break;
                case NETWORK:
                    messageContent = getContext().getString(R.string.alert_player_error_network);
                    break;
                case NONETWORK:
                    messageContent = getContext().getString(R.string.alert_player_error_nonetwork);
                    break;
                default:
                    messageContent = getContext().getString(R.string.alert_player_error_unknown);
                    break;
            }
            handleError(messageContent, null, true);
            if (playStateListener != null) {
                playStateListener.onError(error);
            }
            statisticalError("playError", messageContent);
            resetStatisticalFlag();
        }

        // Closes the current play interval without an offset, so paused time is not counted.
        @Override
        public void onPause() {
            loadingView.setVisibility(GONE);
            if (mControllerWindow != null) {
                mControllerWindow.updatePlaypauseState(false);
            }
            if (playStateListener != null) {
                playStateListener.onPause();
            }

            addVideoPlayDuration(0);
        }

        @Override
        public void onPausedAdvertShown() {
            if (mControllerWindow != null) {
                mControllerWindow.hide();
            }
            if (playStateListener != null) {
                playStateListener.onPausedAdvertShown();
            }
        }

        // The first item change after construction or reportPlayDuration is skipped; later changes
        // report the previous item's durations and reset the flags.
        @Override
        public void onPlayItemChanged(PlayItemBuilder current, int index) {
            bgView.setVisibility(View.GONE);
            if (playStateListener != null) {
                playStateListener.onPlayItemChanged(current, index);
            }
            Logger.d(STATISTICA_TAG, pre_tag + "onPlayItemChanged->title=" + current.getTitle());
            if (isFirstItemChange) {
                isFirstItemChange = false;
            } else {
                statisticalDuration();
                resetStatisticalFlag();
            }
        }

        // Advert progress updates neither the controller nor the thin seekbar, only the external
        // monitor.
        @Override
        public void onProgressUpdated(int currentPosition, int duration) {
            if (mControllerWindow != null && !getVideoPlayer().isAdvertInPlayback()) {
                mControllerWindow.setProgress(currentPosition, duration);
            }
            if (!getVideoPlayer().isAdvertInPlayback()) {
                seekbar.setMax(duration);
                seekbar.setProgress(currentPosition);
                // Without timer mode, the marquee is positioned from the current play position on
                // each update.
                if (!isMarqueeTimer && !TextUtils.isEmpty(mMarqueeText)) {
                    mMarqueeView.setCurrentPlayPosition(currentPosition);
                }
            }
            if (playStateListener != null) {
                playStateListener.onProgressUpdated(currentPosition, duration);
            }
        }

        @Override
        public void onDefinitionChanged() {
            bgView.setVisibility(View.GONE);
            if (mControllerWindow != null) {
                mControllerWindow.updateDefinitionButton();
            }
            if (playStateListener != null) {
                playStateListener.onDefinitionChanged();
            }
        }

        @Override
        public void onSkipHeader() {

        }

        @Override
        public void onSkipTail() {

        }

        // Lets the controller enable or disable its previous and next buttons.
        @Override
        public void onPreviousNextStateChange(boolean hasPre, boolean hasNext) {
            if (mControllerWindow != null) {
                mControllerWindow.setPreviousNextState(hasPre, hasNext);
            }
            if (playStateListener != null) {
                playStateListener.onPreviousNextStateChange(hasPre, hasNext);
            }
        }

        @Override
        public void onDecodeChanged(boolean isHardware, int action, int reason) {
            if (playStateListener != null) {
                playStateListener.onDecodeChanged(isHardware, action, reason);
            }
        }

        @Override
        public void onDismissPauseAdvert() {
            if (playStateListener != null) {
                playStateListener.onDismissPauseAdvert();
            }
        }

        @Override
        public void onPlayOver(PlayItemBuilder lastPlayItem) {
            bgView.setVisibility(View.GONE);
            if (playStateListener != null) {
                playStateListener.onPlayOver(lastPlayItem);
            }
            Logger.d(STATISTICA_TAG, pre_tag + "onPlayOver->....");
        }

        @Override
        public void onShowPauseAdvert() {
            if (playStateListener != null) {
                playStateListener.onShowPauseAdvert();
            }
        }
    };

    /**
     * Supplies fixed source values to the player; neither depends on the current item.
     */
    private final ExtraParamsListener mExtraParamsListener = new ExtraParamsListener() {

        @Override
        public String getFrom() {
            return "BJHL";
        }

        @Override
        public int getFromNo() {
            return 1;
        }
    };

    /**
     * Every controller action passes through here; most player calls are skipped when the player
     * is null, and getters return null in that case.
     */
    private final PlayerControllerWindow.PlayerControlProxy playerProxy = new PlayerControllerWindow.PlayerControlProxy() {

        @Override
        public void next() {
            if (mVideoPlayer != null) mVideoPlayer.next();
        }

        @Override
        public void previous() {
            if (mVideoPlayer != null) mVideoPlayer.previous();
        }

        @Override
        public void fastForward(int second) {
            if (mVideoPlayer != null) mVideoPlayer.fastForward(second);
        }

        @Override
        public void fastBackward(int second) {
            if (mVideoPlayer != null) mVideoPlayer.fastBackward(second);
        }

        // Records the seek time first, so buffering that starts soon after can be reported as seek
        // buffering.
        @Override
        public void seekto(int positon) {
            if (mVideoPlayer != null) {
                mSeekBufferTime = System.currentTimeMillis();
                mVideoPlayer.seekTo(positon);
            }
        }

        // The controller is hidden after a definition or item choice so the new content is not
        // covered.
        @Override
        public void changeDefinition(int definition) {
            if (mVideoPlayer != null) mVideoPlayer.changeDefinition(definition);
            mControllerWindow.hide();
        }

        @Override
        public void playOrPause() {
            if (mVideoPlayer != null) mVideoPlayer.playOrPause();
        }

        @Override
        public List<Integer> getDefinitions() {
            return mVideoPlayer != null ? mVideoPlayer.getSupportDefinitions() : null;
        }

        @Override
        public int getCurrentDefinition() {
            return mVideoPlayer != null ? mVideoPlayer.getCurrentDefinition() : 1;
        }

        @Override
        public ArrayList<PlayItemBuilder> getVideolist() {
            return mVideoPlayer != null ? mVideoPlayer.getVideoList() : null;
        }

        @Override
        public void playVideoAt(int index) {
            if (mVideoPlayer != null) mVideoPlayer.playIndex(index);
            mControllerWindow.hide();
        }

        @Override
        public void setDecodeType(int decodeType) {

        }

        @Override
        public VideoInfo.LanguageBean getCurrentLanguage() {
            return mVideoPlayer != null ? mVideoPlayer.getCurrentLanguage() : null;
        }

        @Override
        public void changeLanguage(VideoInfo.LanguageBean languageBean) {
            if (mVideoPlayer != null) mVideoPlayer.changeLanguage(languageBean);
        }

        @Override
        public List<VideoInfo.LanguageBean> getLanguages() {
            return mVideoPlayer != null ? mVideoPlayer.getLanguages() : null;
        }

        // Full screen hides the thin seekbar, sets the full-screen window flag and requests sensor
        // landscape; small screen shows the seekbar, clears the flag and requests portrait.
        @Override
        public void setFullScreen(boolean isFullScreen) {
            isFull = isFullScreen;
            if (isFullScreen) {
                if (mControllerWindow != null) {
                    mControllerWindow.setVisibility(VISIBLE);
                    mControllerWindow.changeFullScreen();
                }
                seekbar.setVisibility(GONE);
                addWindowFlags();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                if (mControllerWindow != null) {
                    mControllerWindow.changeSmallScreen();
                }
                seekbar.setVisibility(VISIBLE);
                addWindowFlags();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The screen view and the external listener are told the new mode after the controller
            // and window are updated.
            mScreenView.onScreenChange(isFull);

            if (monScreenChangeListener != null) {
                monScreenChangeListener.onScreenChange(isFullScreen);
            }

        }

        @Override
        public int getScreenOrientation() {
            Logger.d("" + activity.getResources().getConfiguration().screenLayout);
            return activity.getRequestedOrientation();
        }

        // Pins the orientation to the current landscape side: rotation 90 maps to landscape and
        // 270 to reverse landscape; any other rotation leaves the request unchanged.
        @Override
        public void lockScreen() {
            int rotation = activity
                    .getWindowManager().getDefaultDisplay()
                    .getRotation();
            if (rotation == Surface.ROTATION_90) {
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (rotation == Surface.ROTATION_270) {
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        }

        // Restores sensor landscape, so the screen can turn between both landscape sides again.
        @Override
        public void unlockScreen() {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    };

    private boolean isFull;

    /**
     * Turns horizontal drags into a seek, applied only when the finger lifts, and only while
     * isGesture is true.
     */
    private PlayerScreenView.ScreenGestureListener mScreenGestureListener = new PlayerScreenView.ScreenGestureListener() {

        int mCurrentPosition;

        // -1 means no drag target; onPressedUp seeks only when it is 0 or more.
        int targetPosition = -1;

        // The drag offset is measured from the position at touch-down, not from where playback has
        // moved since.
        @Override
        public void onPressedDown(MotionEvent e) {
            mCurrentPosition = mVideoPlayer.getCurrentPosition();
        }

        @Override
        public void onPressedUp(MotionEvent e) {
            if (isGesture) {
                if (mScrollLayout.getVisibility() != View.GONE) {
                    mScrollLayout.setVisibility(View.GONE);
                }

                // After a seek the target returns to -1, so a later tap without a drag does not
                // seek again.
                if (targetPosition >= 0) {
                    Log.e("s_tag", "onPressedUp-> targetPosition=" + targetPosition + " / duration=" + mVideoPlayer.getDuration());
                    mVideoPlayer.seekTo(targetPosition);
                    targetPosition = -1;
                }
            }
        }

        @Override
        public void onHorizontalScrolled(float horizontalScrolled) {
            if (isGesture) {
                // 每 5 像素对应 1 秒
                int deltaPosition = (int) (horizontalScrolled / 5f * 1000);
                // For example, a 150 px drag from 60000 ms gives 150 / 5 * 1000 = 30000, so the
                // target is 90000 ms.
                targetPosition = mCurrentPosition + deltaPosition;
                if (mScrollLayout.getVisibility() != View.VISIBLE) {
                    mScrollLayout.setVisibility(VISIBLE);
                }

                // Keeps the target between 0 and the duration before it is shown or used.
                if (targetPosition < 0) {
                    targetPosition = 0;
                } else if (targetPosition > mVideoPlayer.getDuration()) {
                    targetPosition = mVideoPlayer.getDuration();
                }
                mScrollTime.setText(TimeUtil.formatTime(targetPosition / 1000, true));
                int percent = getPositionPercent();
                mScrollProgress.setProgress(percent);
            }
        }

        @Override
        public void onVerticalScrolled(float verticalScrolled) {
            Log.e("s_tag", "onVerticalScrolled-> distance=" + verticalScrolled);
        }

        // Percent of the duration, e.g. 30000 of 120000 ms gives 25.
        int getPositionPercent() {
            return (int) ((((double) targetPosition) * 1.0d) / ((double) mVideoPlayer.getDuration()) * 100.0d);
        }

        @Override
        public void onSingleTapUp(MotionEvent e) {

        }

    };

    /**
     * Forwards controller clicks to the static external listener; only onBack also does local
     * work.
     */
    private PlayerControllerClickListener mPlayerControllerClickListener = new PlayerControllerClickListener() {

        // Runs the local teardown before the external listener handles the back action.
        @Override
        public void onBack() {
            back();
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onBack();
            }
        }

        @Override
        public void onShare() {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onShare();
            }
        }

        @Override
        public void onCollect(boolean collect) {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onCollect(collect);
            }
        }

        @Override
        public void onIndex(int index) {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onIndex(index);
            }
        }

        @Override
        public void onClickPlay() {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onClickPlay();
            }
        }

        @Override
        public void onStatisticsEvent(String eventId) {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onStatisticsEvent(eventId);
            }
        }

        @Override
        public void onPlayHistoryPos(VodPlayHistory pos) {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onPlayHistoryPos(pos);
            }
        }

        @Override
        public void onPlayHistroy(int history) {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onPlayHistroy(history);
            }
        }

        @Override
        public void onHublleClickEvent() {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onHublleClickEvent();
            }
        }

        @Override
        public void onHubleEvent() {
            if (playerControllerClickListener != null) {
                playerControllerClickListener.onHubleEvent();
            }
        }
    };

    /**
     * Each screen-state change retries the auto-play check.
     */
    @Override
    public void onScreenStateNotify(int state) {
        Logger.i(TAG, "onScreenStateNotify:" + state);
        autoPlayIfNeeded();
    }


    /**
     * The thin seekbar shows only in small screen while the controller is hidden; every other case
     * hides it.
     */
    @Override
    public void onVisibleStateChange(boolean show) {
        seekbar.setVisibility(GONE);
        if (!isFull && !show) {
            seekbar.setVisibility(VISIBLE);
        }
    }

    /**
     * Follows isFull, so the proxy must set isFull before calling this.
     */
    private void addWindowFlags() {
        if (isFull) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onSpeedChange(float speed) {
        Log.e("s_tag", "(PlayerView)倍速:" + speed);
        mVideoPlayer.setPlaySpeed(speed);
    }

    /**
     * Null checks allow calls from monitor callbacks that arrive before init has set up the screen
     * view.
     */
    private void disableScreenGesture() {
        if (mScreenView != null) {
            mScreenView.setScreenCanGesture(false);
        }
    }

    private void enableScreenGesture() {
        if (mScreenView != null) {
            mScreenView.setScreenCanGesture(true);
        }
    }

    /**
     * Marks the back path first so later onStop and onDestroy calls do nothing, then gives up
     * audio focus, stops a playing item without resume and runs destroy.
     */
    private void back() {
        isExecuteBack = true;
        abandonAudioFocus();
        if (mVideoPlayer.isPlaybackState()) {
            mVideoPlayer.stop(false);
        }
        destroy();
    }

    private boolean isExecuteBack;

    /**
     * Taps on the background or the video toggle the controller; the play button may be blocked by
     * the pre-play listener.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(bgView) || v.equals(mScreenView)) {
            mPlayerMonitor.onVideoClick();
        } else if (v.equals(playBtn)) {
            boolean play = true;
            // With no pre-play listener, the tap always goes ahead.
            if (mOnPrePlayListener != null) {
                play = mOnPrePlayListener.onPrePlay();
            }
            if (play) {
                mVideoPlayer.playOrPause();
                if (playerControllerClickListener != null) {
                    playerControllerClickListener.onClickPlay();
                }
                playBtn.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
            }

        }
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Uses mControllerWindow without a null check, so it is valid only between init and destroy.
     */
    public boolean isLocked() {
        return mControllerWindow.isLocked();
    }

    private static final String pre_tag = "{PlayerView} ";
    private static final String REPORT_VIDEOPLAYER_END = "VideoPlayer_End";
    private static final String STATISTICA_TAG = "PlayStatistica";

    /**
     * Section id and definition captured at load start, used as video_id and resolution in every
     * event.
     */
    private String mCurrentSectionId;
    private int mCurrentDefinition;
    /**
     * isNeedReport is set by reportPlayDuration and isComplete by onComplete; either one makes the
     * next monitor onStop send durations.
     */
    private boolean isNeedReport;
    private boolean isComplete;
    /**
     * One-shot flags for the view and real-view events, re-armed by resetStatisticalFlag.
     */
    private boolean isNeedSendVV = true;
    private boolean isNeedSendRV = true;
    /**
     * True until play has started after a reset; used to detect the history-resume seek.
     */
    private boolean isFirst = true;
    private boolean isFirstItemChange = true;

    /**
     * Set when loading or preparing starts; onPlay subtracts it to get the real-view buffer_time.
     */
    private long mStartLoadingTime;

    private long mVideoPlayStartTime = -1;//开始播放时间
    /**
     * Remembers the start already added, so each play start is added to mVideoPlayDuration at most
     * once.
     */
    private long mLastVideoPlayStartTime;
    private long mVideoPlayDuration;//一次播放的时长
    /**
     * -1 until the first counted buffer; reported as 0 in that state.
     */
    private int mVideoPlayBufferCont = -1;

    private long mUserPlayStartTime = -1;//用户播放开始时间
    private long mUserPlayDuration;//用户播放时长

    private long mSeekBufferTime = -1;//拖动完成后时间点
    private boolean isReportSeekBuffer;//拖动完成后是否已经报过

    /**
     * Plain holder for course details; its package-private fields are read directly by
     * createStatisticalParams.
     */
    public static class CourseInfo {
        String courseName;  //课程名字
        String courseNumber; //课程编号
        String teacherName;
        String teacherNumber;
        String orgnizationName;
        String orgnizationNumber;

        public void setCourse(String name, String number) {
            courseName = name;
            courseNumber = number;
        }

        public void setTeacher(String name, String number) {
            teacherName = name;
            teacherNumber = number;
        }

        public void setOrgnization(String name, String number) {
            orgnizationName = name;
            orgnizationNumber = number;
        }
    }

    /**
     * Adds the time since onStartLoading to the user total. If no start was recorded (start -1),
     * nothing is added.
     */
    private void addUserPlayDuration() {
        if (mUserPlayStartTime == -1) {
            return;
        }
        // For example, a load started at 5000 and stopped at 65000 adds 60000 ms, then the start
        // returns to -1.
        long d = System.currentTimeMillis() - mUserPlayStartTime;
        mUserPlayDuration += d;
        mUserPlayStartTime = -1;
        Logger.i(STATISTICA_TAG, "{PlayerView} addUserPlayDuration-> d=" + d + " / mUserPlayDuration="
                + mUserPlayDuration + " / mUserPlayStartTime=" + mUserPlayStartTime);
    }

    /**
     * Adds the time since the last play start plus offsetTime, ignoring adverts.
     */
    private void addVideoPlayDuration(int offsetTime) {
        // After a reset the start is -1, which is never greater than the last start, so nothing is
        // added until onPlay records a new start; a second pause after one play also adds nothing.
        if (!getVideoPlayer().isAdvertInPlayback() && mVideoPlayStartTime > mLastVideoPlayStartTime) {
            long d = System.currentTimeMillis() - mVideoPlayStartTime + offsetTime;
            mVideoPlayDuration += d;
            mLastVideoPlayStartTime = mVideoPlayStartTime;
            Logger.i(STATISTICA_TAG, "{PlayerView} addVideoPlayDuration-> duration=" + (d)
                    + " / mVideoPlayDuration=" + mVideoPlayDuration);
        }
    }

    /**
     * Sends the view event once per item; onStartLoading calls this each time, and
     * resetStatisticalFlag re-arms it.
     */
    private void trySendVV() {
        Logger.i(STATISTICA_TAG, "{PlayerView} trySendVV-> isNeedSendVV=" + isNeedSendVV);
        if (isNeedSendVV) {
            isNeedSendVV = false;
            if (isStatistical) {
                HashMap<String, String> param = createStatisticalParams();
                HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayer_VideoView", null, param);
            }
        }
    }

    /**
     * Sends one error event with the type and the shown message; for missing previous or next
     * items the message is null.
     */
    private void statisticalError(String errorType, String desc) {
        if (isStatistical) {
            HashMap<String, String> param = createStatisticalParams();
            param.put("error_type", errorType);
            param.put("desc", desc);
            HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayError_1026", null, param);
        }
    }

    /**
     * Re-arms the one-shot events and zeroes the totals for the next item; mLastVideoPlayStartTime
     * is left as is, which the -1 start cannot exceed.
     */
    private void resetStatisticalFlag() {
        isFirst = true;
        isNeedSendVV = true;
        isNeedSendRV = true;
        isReportSeekBuffer = false;
        mSeekBufferTime = -1;
        mUserPlayDuration = 0;
        mVideoPlayDuration = 0;
        mVideoPlayStartTime = -1;
        mVideoPlayBufferCont = -1;
    }

    /**
     * Sends totals in whole seconds by integer division, so 59999 ms reports 59; a zero total
     * sends nothing.
     */
    private void statisticalDuration() {
        Logger.i(STATISTICA_TAG, "{PlayerView} statisticalDuration-> mUserPlayDuration=" + mUserPlayDuration
                + " / mVideoPlayDuration=" + mVideoPlayDuration
                + " / mVideoPlayBufferCont=" + mVideoPlayBufferCont);
        if (mUserPlayDuration > 0 && isStatistical) {
            HashMap<String, String> param = createStatisticalParams();
            param.put("user_time", String.valueOf(mUserPlayDuration / 1000L));
            HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayer_UserPlayTime", null, param);
        }
        if (mVideoPlayDuration > 0 && isStatistical) {
            HashMap<String, String> param = createStatisticalParams();
            param.put("play_time", String.valueOf(mVideoPlayDuration / 1000L));
            param.put("buffer_count", String.valueOf(mVideoPlayBufferCont == -1 ? 0 : mVideoPlayBufferCont));
            HubbleStatisticsSDK.onEvent(getContext(), "3", "VideoPlayer_VideoPlayTime", null, param);
        }
    }

    /**
     * Set by updateLoadingUI from the player's history position.
     */
    private boolean hasHistory;

    /**
     * Builds a fresh map per event; stem_from is empty when no source is set.
     */
    private HashMap<String, String> createStatisticalParams() {
        HashMap<String, String> param = new HashMap<>();
        param.put("video_id", mCurrentSectionId);
        param.put("resolution", String.valueOf(mCurrentDefinition));
        param.put("stem_from", mStemFrom == null ? "" : mStemFrom.getValue());

        if (mCourseInfo != null) {
            param.put("course_name", mCourseInfo.courseName);
            param.put("course_number", mCourseInfo.courseNumber);
            param.put("teacher_name", mCourseInfo.teacherName);
            param.put("teacher_number", mCourseInfo.teacherNumber);
            param.put("orgnization_name", mCourseInfo.orgnizationName);
            param.put("orgnization_number", mCourseInfo.orgnizationNumber);
        } else {
            Log.e(STATISTICA_TAG, pre_tag + "createStatisticalParams-> Course info is null!");
        }
        return param;
    }

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

    /**
     * Created once on first use; it only logs focus changes and does not pause or resume the
     * player.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
        if (mOnAudioFocusChangeListener == null) {
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        Logger.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    } else if (focusChange
                            == AudioManager.AUDIOFOCUS_LOSS) {
                        Logger.d(TAG, "AUDIOFOCUS_LOSS");
                    } else if (focusChange
                            == AudioManager.AUDIOFOCUS_GAIN) {
                        Logger.d(TAG, "AUDIOFOCUS_GAIN");
                    }
                }
            };
        }
        return mOnAudioFocusChangeListener;
    }

    private AudioManager mAm;

    /**
     * Cached after the first call; the context argument is used only then.
     */
    public AudioManager getAudioManager(Context context) {
        if (mAm == null) {
            mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAm;
    }

    /**
     * Called from onResume, so focus is requested for media playback on every resume.
     */
    public void requestAudioRequest(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            Logger.d(TAG, "requestAudioRequest");
            getAudioManager(context).requestAudioFocus(getAudioFocusChangeListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Does nothing unless focus was requested at least once, because both the manager and listener
     * are created lazily by that request.
     */
    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && mAm != null && mOnAudioFocusChangeListener != null) {
            Logger.d(TAG, "abandonAudioFocus");
            mAm.abandonAudioFocus(getAudioFocusChangeListener());
        }
    }

    /**
     * Bound to the thread that constructed the view, so posted error handling runs there.
     */
    private Handler handler = new Handler();

    /**
     * Posts the error UI, so it runs after the current callback returns; it skips everything if
     * the activity is finishing by then.
     */
    private void handleError(final String msgid, final LoadFailure failure, final boolean needRetry) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // Stops resumably, so the retry below can play again from the same position.
                mVideoPlayer.stop(true);
                loadingView.hide();
                playerHintView.show(msgid, failure, needRetry);
                // A new click listener is set on each error, so the retry choice always matches
                // the latest failure.
                playerHintView.setClickListnener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerHintView.hide();
                        if (needRetry) {
                            mVideoPlayer.play();
                        } else {
                            mVideoPlayer.stop(true);
                        }
                    }
                });
                mControllerWindow.hide();
            }
        });
    }

    /**
     * Public entry for hosts; goes through the same proxy path as the controller's full-screen
     * button.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (playerProxy != null) {
            playerProxy.setFullScreen(isFullScreen);
        }
    }

}
