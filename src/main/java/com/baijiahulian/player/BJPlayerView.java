/*
 * Builds a FrameLayout video player that stacks a black fill, the main BJVideoView, a second
 * BJVideoView for head and tail clips, a watermark and three inflated controller views, and routes
 * media-player callbacks, touch gestures and host lifecycle calls through them. Playback requests
 * go to a PlayerPresenterImpl, which reports back through onVideoLoading, onVideoLoaded and
 * prepareAsync. prepareAsync then chooses the head clip (through AdPlayerPresenter), the tail clip
 * or the formal video. The ad listener, onCompletion, tryToPlayTail and the controls stay in step
 * through shared volatile flags: the current content type, the set of played types, and the ad,
 * tail and view-switch flags. A host forwards onPause, onResume and onDestroy; onPause saves the
 * position and playing state that onResume replays.
 */
package com.baijiahulian.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.AdPlayerPresenter;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.baijiahulian.player.playerview.PlayerPresenterImpl;
import com.baijiahulian.player.playerview.PlayerDataSource;
import com.baijiahulian.player.playerview.PlayerPresenter;
import com.baijiahulian.player.playerview.PlayerViewCallback;
import com.baijiahulian.player.utils.NetworkUtils;
import com.baijiahulian.player.utils.ThreadUtils;
import com.baijiahulian.player.utils.Utils;
import com.baijiahulian.player.videoview.BJVideoView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BJPlayerView extends FrameLayout implements IMediaPlayer.OnBufferingBlockListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCatonListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnUpdatePlayPositionListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnWillPlayListener,
        IPlayerBottomContact.IPlayer,
        IPlayerCenterContact.IPlayer, IPlayerTopContact.IPlayer, PlayerViewCallback {

    /**
     * 视屏方向 竖屏
     */
    public static final int VIDEO_ORIENTATION_PORTRAIT = 0;
    /**
     * 视屏方向 横屏
     */
    public static final int VIDEO_ORIENTATION_LANDSCAPE = 1;
    /**
     * 视频倍速 1倍速
     */
    public static final int VIDEO_RATE_1_X = 0;
    /**
     * 视频倍速 1.2倍速
     */
    public static final int VIDEO_RATE_1_2_X = 12;
    /**
     * 视频倍速 1.5倍速
     */
    public static final int VIDEO_RATE_1_5_X = 15;
    /**
     * 视频倍速 1.8倍速
     */
    public static final int VIDEO_RATE_1_8_X = 18;
    /**
     * 视频倍速 2倍速
     */
    public static final int VIDEO_RATE_2_X = 2;
    /**
     * 视频倍速 1.1倍速
     */
    public static final int VIDEO_RATE_1_1_X = 11;
    /**
     * Definition levels passed through setVideoId and setVideoDefinition to the presenter;
     * initViews sets STD as the presenter's default.
     */
    public static final int VIDEO_DEFINITION_STD = 0;
    public static final int VIDEO_DEFINITION_HIGH = 1;
    public static final int VIDEO_DEFINITION_SUPER = 2;
    public static final int VIDEO_DEFINITION_720p = 3;
    public static final int VIDEO_DEFINITION_1080p = 4;
    /**
     * 播放器类型 debug
     */
    public static final int PLAYER_DEPLOY_DEBUG = 0;
    /**
     * 播放器类型 发布beta
     */
    public static final int PLAYER_DEPLOY_BETA = 1;
    /**
     * 播放器类型 发布
     */
    public static final int PLAYER_DEPLOY_ONLINE = 2;
    /**
     * 不播放片头片尾
     */
    public static final int HEAD_TAIL_PLAY_NONE = 0;
    /**
     * 播放顺序，开始视屏 -> 正常视频 -> 结束视频 只播放一次
     */
    public static final int HEAD_TAIL_PLAY_ONCE = 1;
    /**
     * 播放顺序 开始视屏 -> 正常视频 -> 结束视频以后每次都 播放
     */
    public static final int HEAD_TAIL_PLAY_EVERY = 2;
    /**
     * 视频origin 播放器
     */
    public static final int ORIGIN_VIDEO_PLAYER = 0;
    /**
     * 视频origin 回放
     */
    public static final int ORIGIN_PLAY_BACK = 1;
    /**
     * 视频类型 正片
     */
    public static final int VIDEO_CONTENT_TYPE_FORMAL = 0;
    /**
     * 视频类型 片头
     */
    public static final int VIDEO_CONTENT_TYPE_HEAD = 1;
    /**
     * 视频类型 片尾
     */
    public static final int VIDEO_CONTENT_TYPE_TAIL = 2;
    /**
     * Actions understood by controlAdStateIfNeed: pause() passes PAUSE_COMMAND and start() passes
     * START_COMMAND.
     */
    private static final int PAUSE_COMMAND = 0;
    private static final int START_COMMAND = 1;
    /**
     * Player types handed to BJVideoView.setPlayerType. The main view gets HEAD_PLAYER_TYPE in
     * initViews, and the ad view gets whichever matches the clip it is about to play; both
     * constants hold 2.
     */
    private final int HEAD_PLAYER_TYPE = 2;
    private final int TAIL_PLAYER_TYPE = 2;
    /**
     * The formal video view. It occupies child index 1 and swaps places with mAdVideoView through
     * switchToAdView and switchToVideoView.
     */
    private BJVideoView mVideoView;
    private View mTopView;
    private IPlayerTopContact.TopView mITopView;
    private View mBottomView;
    private IPlayerBottomContact.BottomView mIBottomView;
    private View mCenterView;
    private IPlayerCenterContact.CenterView mICenterView;
    private PlayerPresenter mPlayerPresenter;
    private OnPlayerViewListener mOnPlayerViewListener;
    private GestureDetector mGestureDetector;
    private PlayerHandler mHandler;
    private AudioManager mAudioManager;
    private int mVideoOrientation = VIDEO_ORIENTATION_PORTRAIT;
    /**
     * Target position in ms built up by onProgressSlide during a horizontal drag; -1 means no
     * pending seek. onTouchEvent hands it to the handler on ACTION_UP, and the handler resets it
     * to -1.
     */
    private long mProgressSlideNewPosition = -1;
    /**
     * Set by showControllers and cleared by hideControllers and the delayed hide message; a single
     * tap reads it to toggle the bars.
     */
    private boolean mControllIsShowing = false;
    /**
     * Stream volume captured at the first onVolumeSlide of a drag; -1 means not yet captured.
     * onTouchEvent resets it on ACTION_UP so the next drag starts from the volume in effect then.
     */
    private int mVolume = -1;
    /**
     * Maximum STREAM_MUSIC volume, read once in initViews; onVolumeSlide scales drag fractions by
     * it and clamps to it.
     */
    private int mMaxVolume = 0;
    /**
     * Window brightness captured at the first onBrightnessSlide of a drag, with -1 meaning not
     * captured; it is reset on ACTION_UP like mVolume.
     */
    private float brightness = -1;
    /**
     * Start position in ms for the next prepareAsync. It is updated by each formal position update
     * and by onPause, and set to 0 for a new video, after completion and when an ad was showing at
     * onPause.
     */
    private volatile int mCurrentPlayPosition = 0;
    /**
     * One of the HEAD_TAIL_PLAY_* values; resetVideoContentTypeStatus turns it into the contents
     * of mPlayedVideoContentTypes.
     */
    private int mHeadTailPlayMethod = HEAD_TAIL_PLAY_NONE;
    /**
     * Content types treated as already played. prepareAsync skips the head when HEAD is present,
     * prepareTailVideo skips the tail when TAIL is present, and the tail branch of prepareAsync
     * needs FORMAL to be present.
     */
    private Set<Integer> mPlayedVideoContentTypes = new HashSet<>();
    /**
     * Which clip is active. The ad listener compares it with the type in each callback, so a
     * callback for a clip that is no longer current falls through every branch and does nothing.
     */
    private volatile int mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
    //<editor-fold desc="片头片尾播放">
    private boolean mOriginAutoPlayConfig = true;
    // 片头片尾视频
    private BJVideoView mAdVideoView;
    /**
     * Drives mAdVideoView for both head and tail clips and reports prepare, will-play and finish
     * events to mAdPlayListener.
     */
    private AdPlayerPresenter mAdPlayerPresenter;
    // 广告是否准备好，点击播放的时候如果广告没有准备好把它做pause
    private volatile Boolean isAdPrepared = null;
    // 是否在放广告
    private volatile boolean isPlayingAd = false;
    // 广告视频View显示状态
    private volatile boolean isAdViewShowing = false;

    // 检测结尾视频是否加载，如果没有，或者不可以播放不需要seek到广告窗口
    private volatile Boolean isTailPrepared = null;
    // 正常视频预加载，seek到结尾广告窗口之前需要确认正常视频是否加载完成
    private volatile boolean isFormalVideoPrepared = false;
    // 是否发现加载尾部视频
    private volatile boolean checkedTailLoad = false;
    //</editor-fold>
    private volatile Integer fixedHeight = null;
    /**
     * Child 0, a full-size black FrameLayout behind the video, so areas the video does not cover
     * (for example bands around a 4:3 picture) show this color. setVideoEdgePaddingColor recolors
     * it.
     */
    private View mvideoBgColorView = null;
    /**
     * Gesture switches read by GestureListener.onScroll. If only one of volume or brightness is
     * enabled, a vertical drag anywhere controls that one instead of being split by screen half.
     */
    private volatile Boolean enableBrightnessCtrl = true;
    private volatile Boolean enableVolumeCtrl = true;
    private volatile Boolean enableSeekCtrl = true;
    // 是否在后台
    private volatile boolean isInBackground = false;
    /**
     * Ad clip position saved in onPause and passed to playAd, so a head or tail resumes where it
     * stopped. It goes back to 0 when an ad finishes, on completion and in
     * resetVideoContentTypeStatus.
     */
    private volatile int adPlayPosition = 0;
    // 上次设置的倍速
    private volatile int lastSetVideoRate = 0;
    /**
     * Video id at the last onPause, or 0 without a video item. onResume compares it with the
     * current id and restarts from 0 when they differ.
     */
    private volatile long mLastPlayVideoId = 0;
    /**
     * True when the formal video was not playing at onPause. onResume then shows the controls
     * instead of calling playVideo, and seekVideo ignores seeks until playback starts again.
     */
    private volatile boolean isPausedFormalVideoOnPause = false;
    /**
     * Cleared by onError for player type 2 and set again by onPrepared. While it is false,
     * onCompletion for player type 2 skips the listener's onPlayCompleted.
     */
    private volatile boolean shouldCallIJKOnComplete = true;
    /**
     * Set once showWaterMarkInternal adds the watermark, so prepareAsync does not load it again;
     * resetVideoContentTypeStatus removes the view and clears the flag.
     */
    private volatile boolean isWaterMarkInited = false;
    /**
     * When false, prepareAsync unregisters the connectivity receiver, and playVideo and
     * onSeekComplete skip their mobile-network warning; the no-network checks still apply.
     */
    private boolean isEnableNetWatcher = true;
    //seek状态的判断
    private boolean isSeek = false;
    //是否禁止横竖屏切换
    private boolean forbidConfiguration = false;
    /**
     * Three-second stall timer, re-armed by each formal position update and cancelled by
     * unSubscribeTimer; null when not armed.
     */
    private Subscription observableOfTimer;
    /**
     * Receives AdPlayerPresenter events for both the head and the tail clip and moves the view
     * between ad and formal playback.
     */
    AdPlayerPresenter.AdPlayListener mAdPlayListener = new AdPlayerPresenter.AdPlayListener() {
        // Chooses one of three paths by matching the current content type with the finished clip's
        // type: head done, tail done, or tail failed to load while the formal video is still
        // current. Any other combination is a stale callback and is ignored.
        @Override
        public void onAdPlayFinish(int type, boolean isSuccess) {

            // 重置开始播放广告的位置
            adPlayPosition = 0;

            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD && type == VIDEO_CONTENT_TYPE_HEAD) {
                Log.i("BJPlayerView", "onAdPlayFinish head");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onAdPlayFinish head");

                isPlayingAd = false;
                // Snapshot taken before isAdPrepared is cleared, so the branch below can still see
                // whether the head ever reported prepared.
                Boolean tempIsAdPrepared = isAdPrepared;
                // 片头播放完毕，标志位置空等待再次使用，之前已经播放过了，再次播放等同于没看到它存在
                isAdPrepared = null;

                // 标记
                mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);

                // 切换视频
                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;

                // Stops the ad player before the formal view is put back at index 1 by
                // switchToVideoView.
                releaseAd();

                // 重置位置
                mIBottomView.setCurrentPosition(0);

                switchToVideoView();

                // 片头视频放完，如果不是自动播放那就让它准备好，如果成功了就不盖loading验证在上一阶段已经盖过了
                if (isSuccess && !mOriginAutoPlayConfig && tempIsAdPrepared != null && !tempIsAdPrepared) {
                    prepareAsync();
                } else {
                    if (isSuccess && mICenterView != null) {
                        mICenterView.dismissLoading();
                    } else if (!isFormalVideoPrepared && mICenterView != null) {
                        mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                    }
                    showControllers(false);
                    mVideoView.setAutoPlay(true);
                    start();
                }
            } else if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL && type == VIDEO_CONTENT_TYPE_TAIL) {
                Log.i("BJPlayerView", "onAdPlayFinish tail");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onAdPlayFinish tail");
                isPlayingAd = false;
                isAdPrepared = null;
                // isTailPrepared is cleared before calling onCompletion(null) below. With a null
                // flag, onCompletion takes the normal completion path and notifies the listener
                // instead of waiting for the tail again.
                isTailPrepared = null;
                checkedTailLoad = false;
                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);

                releaseAd();
                showControllers(false);
                BJPlayerView.this.onCompletion(null);
            } else if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_FORMAL && isTailPrepared != null && !isTailPrepared && type == VIDEO_CONTENT_TYPE_TAIL) {
                // 正常视频加载不了尾部视频直接播放完毕
                mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
                Log.i("BJPlayerView", "load tail error");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "load tail error");

                // Clearing isTailPrepared and checkedTailLoad here means the formal video's later
                // onCompletion finishes normally instead of trying a tail that failed to load.
                isPlayingAd = false;
                isAdPrepared = null;
                isTailPrepared = null;
                checkedTailLoad = false;

                releaseAd();
            }

        }

        // Pauses an ad that starts while the host is in the background, or while a non-local video
        // has no network. For a head clip it also hides loading and forces the controls off so the
        // clip plays uncovered.
        @Override
        public void onAdWillPlay(int adType) {
            if (isInBackground) {
                Log.i("BJPlayerView", "onAdWillPlay and in background");
                mAdVideoView.pause();
            }
            int netType = NetworkUtils.getNetType(getContext());
            // 非本地视频且无网络时暂停
            if (!((PlayerPresenterImpl) mPlayerPresenter).isPlayLocalVideo()
                    && netType <= NetworkUtils.NET_TYPE_NONE) {
                mAdVideoView.pause();
            }
            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                if (mICenterView != null) {
                    mICenterView.dismissLoading();
                }
                hideControllers(true);
            }
        }

        // For a head clip, records isAdPrepared and clears loading. showControllers has no effect
        // while isPlayingAd is true, and prepareAsync sets it before the head starts. For a tail,
        // the flag turns true only if prepareTailVideo already set it to false; null means no tail
        // was requested and stays null.
        @Override
        public void onAdPrepared(int type) {
            if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                isAdPrepared = true;
                if (mICenterView != null) {
                    mICenterView.dismissLoading();
                }
                showControllers(true);
                // 非自动播放时，原生播放器准备好后先暂停
                if (!mOriginAutoPlayConfig && mAdVideoView.getPlayerType() == 1) {
                    mAdVideoView.pause();
                }
            } else {
                if (isTailPrepared != null) {
                    isTailPrepared = true;
                }
                Log.i("BJPlayerView", "tail video prepared");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tail video prepared");
            }
        }

        // Player type 1 has its media player released; other types are paused and closed.
        // Exceptions are printed and swallowed so finishing an ad continues regardless.
        private void releaseAd() {
            try {
                if (mAdVideoView.getPlayerType() == 1) {
                    mAdVideoView.getMediaPlayer().release();
                } else {
                    mAdVideoView.pause();
                    mAdVideoView.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 流量统计相关变量
     */
    private long beforePlayRXBytes = 0;
    private long beforePlayTs = 0;
    //是否需要检测网络
    private boolean netTypeCheck = true;

    /**
     * Each constructor chains to the three-argument form, which builds the whole view tree through
     * initViews.
     */
    public BJPlayerView(Context context) {
        this(context, null);
    }

    public BJPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BJPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Child order matters: 0 is the black fill, 1 the main video (the slot the ad view swaps
     * into), then center, top and bottom controllers; the watermark is later inserted at index 2.
     * The handler is created first because later calls to showControllers post to it.
     */
    private void initViews(Context context, AttributeSet attrs) {
        mHandler = new PlayerHandler(this);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        LayoutInflater inflater = LayoutInflater.from(context);

        //添加底色填充
        mvideoBgColorView = new FrameLayout(context, attrs);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.FILL);
        mvideoBgColorView.setLayoutParams(layoutParams);
        mvideoBgColorView.setBackgroundColor(Color.argb(255, 0, 0, 0));
        addView(mvideoBgColorView);

        mVideoView = (BJVideoView) inflater.inflate(R.layout.bjplayer_bjvideoview, this, false);
        //自定义属性优先级要高于xml文件属性
        setCustomPlayerAttrs(attrs);
        mVideoView
                .setOnBufferingUpdateListener(this)
                .setOnCatonListener(this)
                .setOnCompletionListener(this)
                .setOnErrorListener(this)
                .setOnInfoListener(this)
                .setOnPreparedListener(this)
                .setOnSeekCompleteListener(this)
                .setOnUpdatePlayPositionListener(this)
                .setOnWillPlayListener(this)
                .setOnBufferingBlockListener(this);
        addView(mVideoView);
        // Remembers the configured autoplay, because the head path forces it off and
        // onAdPlayFinish forces it on; resetVideoContentTypeStatus restores this value for the
        // next video.
        mOriginAutoPlayConfig = mVideoView.getAutoPlay();
        mVideoView.setPlayerType(HEAD_PLAYER_TYPE);

        //添加子播放器，用于片头片尾视频
        mAdVideoView = new BJVideoView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mAdVideoView.setPadding(0, 0, 0, 0);
        mAdVideoView.setLayoutParams(lp);
        mAdVideoView.setAutoPlay(false);
        mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
        // The ad view takes the main view's aspect ratio, so swapping views at index 1 keeps the
        // picture size consistent.
        mAdVideoView.setAspectRatio(mVideoView.getAspectRatio());
        mAdPlayerPresenter = new AdPlayerPresenter(mAdPlayListener, mAdVideoView);
        mAdVideoView.init();

        // Controller layouts can be replaced through BJPlayerView styleable attributes, falling
        // back to the bundled layouts; the TypedArray is recycled once all three are inflated.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.BJPlayerView, 0, 0);
        mCenterView = inflater.inflate(typedArray.getResourceId(R.styleable.BJPlayerView_center_controller,
                R.layout.bjplayer_layout_center_controller), this, false);
        addView(mCenterView);
        mTopView = inflater.inflate(typedArray.getResourceId(R.styleable.BJPlayerView_top_controller,
                R.layout.bjplayer_layout_top_controller), this, false);
        addView(mTopView);
        mBottomView = inflater.inflate(typedArray.getResourceId(R.styleable.BJPlayerView_bottom_controller,
                R.layout.bjplayer_layout_bottom_controller), this, false);
        addView(mBottomView);
        typedArray.recycle();

        // The presenter gets this view as its callback, so its loading, loaded and prepare events
        // come back to onVideoLoading, onVideoLoaded and prepareAsync.
        mPlayerPresenter = new PlayerPresenterImpl(this, new PlayerDataSource(context));
        mPlayerPresenter.setDefaultDefinition(VIDEO_DEFINITION_STD);

        mGestureDetector = new GestureDetector(context, new GestureListener());
    }


    /**
     * Captures the layout height once, as the portrait height that doOnConfigurationChanged
     * restores. A value set earlier through setFixedVideoHeight is non-null and is kept.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //当控件挂载到layout中的时候判断设置固定宽高的问题
        if (fixedHeight == null) {
            //第一次设置，左侧竖屏的状态下底色背景高度等于播放器高度
            fixedHeight = getLayoutParams().height;
        }
    }

    /**
     * 如果高度发生动态变化或者需要自定义的时候设置
     * 4:3会出现上下的黑边
     *
     * @param fixedHeight 单位像素
     */
    public void setFixedVideoHeight(Integer fixedHeight) {
        // Null means WRAP_CONTENT, so the portrait layout wraps its content instead of using a
        // fixed pixel height.
        if (fixedHeight == null) {
            this.fixedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            this.fixedHeight = fixedHeight;
        }
    }


    /**
     * 设定填充色
     */
    public void setVideoEdgePaddingColor(int color) {
        mvideoBgColorView.setBackgroundColor(color);
    }

    /**
     * Walks raw XML attribute names. aspect_ratio must be an integer string because it goes
     * through Integer.parseInt. The result is true whenever attrs were present.
     */
    private boolean setCustomPlayerAttrs(AttributeSet attrs) {
        boolean setCustomAttrs = false;
        if (attrs != null && null != mVideoView) {
            int attrCount = attrs.getAttributeCount();
            //遍历自定义属性
            for (int i = 0; i < attrCount; i++) {
                String attrName = attrs.getAttributeName(i);
                String attrVal = attrs.getAttributeValue(i);
                if (attrName.equals("aspect_ratio")) {
                    mVideoView.setAspectRatio(Integer.parseInt(attrVal));
                } else if (attrName.equals("auto_play")) {
                } else if (attrName.equals("player_type")) {
                }
            }
            setCustomAttrs = true;
        }
        return setCustomAttrs;
    }

    /**
     * Gestures apply only once the player reports a play state of at least 1 and no center dialog
     * is open; otherwise false is returned, so this view receives no further events of that touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVideoView.getMediaPlayer() != null) {
            int state = mVideoView.getMediaPlayer().getPlayState();
            if (state >= 1 &&
                    (mICenterView == null || !mICenterView.isDialogShowing())) {
                boolean handle = mGestureDetector.onTouchEvent(event);
                if (handle) {
                    return true;
                }
                // ACTION_UP reaches this point when the detector did not consume it, which is the
                // case at the end of a drag. A slide target equal to the current position or still
                // -1 is dropped; any other target becomes a handler seek. Volume and brightness
                // baselines reset so the next drag captures fresh values.
                if ((event.getAction() & 0x000000ff) == MotionEvent.ACTION_UP) {
                    if (mProgressSlideNewPosition - getCurrentPosition() == 0 || mProgressSlideNewPosition < 0) {
                        mProgressSlideNewPosition = -1;
                    } else {
                        mHandler.sendSeek(mProgressSlideNewPosition);
                    }
                    mVolume = -1;
                    brightness = -1;
                }
            }
        }

        return false;
    }

    /**
     * 控制广告视频的暂停和播放
     *
     * @param action 0为pause，1为play
     * @return 是否已由广告视频处理
     */
    private boolean controlAdStateIfNeed(int action) {
        // Returns true whenever an ad clip is on screen with a player, even if the state is 16 or
        // the call throws. start and pause then leave the formal video untouched while an ad is
        // visible.
        if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL && isAdViewShowing
                && mAdVideoView.getMediaPlayer() != null) {
            int state = mAdVideoView.getMediaPlayer().getPlayState();
            Log.i("BJPlayerView", "controlAdStateIfNeed ad stat=" + state + ", command=" + action);
            try {
                if (state == 16) {
                    // 出错状态的广告视频不做操作
                } else {
                    if (action == PAUSE_COMMAND) {
                        mAdVideoView.pause();
                    } else if (action == START_COMMAND) {
                        mAdVideoView.start();
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Only sets the flag. Setting it to true before onPause makes onPause skip its work, and while
     * it is true onWillPlay and onAdWillPlay pause whatever starts.
     */
    public void setInBackground(boolean state) {
        isInBackground = state;
    }

    /**
     * Acts only after onPause set the background flag. Example: paused at 42000 ms on video 7,
     * then switched to video 8 while in the background, so the position drops to 0. Playback goes
     * through playVideo with the network check, unless the formal video was already paused at
     * onPause; then only the controls are shown.
     */
    public void onResume() {
        if (isInBackground) {
            isInBackground = false;
            Log.i("BJPlayerView", "onResume");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onResume");
            if (mICenterView != null) {
                Log.i("BJPlayerView", "onResume and hide center dialog");
                mICenterView.dismissLoading();
                mICenterView.onHide();
            }
            // 后台期间切换了视频则从头播放
            if (mPlayerPresenter.getVideoItem() != null && mPlayerPresenter.getVideoItem().videoId != mLastPlayVideoId) {
                mCurrentPlayPosition = 0;
            }
            if (mPlayerPresenter.getVideoItem() != null
                    || ((PlayerPresenterImpl) mPlayerPresenter).isPlayLocalVideo()) {
                ((PlayerPresenterImpl) mPlayerPresenter).resumeState();
                if (!isPausedFormalVideoOnPause) {
                    playVideo();
                } else {
                    showControllers(true);
                }
            }
        }
    }

    /**
     * Order matters: the stall timer is cancelled, the ad position is saved, the formal position
     * and playing state are recorded, and only then are both views stopped. The formal branch
     * waits 100 ms on the calling thread before reading isPlaying.
     */
    public void onPause() {
        if (!isInBackground) {
            unSubscribeTimer();

            isInBackground = true;
            Log.i("BJPlayerView", "onPause");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onPause");

            try {
                adPlayPosition = mAdPlayerPresenter.getPlayPosition();
            } catch (Exception e) {
                adPlayPosition = 0;
            }

            // While an ad was current, the formal video had not started or had already finished,
            // so it restarts from 0 on resume.
            if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL) {
                mCurrentPlayPosition = 0;
            } else {
                sleep(100);
                if (mVideoView.isPlaying()) {
                    isPausedFormalVideoOnPause = false;
                } else {
                    isPausedFormalVideoOnPause = true;
                }
                // Clearing checkedTailLoad makes the first position update after resume load the
                // tail again, since stopAllVideoView stops the ad view.
                checkedTailLoad = false;
                if (mPlayerPresenter.getVideoItem() != null) {
                    mLastPlayVideoId = mPlayerPresenter.getVideoItem().videoId;
                } else {
                    mLastPlayVideoId = 0;
                }
                mCurrentPlayPosition = mVideoView.getCurrentPosition();
            }
            stopAllVideoView();
        }
    }

    /**
     * Releases the stall timer, the connectivity receiver, both video views and the presenter.
     */
    public void onDestroy() {
        Log.i("BJPlayerView", "onDestroy");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onDestroy");

        unSubscribeTimer();
        unregisterNetReceiver();
        mVideoView.onDestroy();
        mAdVideoView.onDestroy();
        mPlayerPresenter.onDestroy();
        mCurrentPlayPosition = 0;
    }

    /**
     * Generates a random UUID on first use and stores it in private shared preferences, so the
     * presenter receives the same identifier across launches. The ad presenter gets the partner
     * id, and the presenter gets the user-agent string.
     */
    public void initPartner(long partnerId, int appId) {
        SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("ixtavanCloud_video_player", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", uuid).apply();
        }
        mPlayerPresenter.initPartner(partnerId, uuid, appId);
        mAdPlayerPresenter.setPartnerId(partnerId);
        mPlayerPresenter.setUA(getUAString(getContext()));
    }

    public void setUserInfo(String userId) {
        mPlayerPresenter.setUserInfo(userId);
    }

    /**
     * 播放指定路径下的视频
     *
     * @param path 本地路径
     */
    public void setVideoPath(String path) {
        // Stops both views and restarts from 0 before handing the local path to the presenter.
        // Unlike setVideoId, it leaves the head and tail bookkeeping unchanged.
        if (isPlaying()) {
            pauseVideo();
        }
        stopAllVideoView();

        mCurrentPlayPosition = 0;
        mPlayerPresenter.setVideoPath(path);
    }

    public String getVideoPath() {
        return mPlayerPresenter.getVideoPath();
    }

    /**
     * Convenience overloads: partnerId 0 skips the ONCE reset below, and definition -1 lets the
     * presenter pick the definition.
     */
    public void setVideoId(long videoId, String token) {
        setVideoId(0, videoId, token, -1);
    }

    public void setVideoId(long videoId, String token, int definition) {
        setVideoId(0, videoId, token, definition);
    }

    public void setVideoId(long partnerId, long videoId, String token) {
        setVideoId(partnerId, videoId, token, -1);
    }

    /**
     * Stops everything first, so a head or tail still playing does not keep running under the new
     * video. A definition of 0 or more selects the explicit presenter overload.
     */
    public synchronized void setVideoId(long partnerId, long videoId, String token, int definition) {
        Log.i("BJPlayerView", "BJPlayerView setVideoId " + partnerId + " " + videoId);
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "BJPlayerView setVideoId " + partnerId + " " + videoId);
        stopAllVideoView();

        if (definition >= 0) {
            Log.i("BJPlayerView", "setPlayDefinition " + definition);
            mPlayerPresenter.setVideoId(partnerId, videoId, token, definition);
        } else {
            mPlayerPresenter.setVideoId(partnerId, videoId, token);
        }
        mCurrentPlayPosition = 0;
        // With ONCE and partnerId 0, the played set keeps HEAD and TAIL, because
        // resetVideoContentTypeStatus only removes FORMAL; a head seen earlier is then skipped for
        // this video.
        if (partnerId > 0 && mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
            // 在partner不空的时候如果是播放一次就重置已经播放过的类型
            mPlayedVideoContentTypes.clear();
        }
        resetVideoContentTypeStatus();
        showControllers(true);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        // 重新设置播放倍速
        mPlayerPresenter.setVideoRate(lastSetVideoRate);
    }

    /**
     * Only ad player type 1 has its media player released explicitly. Both views then stop and
     * isAdPrepared is cleared; the current content type is left for the caller to reset.
     */
    private void stopAllVideoView() {
        Log.i("BJPlayerView", "stopAllVideoView");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "stopAllVideoView");
        unSubscribeTimer();
        if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL) {
            if (mAdVideoView.getPlayerType() == 1) {
                try {
                    mAdVideoView.getMediaPlayer().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mVideoView.stopPlayback();
        isAdPrepared = null;
        mAdVideoView.stopPlayback();
    }

    /**
     * Clears the content-type state like setVideoId, so head and tail rules apply to the loaded
     * sections.
     */
    public void loadSections(long partnerId) {
        mPlayerPresenter.loadSections(partnerId);
        resetVideoContentTypeStatus();
    }

    /**
     * @param sectionList 视频列表
     * @see PlayerPresenterImpl#setCustomSectionList(SectionItem[])
     */
    public void setCustomSectionList(SectionItem[] sectionList) {
        // A null list changes the presenter only; a non-null one also resets the head and tail
        // state.
        mPlayerPresenter.setCustomSectionList(sectionList);
        // 设置队列中的信息和设置播放地址功能近似，重置之前状态
        if (sectionList != null) {
            // 如果是播放一次就重置已经播放过的类型
            if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
                mPlayedVideoContentTypes.clear();
            }
            resetVideoContentTypeStatus();
        }
    }

    /**
     * 设置播放器监听
     */
    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.mOnPlayerViewListener = listener;
    }

    /**
     * 设置底部视图的Presenter
     */
    public void setBottomPresenter(IPlayerBottomContact.BottomView presenter) {
        // onBind gives the bar this view as its player. onWillPlay and onAdPlayFinish call the bar
        // without a null check, so it must be set before playback starts.
        mIBottomView = presenter;
        mIBottomView.onBind(this);
    }

    public void setTopPresenter(IPlayerTopContact.TopView presenter) {
        mITopView = presenter;
        mITopView.onBind(this);
    }

    public void setCenterPresenter(IPlayerCenterContact.CenterView presenter) {
        mICenterView = presenter;
        mICenterView.onBind(this);
    }

    public BJVideoView getVideoView() {
        return mVideoView;
    }

    public View getTopView() {
        return mTopView;
    }

    public IPlayerTopContact.TopView getTopViewPresenter() {
        return mITopView;
    }

    public View getBottomView() {
        return mBottomView;
    }

    public IPlayerBottomContact.BottomView getBottomViewPresenter() {
        return mIBottomView;
    }

    public View getCenterView() {
        return mCenterView;
    }

    public IPlayerCenterContact.CenterView getCenterViewPresenter() {
        return mICenterView;
    }

    /**
     * The presenter receives the current position together with the buffered percent, and the
     * bottom bar draws the buffer.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.d("BJPlayerView", "BJPlayerView on buffer update " + percent);
        mPlayerPresenter.onBufferingUpdate(getCurrentPosition(), percent);
        if (mIBottomView != null) {
            mIBottomView.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onBufferingBlock(IMediaPlayer mp) {
        mPlayerPresenter.onBufferingBlock();
    }

    /**
     * Returns false after reporting the stall to the presenter.
     */
    @Override
    public boolean onCaton(IMediaPlayer mp, String msg) {
        mPlayerPresenter.onCaton(msg);
        return false;
    }

    /**
     * Marks the formal video as played. If a tail load was started (isTailPrepared non-null),
     * control passes to tryToPlayTail instead of completing. Otherwise the position, prepared flag
     * and play button reset, and the presenter and listener learn of completion with the next
     * section. onAdPlayFinish also calls this with null.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i("BJPlayerView", "BJPlayerView onCompletion ");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onCompletion");
        unSubscribeTimer();
        mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_FORMAL);
        adPlayPosition = 0;
        if (isTailPrepared != null) {
            tryToPlayTail(0);
        } else {
            mCurrentPlayPosition = 0;
            if (mIBottomView != null) {
                mIBottomView.setCurrentPosition(0);
            }
            isFormalVideoPrepared = false;
            if (mIBottomView != null) {
                mIBottomView.setIsPlaying(false);
            }
            mPlayerPresenter.onComplete();
            // 重连过程中不回调播放完成
            if (mVideoView.getPlayerType() == 2) {
                if (shouldCallIJKOnComplete && mOnPlayerViewListener != null) {
                    mOnPlayerViewListener.onPlayCompleted(this, mPlayerPresenter.getVideoItem(),
                            mPlayerPresenter.getNextSection());
                }
            } else if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPlayCompleted(this, mPlayerPresenter.getVideoItem(),
                        mPlayerPresenter.getNextSection());
            }
        }
    }

    /**
     * Reports the error, then per player type retries the listed codes when the presenter allows
     * it and a path exists, by resetting the path and calling playVideo. A retry returns false for
     * types 0 and 1 and true for type 2. Without a retry it shows the error and the controls and
     * notifies the listener; an ad in progress is finished as successful so playback moves on.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        boolean result = false;
        Log.i("BJPlayerView", "BJPlayerView onError w=" + what + ",e=" + extra);
        BJFileLog.e(BJPlayerView.class, "BJPlayerView", "onError w=" + what + ",e=" + extra);
        unSubscribeTimer();
        mPlayerPresenter.reportError(what, extra);
        // 可重试的错误码重新加载视频
        switch (mVideoView.getPlayerType()) {
            case 0:
                if ((what == 3 || what == 16 || what == 17) && mPlayerPresenter.canRetry()) {
                    String path = mPlayerPresenter.getVideoPath();
                    if (path != null) {
                        mVideoView.setVideoPath(path);
                        playVideo();
                        return result;
                    }
                }
                break;
            case 1:
                if ((what == 1 || what == 100 || what == 200 || what == -1004 || what == -1007
                        || what == -1010 || what == -110) && mPlayerPresenter.canRetry()) {
                    String path = mPlayerPresenter.getVideoPath();
                    if (path != null) {
                        mVideoView.setVideoPath(path);
                        playVideo();
                        return result;
                    }
                }
                break;
            case 2:
                shouldCallIJKOnComplete = false;
                if ((what == -10000 || what == 1 || what == 100 || what == 200 || what == -1004
                        || what == -1007 || what == -1010 || what == -110) && mPlayerPresenter.canRetry()) {
                    String path = mPlayerPresenter.getVideoPath();
                    if (path != null) {
                        mVideoView.setVideoPath(path);
                        playVideo();
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        if (mIBottomView != null) {
            mIBottomView.setIsPlaying(false);
        }
        if (mICenterView != null) {
            mICenterView.showError(what, extra);
        }

        showControllers(true);
        if (mOnPlayerViewListener != null) {
            mOnPlayerViewListener.onError(this, what);
        }

        if (isPlayingAd) {
            mAdPlayListener.onAdPlayFinish(mCurrentVideoContentType, true);
        }

        return result;
    }

    /**
     * Called with 0 by onCompletion, which switches the content type to TAIL before waiting. A
     * later round finding another type means the tail was abandoned, and the loop stops.
     */
    private void tryToPlayTail(final int count) {
        if (count == 0) {
            Log.i("BJPlayerView", "BJPlayerView tryToPlayTail");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tryToPlayTail");

            // 如果得到onCompletion回调的时候还没有预加载尾部视频先尝试等待一下
            mCurrentVideoContentType = VIDEO_CONTENT_TYPE_TAIL;
        } else if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_TAIL) {
            // The content type left TAIL meanwhile (another video, or the tail finished), so this
            // wait is given up.
            return;
        }
        // The wait, 500 ms and then up to ten times 200 ms, is posted to the main looper, so the
        // tail's prepared callback is delivered meanwhile. isTailPrepared must not be null here
        // because unboxing null would throw: the only caller checks this first, and it is cleared
        // only where the content type leaves TAIL.
        if (count == 0 || (!isTailPrepared && count <= 10)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryToPlayTail(count + 1);
                }
            }, count == 0 ? 500 : 200);
            return;
        }

        // Example: the tail never prepares. Rounds 1 to 10 each re-post after 200 ms; round 11
        // reaches this point about 2.5 s after completion and takes the else branch.
        if (isTailPrepared) {
            Log.i("BJPlayerView", "BJPlayerView tryToPlayTail can play tail");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tryToPlayTail can play tail");

            // isPlayingAd is set before the view switch, so showControllers stays inert while the
            // tail plays.
            isPlayingAd = true;
            switchToAdView();
            mAdVideoView.start();
            hideControllers(true);
        } else {
            Log.i("BJPlayerView", "BJPlayerView tryToPlayTail finish tail");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "tryToPlayTail finish tail");
            // With the type already TAIL, this hits the tail branch of onAdPlayFinish, which
            // clears isTailPrepared and calls onCompletion(null) for a normal completion.
            mAdPlayListener.onAdPlayFinish(VIDEO_CONTENT_TYPE_TAIL, false);
        }
    }

    /**
     * Interruption is swallowed, so the caller waits at most the given time and continues.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Re-enables completion callbacks for player type 2 and returns early while the play state is
     * 0 or 1, or if reading it throws. Then it logs the download speed since playVideo's snapshot.
     * Example: 2,048,000 bytes in 4 s gives 2000 KB over 4 s, 500 KB/s. It re-applies the rate,
     * marks the formal video prepared and passes the duration to the presenter and the bottom bar.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        shouldCallIJKOnComplete = true;
        Log.i("BJPlayerView", "onPrepared");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onPrepared");
        if (mVideoView.getMediaPlayer() != null) {
            try {
                int state = mVideoView.getMediaPlayer().getPlayState();
                if (state == 0 || state == 1) {
                    // 这个阶段不需要往下执行view的统计了
                    return;
                }
            } catch (Exception e) {
                return;
            }

            long last = System.currentTimeMillis() - beforePlayTs;
            double lastS = last / 1000.0;
            double download = getTotalRxBytes() - beforePlayRXBytes;
            double downloadKb = download / 1024.0;
            double prepareSpeed = downloadKb / lastS;
            try {
                String prepareLog = String.format("Prepared data=%.2fKB, timeSeconds=%.2fs, net speed %.2fKB/s", downloadKb, lastS, prepareSpeed);
                Log.i("BJPlayerView", prepareLog);
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", prepareLog);
            } catch (Exception e) {
                Log.e("BJPlayerView", "print prepared speed log error");
                BJFileLog.e(BJPlayerView.class, "BJPlayerView", "print prepared speed fileLogger error");
            }

            resetVideoRate();
            isFormalVideoPrepared = true;

            mPlayerPresenter.onPrepared();
            mPlayerPresenter.setDuration((int) mp.getDuration());
            if (mIBottomView != null) {
                mIBottomView.setDuration((int) mp.getDuration());
            }
            if (mICenterView != null) {
                mICenterView.dismissLoading();
            }
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onVideoPrepared(this);
            }
        }
    }


    /**
     * isSeek is set so the next position update skips arming the stall timer. The network is
     * rechecked: mobile pauses with a warning, none pauses and runs onError(-1, 0), and otherwise
     * a paused video's bar is refreshed and the listener is told.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        isSeek = true;
        if (mICenterView != null) {
            mICenterView.dismissLoading();
        }
        int netType = NetworkUtils.getNetType(getContext());
        boolean isLocal = (((PlayerPresenterImpl) mPlayerPresenter).isPlayLocalVideo());
        // 2、4~6 为非wifi网络，<=1 为无网络
        if (!isLocal
                && isEnableNetWatcher &&
                (netType == NetworkUtils.NET_TYPE_MOBILE
                        || netType >= NetworkUtils.NET_TYPE_2G &&
                        netType <= NetworkUtils.NET_TYPE_4G)) {
            pauseVideo();
            if (mICenterView != null) {
                mICenterView.showWarning(getContext().getString(R.string.bjplayer_play_no_wifi));
            }
            showControllers(true);
        } else if (!isLocal
                && netType <= NetworkUtils.NET_TYPE_NONE) {
            pause();
            if (mICenterView != null) {
                mICenterView.showError(-1, getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
            onError(mVideoView.getMediaPlayer(), -1, 0);
        } else {
            if (!mVideoView.isPlaying() && mIBottomView != null) {
                // 当滑动进度条释放时，刷新UI
                int opt = mVideoView.getCurrentPosition();
                // A position of 0 is not written to the bar.
                if (opt > 0) {
                    mIBottomView.setCurrentPosition(opt);
                }
            }
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onSeekComplete(this, getCurrentPosition());
            }
        }
    }

    /**
     * Only formal playback that is running counts. The first update with checkedTailLoad false
     * starts the tail preload. Each update cancels and re-arms a 3 s timer, so onCatonTimeout
     * fires only when no update arrives for 3 s. Right after a seek no timer is armed for that
     * update.
     */
    @Override
    public void onUpdatePlayPosition(IMediaPlayer mp, int position) {
        Log.i("BJPlayerView", "onUpdatePlayPosition " + position);
        if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL || !mp.isPlaying()) {
            Log.w("BJPlayerView", "not play formal video, but found onUpdatePlayPosition " + position);
            return;
        }
        if (!checkedTailLoad && position >= 0) {
            Log.i("BJPlayerView", "onUpdatePlayPosition prepareTailVideo");
            prepareTailVideo();
        }
        mCurrentPlayPosition = position;
        mPlayerPresenter.onPositionUpdate(position);
        //卡顿时长的检测
        unSubscribeTimer();
        if (!isSeek) {
            observableOfTimer = Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObjectAction<Long>() {
                        @Override
                        protected void onTimer(Long aLong) {
                            mPlayerPresenter.onCatonTimeout();
                            Log.i("BJPlayerView", "caton");
                        }
                    });
        }
        isSeek = false;

        if (mIBottomView != null) {
            mIBottomView.setCurrentPosition(position);
        }
        if (mOnPlayerViewListener != null) {
            mOnPlayerViewListener.onUpdatePosition(this, position);
        }
    }

    /**
     * Idempotent: it can run with no timer armed and always leaves the field null.
     */
    private void unSubscribeTimer() {
        if (observableOfTimer != null && !observableOfTimer.isUnsubscribed()) {
            observableOfTimer.unsubscribe();
        }
        observableOfTimer = null;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

    }

    /**
     * A video that starts while the host is in the background is paused at once. Otherwise the
     * play state is shown, the center overlay is hidden, the controls are set to auto-hide, the
     * presenter is told the network type, and the speed is re-applied.
     */
    @Override
    public void onWillPlay(IMediaPlayer mp) {
        Log.i("BJPlayerView", "BJPlayerView onWillPlay");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "onWillPlay");
        if (isInBackground) {
            mVideoView.pause();
        }
        mIBottomView.setIsPlaying(true);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        showControllers(false);
        mPlayerPresenter.onStartPlay(NetworkUtils.getNetType(getContext()));
        resetVideoRate();
    }

    /**
     * Maps the presenter's rate constant to a player speed; unknown values and VIDEO_RATE_1_X give
     * 1.0. Example: VIDEO_RATE_1_5_X is 15 and gives 1.5f, while VIDEO_RATE_2_X is 2 and gives 2.
     */
    private void resetVideoRate() {
        float videoRate = 0;
        switch (mPlayerPresenter.getVideoRate()) {
            case VIDEO_RATE_1_1_X:
                videoRate = 1.1f;
                break;
            case VIDEO_RATE_1_2_X:
                videoRate = 1.2f;
                break;
            case VIDEO_RATE_1_5_X:
                videoRate = 1.5f;
                break;
            case VIDEO_RATE_1_8_X:
                videoRate = 1.8f;
                break;
            case VIDEO_RATE_2_X:
                videoRate = 2;
                break;
            default:
                videoRate = 1.0f;
        }
        mVideoView.setVideoRate(videoRate);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs the network check before playing.
     */
    @Override
    public synchronized void playVideo() {
        playVideo(true);
    }

    /**
     * Stores netTypeCheck so onVideoLoaded plays with the same choice. It snapshots received bytes
     * and time for onPrepared's speed log. There are three outcomes: with the check on, a
     * non-local video and the watcher enabled, a mobile network only shows a warning and starts
     * nothing; no network pauses with an error; otherwise the presenter plays and the controls
     * auto-hide.
     */
    public void playVideo(boolean netTypeCheck) {

        this.netTypeCheck = netTypeCheck;
        isPausedFormalVideoOnPause = false;
        beforePlayRXBytes = getTotalRxBytes();
        beforePlayTs = System.currentTimeMillis();
        Log.i("BJPlayerView", "BJPlayerView playVideo");
        BJFileLog.start();
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "playVideo");
        int netType = NetworkUtils.getNetType(getContext());
        boolean isLocal = (((PlayerPresenterImpl) (mPlayerPresenter)).isPlayLocalVideo());
        if (netTypeCheck && (!isLocal
                && isEnableNetWatcher
                && (netType == NetworkUtils.NET_TYPE_MOBILE
                || netType >= NetworkUtils.NET_TYPE_2G &&
                netType <= NetworkUtils.NET_TYPE_4G))) {
            if (mICenterView != null) {
                mICenterView.showWarning(getContext().getString(R.string.bjplayer_play_no_wifi));
            }
        } else if (!isLocal && netType <= NetworkUtils.NET_TYPE_NONE) {
            pause();
            if (mICenterView != null) {
                mICenterView.showError(-1, getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
        } else {
            mPlayerPresenter.playVideo();
            showControllers(false);
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPlay(this);
            }
        }
    }

    /**
     * Negative times clamp to 0. prepareAsync later uses the value as the start position passed to
     * mVideoView.play.
     */
    @Override
    public synchronized void playVideo(int timeMilli) {
        mCurrentPlayPosition = timeMilli < 0 ? 0 : timeMilli;
        playVideo(true);
    }

    @Override
    public void pauseVideo() {
        mPlayerPresenter.pauseVideo();
    }

    /**
     * Works only when the context is an Activity. It requests the other orientation and toggles
     * the fullscreen flag; the layout change itself happens when onConfigurationChanged receives
     * the new orientation.
     */
    @Override
    public void switchOrientation() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity act = ((Activity) context);
            if (mVideoOrientation == VIDEO_ORIENTATION_PORTRAIT) {
                //切换到横屏
                act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                //切换到竖屏
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Skipped entirely when configuration handling is forbidden. A repeated callback for the
     * orientation already recorded returns early. Otherwise the layout, the three controllers and
     * the watermark are updated; the watermark is removed and rebuilt because its size and margins
     * come from the view's dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isForbidConfiguration()) {
            //横屏状态
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
                    return;
                }
                mVideoOrientation = VIDEO_ORIENTATION_LANDSCAPE;
            } else {
                if (mVideoOrientation == VIDEO_ORIENTATION_PORTRAIT) {
                    return;
                }
                mVideoOrientation = VIDEO_ORIENTATION_PORTRAIT;
            }
            doOnConfigurationChanged();
            if (mIBottomView != null) {
                mIBottomView.setOrientation(mVideoOrientation);
            }
            if (mITopView != null) {
                mITopView.setOrientation(mVideoOrientation);
            }
            if (mICenterView != null) {
                mICenterView.setOrientation(mVideoOrientation);
            }
            if (ivWatermark != null) {
                removeView(ivWatermark);
            }
            if (needShowWaterMark()) {
                showWaterMark(getVideoItem().waterMark);
            }
        }
    }

    /**
     * Landscape fills the parent. Portrait restores fixedHeight, which must have been set by
     * onAttachedToWindow or setFixedVideoHeight because it is unboxed here.
     */
    private void doOnConfigurationChanged() {
        ViewGroup.LayoutParams mLayoutparams;
        if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
            //横屏
            mLayoutparams = getLayoutParams();
            mLayoutparams.height = LayoutParams.MATCH_PARENT;
            mLayoutparams.width = LayoutParams.MATCH_PARENT;
            setLayoutParams(mLayoutparams);
        } else {
            //竖屏
            mLayoutparams = getLayoutParams();
            mLayoutparams.width = LayoutParams.MATCH_PARENT;
            mLayoutparams.height = fixedHeight;
            setLayoutParams(mLayoutparams);
        }
    }

    /**
     * Sets or clears fullscreen and layout-in-screen window flags through both the attributes
     * object and the add/clear calls on the Activity window.
     */
    @Deprecated
    private void setFullScreen(boolean full) {
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            if (full) {
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(params);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            } else {
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(params);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }


    /**
     * Ignored without a media player, while the ad view is showing, or when the video was paused
     * at onPause and has not resumed. The loading indicator shown here is dismissed by
     * onSeekComplete.
     */
    @Override
    public void seekVideo(int timeMilli) {
        if (mVideoView.getMediaPlayer() != null && !isAdViewShowing
                && (mVideoView.isPlaying() || !isPausedFormalVideoOnPause)) {
            int position = timeMilli;
            Log.i("BJPlayerView", "BJPlayerView seekVideo " + position);
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "seekVideo " + position);
            mVideoView.seekTo(position);
            mPlayerPresenter.onSeek(position);

            if (mICenterView != null) {
                mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
            }
        }
    }

    @Override
    public boolean hasNext() {
        return mPlayerPresenter.getNextSection() != null;
    }

    /**
     * True if either the formal or the ad view reports playing.
     */
    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying() || mAdVideoView.isPlaying();
    }

    @Override
    public int getOrientation() {
        return mVideoOrientation;
    }

    /**
     * Ties the connectivity receiver to the watcher flag, and sends an empty path to onError with
     * codes 3 and 2. The watermark is loaded once per video. Then one path is chosen: an unplayed
     * non-blank head; the tail when FORMAL has played and the type is TAIL; otherwise the formal
     * video from mCurrentPlayPosition.
     */
    @Override
    public void prepareAsync() {
        if (!isEnableNetWatcher) {
            unregisterNetReceiver();
        } else {
            registerNetReceiver();
        }

        String videoPath = mPlayerPresenter.getVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            Log.e("BJPlayerView", "prepareAsync found empty url");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "prepareAsync found empty url");
            onError(null, 3, 2);
        } else {
            final VideoItem videoItem = mPlayerPresenter.getVideoItem();
            if (!isWaterMarkInited && needShowWaterMark()) {
                showWaterMark(videoItem.waterMark);
            }
            // 有片头且未播放过时先播放片头
            if (videoItem != null && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_HEAD)
                    && videoItem.startVideo != null && videoItem.startVideo.trim().length() > 0) {
                // 片头
                Log.i("BJPlayerView", "prepareAsync:set startVideo");
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "prepareAsync:set startVideo");
                // A head already playing in the ad view is not restarted; only the formal preload
                // below runs again.
                if (mAdVideoView != null && !mAdVideoView.isPlaying()) {
                    mCurrentVideoContentType = VIDEO_CONTENT_TYPE_HEAD;
                    isPlayingAd = true;
                    switchToAdView();
                    mAdVideoView.setPlayerType(HEAD_PLAYER_TYPE);
                    mAdPlayerPresenter.playAd(mPlayerPresenter.getVideoItem().startVideo, true,
                            getContext(), VIDEO_CONTENT_TYPE_HEAD, adPlayPosition);
                    if (mICenterView != null && (isAdPrepared == null || !isAdPrepared)) {
                        mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                    }
                    hideControllers(true);
                } else {
                    Log.i("BJPlayerView", "prepareAsync:set startVideo but ad is playing");
                }

                // 如果有片头预先准备视频但是不播放
                isFormalVideoPrepared = false;
                // The formal video loads under the head with autoplay off, so it is ready but
                // silent; onAdPlayFinish turns autoplay on and starts it.
                mVideoView.setAutoPlay(false);
                mVideoView.setVideoPath(videoPath);
                mVideoView.play(mCurrentPlayPosition);
            } else if (mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_FORMAL)
                    && mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL) {
                // 正片已播完且当前为片尾时播放片尾
                if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_TAIL || !mAdVideoView.isPlaying()) {
                    isPlayingAd = true;
                    switchToAdView();
                    mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
                    mAdPlayerPresenter.playAd(mPlayerPresenter.getVideoItem().endVideo, true,
                            getContext(), VIDEO_CONTENT_TYPE_TAIL, adPlayPosition);
                }
            } else {
                Log.i("BJPlayerView", "prepareAsync:set formalVideo pos=" + mCurrentPlayPosition);
                BJFileLog.i(BJPlayerView.class, "BJPlayerView", "prepareAsync:set formalVideo pos=" + mCurrentPlayPosition);

                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                isPlayingAd = false;
                switchToVideoView();
                mVideoView.setVideoPath(videoPath);
                mVideoView.play(mCurrentPlayPosition);

                if (mICenterView != null) {
                    mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                }
            }
        }
    }

    /**
     * While an ad is on screen, only the ad player is started. Otherwise a non-local video without
     * network pauses and goes through onError; with network the formal view is put back at index 1
     * and started.
     */
    @Override
    public void start() {
        Log.i("BJPlayerView", "start");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "start");
        //广告正在显示时只控制广告视频
        if (controlAdStateIfNeed(START_COMMAND)) {
            return;
        }
        if (mVideoView.getMediaPlayer() != null) {
            Log.i("BJPlayerView", "start mVideoView.start()");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "start mVideoView.start()");
            int netType = NetworkUtils.getNetType(getContext());
            if (!((PlayerPresenterImpl) mPlayerPresenter).isPlayLocalVideo() && netType <= NetworkUtils.NET_TYPE_NONE) {
                pause();
                if (mICenterView != null) {
                    mICenterView.showError(-1, getContext().getString(R.string.bjplayer_video_player_error_no_network));
                }
                onError(mVideoView.getMediaPlayer(), -1, 0);
            } else {
                isPlayingAd = false;
                switchToVideoView();
                mVideoView.start();
                if (mIBottomView != null) {
                    mIBottomView.setIsPlaying(true);
                }
                mPlayerPresenter.onStartPlay(netType);
            }
        }
    }

    /**
     * The stall timer is cancelled first, so a paused video does not trigger a stall report. While
     * an ad is showing, only the ad pauses and neither the presenter nor the listener is told.
     */
    @Override
    public void pause() {
        Log.i("BJPlayerView", "pause");
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "pause");
        unSubscribeTimer();
        //广告正在显示时只暂停广告视频
        if (controlAdStateIfNeed(PAUSE_COMMAND)) {
            Log.i("BJPlayerView", "pause ad");
            BJFileLog.i(BJPlayerView.class, "BJPlayerView", "pause ad");
            return;
        } else {
            mVideoView.pause();
            mPlayerPresenter.onPause();
            if (mIBottomView != null) {
                mIBottomView.setIsPlaying(false);
            }
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPause(this);
            }
        }
    }

    @Override
    public void onVideoLoading() {
        if (mICenterView != null) {
            mICenterView.showLoading(getContext().getString(R.string.bjplayer_video_info_init));
        }
    }

    /**
     * On success, the center view gets the video info and definitions, the title is set, and
     * playback starts with the stored network-check choice. On failure, codes below 1000 show a
     * generic localized message and higher codes show the error's own message (for example, 404
     * gives the generic text). The listener is notified in both cases.
     */
    @Override
    public void onVideoLoaded(HttpException error) {
        if (error == null) {
            if (mICenterView != null) {
                mICenterView.dismissLoading();
                mICenterView.onVideoInfoLoaded(mPlayerPresenter.getVideoItem());
                mICenterView.updateDefinition();
            }
            if (mITopView != null) {
                mITopView.setTitle(mPlayerPresenter.getVideoItem().videoInfo.title);
            }
            playVideo(netTypeCheck);
        } else {
            if (mICenterView != null) {
                String msg = error.getMessage();
                if (error.getCode() < 1000) {
                    msg = getContext().getString(R.string.bjplayer_video_info_init_failed);
                }
                mICenterView.showError(error.getCode(), msg);
            }
        }
        if (mOnPlayerViewListener != null) {
            mOnPlayerViewListener.onVideoInfoInitialized(this, error);
        }
    }

    /**
     * 注册网络监听广播
     */
    private void registerNetReceiver() {
        // Registers at most once; the field being non-null marks an active registration.
        if (netChangeReceiver == null) {
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            netChangeReceiver = new NetChangeReceiver();
            getContext().registerReceiver(netChangeReceiver, filter);
        }
    }

    /**
     * 注销网络监听广播
     */
    private void unregisterNetReceiver() {
        // Safe to call repeatedly; the field is nulled after unregistering, so registerNetReceiver
        // can register again later.
        if (netChangeReceiver != null) {
            getContext().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    /**
     * Null when no receiver is registered.
     */
    private NetChangeReceiver netChangeReceiver;

    /**
     * Does nothing for local videos. Wi-Fi leaves playback alone and does not resume it; mobile
     * types pause through the presenter with a warning; types at or below NET_TYPE_NONE pause with
     * an error. It only runs while registered, which prepareAsync ties to the watcher flag.
     */
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!((PlayerPresenterImpl) (mPlayerPresenter)).isPlayLocalVideo()) {
                int type = NetworkUtils.getNetType(context);
                Log.i("BJPlayerView", "NetChangeReceiver netType=" + type);
                switch (type) {
                    case NetworkUtils.NET_TYPE_WIFI:
                        break;
                    case NetworkUtils.NET_TYPE_MOBILE:
                    case NetworkUtils.NET_TYPE_2G:
                    case NetworkUtils.NET_TYPE_3G:
                    case NetworkUtils.NET_TYPE_4G:
                        // 非wifi网络，暂停并提示
                        pauseVideo();
                        if (mICenterView != null) {
                            mICenterView.showWarning(context.getString(R.string.bjplayer_play_no_wifi));
                        }
                        showControllers(true);
                        break;
                    default:
                        if (type <= NetworkUtils.NET_TYPE_NONE) {
                            // 无网络，暂停并提示
                            pauseVideo();
                            if (mICenterView != null) {
                                mICenterView.showError(-1,
                                        context.getString(R.string.bjplayer_video_player_error_no_network));
                            }
                            showControllers(true);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Static with a weak reference, so delayed messages do not keep the view alive. It uses the
     * looper of the thread that constructs the view.
     */
    private static class PlayerHandler extends Handler {
        private static final int GESTURE_SEEK_TO = 0;
        private static final int HIDE_CONTROLLER = 1;
        private WeakReference<BJPlayerView> viewRef;

        private PlayerHandler(BJPlayerView playerView) {
            viewRef = new WeakReference<>(playerView);
        }

        /**
         * The position travels in arg1 as an int.
         */
        protected void sendSeek(long newPosition) {
            Message msg = obtainMessage();
            msg.what = GESTURE_SEEK_TO;
            msg.arg1 = (int) newPosition;
            sendMessage(msg);

        }

        /**
         * Removes a pending hide first, so only the latest five-second countdown hides the bars.
         */
        protected void delayHideControllers() {
            removeMessages(HIDE_CONTROLLER);
            sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view has been collected; the message is dropped.
            if (viewRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case GESTURE_SEEK_TO:
                    // A negative target is not sought, but the slide target is reset in both cases
                    // so the next drag starts clean.
                    if (msg.arg1 >= 0) {
                        viewRef.get().seekVideo(msg.arg1);
                    }
                    viewRef.get().mProgressSlideNewPosition = -1;
                    break;
                case HIDE_CONTROLLER:
                    viewRef.get().mControllIsShowing = false;
                    viewRef.get().hideControllers(true);
                    break;
            }
        }

    }

    /**
     * The scroll axis and side are decided on the first scroll of each gesture and kept until the
     * next down event.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isHorizontalScroll;
        private boolean isRightSide;
        private boolean isFirstScroll;

        /**
         * Returning true keeps the detector delivering scroll and tap events for this gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            isFirstScroll = true;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        /**
         * Toggles the bars unless an ad is flagged as playing; returning true ends onTouchEvent
         * for the tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isPlayingAd) {
                if (mControllIsShowing) {
                    hideControllers(false);
                } else {
                    showControllers(false);
                }
            }

            return true;
        }

        /**
         * e1 is the down event, so changeX and changeY are totals since the finger went down, not
         * per-call steps. Example: a 1000 px wide view with the finger 250 px to the right gives
         * -changeX / width = 0.25. An upward drag makes changeY positive, which raises volume or
         * brightness.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            float oldX = e1.getX(), oldY = e1.getY();
            float newY = e2.getY();
            float newX = e2.getX();
            float changeY = oldY - newY;
            float changeX = oldX - newX;

            if (isFirstScroll) {
                // The larger component of the first step decides between horizontal (seek) and
                // vertical (volume or brightness); the right half means volume.
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                isRightSide = oldX > (mVideoView.getWidth() * 0.5f);
                if (enableVolumeCtrl && !enableBrightnessCtrl) {
                    isRightSide = true;
                } else if (!enableVolumeCtrl && enableBrightnessCtrl) {
                    isRightSide = false;
                }
                isFirstScroll = false;
            }

            if (isHorizontalScroll) {
                //处理滑动
                if (!isPlayingAd && !isAdViewShowing && enableSeekCtrl) {
                    onProgressSlide(-changeX / mVideoView.getWidth());
                }
            } else {
                //屏幕的右半部分滑动改变声音，左半部分改变屏幕明暗
                if (mICenterView != null) {
                    mICenterView.onHide();
                }
                float value = changeY / mVideoView.getHeight();
                if (isRightSide) {
                    if (enableVolumeCtrl) {
                        onVolumeSlide(value);
                    }
                } else {
                    if (enableBrightnessCtrl) {
                        onBrightnessSlide(value);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Duration and position come from the formal view, even while an ad plays.
     */
    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void setEnableNetWatcher(boolean enable) {
        isEnableNetWatcher = enable;
    }

    /**
     * The presenter switches the definition and path. With a video item loaded, the view reloads
     * and calls playVideo, which starts from mCurrentPlayPosition, the last reported position, so
     * playback continues near where it was.
     */
    @Override
    public void setVideoDefinition(int definition) {
        Log.i("BJPlayerView", "setVideoDefinition " + definition);
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "setVideoDefinition " + definition);
        mPlayerPresenter.setVideoDefinition(definition);
        if (mPlayerPresenter.getVideoItem() != null) {
            mVideoView.setVideoPath(mPlayerPresenter.getVideoPath());
            Log.i("BJPlayerView", "setVideoDefinition success, will call playVideo()");
            playVideo();
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onVideoDefinition(this, definition);
            }
        }
    }

    /**
     * @param videoRate 倍速常量，见 VIDEO_RATE_*
     */
    @Override
    public void setVideoRate(int videoRate) {

        Log.i("BJPlayerView", "setVideoRate " + videoRate + ", c=" + mPlayerPresenter.getVideoRate());
        BJFileLog.i(BJPlayerView.class, "BJPlayerView", "setVideoRate " + videoRate + ", c=" + mPlayerPresenter.getVideoRate());
        // A rate equal to the presenter's is ignored. Example: VIDEO_RATE_1_8_X (18) sets 1.8f;
        // values not listed set 1 but are still stored. The listener hears onSpeedUp for any
        // change, including slower speeds.
        if (mPlayerPresenter.getVideoRate() != videoRate) {
            lastSetVideoRate = videoRate;
            float videoRateSetOnPlayer = 1;
            switch (videoRate) {
                case VIDEO_RATE_1_X:
                    videoRateSetOnPlayer = 1.0f;
                    break;
                case VIDEO_RATE_1_1_X:
                    videoRateSetOnPlayer = 1.1f;
                    break;
                case VIDEO_RATE_1_2_X:
                    videoRateSetOnPlayer = 1.2f;
                    break;
                case VIDEO_RATE_1_5_X:
                    videoRateSetOnPlayer = 1.5f;
                    break;
                case VIDEO_RATE_1_8_X:
                    videoRateSetOnPlayer = 1.8f;
                    break;
                case VIDEO_RATE_2_X:
                    videoRateSetOnPlayer = 2.0f;
                    break;
            }
            mVideoView.setVideoRate(videoRateSetOnPlayer);
            mPlayerPresenter.setVideoRate(videoRate);
            // 如果倍速变化，通知用户
            if (mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onSpeedUp(this, videoRateSetOnPlayer);
            }
        }
    }

    @Override
    public int getVideoRate() {
        return mPlayerPresenter.getVideoRate();
    }

    @Override
    public int getVideoDefinition() {
        return mPlayerPresenter.getVideoDefinition();
    }

    @Override
    public VideoItem getVideoItem() {
        return mPlayerPresenter.getVideoItem();
    }

    /**
     * An out-of-range index or an empty list is ignored, and a section of the current video does
     * nothing. Otherwise the listener gets onPlayCompleted with the chosen section and handles the
     * switch.
     */
    @Override
    public void onPlaySection(int index) {
        if (mPlayerPresenter.getVideoItem() != null) {
            VideoItem vi = mPlayerPresenter.getVideoItem();
            if (vi.sectionList == null || vi.sectionList.length == 0
                    || index < 0 || index >= vi.sectionList.length) {
                return;
            }
            SectionItem si = vi.sectionList[index];
            if (si.videoId != vi.videoId && mOnPlayerViewListener != null) {
                mOnPlayerViewListener.onPlayCompleted(this, vi, si);
            }
        }
    }

    /**
     * Also cancels any pending auto-hide so it cannot fire later.
     */
    @Override
    public void hideTopAndBottom() {
        mTopView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        mHandler.removeMessages(PlayerHandler.HIDE_CONTROLLER);
    }

    /**
     * Not shown during ads. While something plays the bars auto-hide; when paused they stay.
     */
    @Override
    public void showTopAndBottom() {
        //播放广告的时候不弹controllers
        if (!isPlayingAd) {
            mTopView.setVisibility(VISIBLE);
            mBottomView.setVisibility(VISIBLE);
            showControllers(!isPlaying());
        }
    }

    @Override
    public boolean isPlayLocalVideo() {
        return mPlayerPresenter.isPlayLocalVideo();
    }

    /**
     * 设置片头片尾播放方式
     *
     * @param method HEAD_TAIL_PLAY_NONE、HEAD_TAIL_PLAY_ONCE、HEAD_TAIL_PLAY_EVERY
     */
    public void setHeadTailPlayMethod(int method) {
        mHeadTailPlayMethod = method;
    }

    /**
     * Sets the played types for a new video. NONE marks HEAD and TAIL as played, so neither is
     * chosen; ONCE removes only FORMAL, so clips seen earlier stay skipped; EVERY clears all. It
     * also restores autoplay, clears the ad, tail and pause flags, and removes the watermark.
     */
    private void resetVideoContentTypeStatus() {
        mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
        if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_NONE) {
            mPlayedVideoContentTypes.remove(VIDEO_CONTENT_TYPE_FORMAL);
            mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);
            mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
        } else if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
            mPlayedVideoContentTypes.remove(VIDEO_CONTENT_TYPE_FORMAL);
        } else if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_EVERY) {
            mPlayedVideoContentTypes.clear();
        }

        mVideoView.setAutoPlay(mOriginAutoPlayConfig);
        isFormalVideoPrepared = false;
        checkedTailLoad = false;
        adPlayPosition = 0;
        isAdPrepared = null;
        isPausedFormalVideoOnPause = false;
        isTailPrepared = null;
        if (ivWatermark != null) {
            removeView(ivWatermark);
        }
        isWaterMarkInited = false;
    }


    /**
     * Read at the first scroll of each gesture, so a change applies from the next drag.
     */
    public void enableVolumeGesture(boolean enable) {
        enableVolumeCtrl = enable;
    }

    public void enableBrightnessGesture(boolean enable) {
        enableBrightnessCtrl = enable;
    }

    public void enableSeekGesture(boolean enable) {
        enableSeekCtrl = enable;
    }


    /**
     * When true, onConfigurationChanged ignores orientation changes and leaves the layout as it
     * is.
     */
    public boolean isForbidConfiguration() {
        return forbidConfiguration;
    }

    public void setForbidConfiguration(boolean forbidConfiguration) {
        this.forbidConfiguration = forbidConfiguration;
    }

    /**
     * In landscape, Back is consumed and requests portrait; in portrait it is left to the caller.
     */
    @Override
    public boolean onBackPressed() {
        boolean consume = false;
        if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
            switchOrientation();
            consume = true;
        }

        return consume;
    }


    /**
     * onBackTouch is evaluated before forceHide, so it is called even on a forced hide. When it
     * returns true on a non-forced hide, the bars stay.
     */
    private void hideControllers(boolean forceHide) {
        if (mICenterView != null && mICenterView.onBackTouch() && !forceHide) {
            // 中间视图消费了返回操作且非强制隐藏时不隐藏上下栏
            return;
        }
        mTopView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        mControllIsShowing = false;
        mHandler.removeMessages(PlayerHandler.HIDE_CONTROLLER);
    }

    /**
     * @param fromUser true表示一直显示，false表示5秒后自动隐藏
     */
    private void showControllers(boolean fromUser) {
        // While an ad is flagged as playing, the call changes nothing, including the pending
        // auto-hide.
        if (isPlayingAd) {
            return;
        }
        mTopView.setVisibility(VISIBLE);
        mBottomView.setVisibility(VISIBLE);
        if (mICenterView != null) {
            mICenterView.onShow();
        }
        mControllIsShowing = true;
        mHandler.removeMessages(PlayerHandler.HIDE_CONTROLLER);

        // 延迟5秒隐藏
        if (!fromUser) {
            mHandler.delayHideControllers();
        }
    }

    // 左右拖动调整播放进度
    private void onProgressSlide(float percent) {
        // Example: position 60000, duration 120000 gives 120001, deltaMax min(100, 60001) = 100,
        // and percent 0.25 gives delta 25 and target 60025. The target is clamped to
        // 0..duration+1, and a clamp at 0 shows the full step back.
        long position = getCurrentPosition();
        long duration = getDuration() + 1;
        long deltaMax = Math.min(100, duration - position);
        long delta = (long) (deltaMax * percent);

        long newPosition = delta + position;
        System.out.println("slide " + percent + " " + position + " " + newPosition + "  " + duration + " " + delta);
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }
        int showDelta = (int) delta;

        mProgressSlideNewPosition = newPosition;
        if (showDelta != 0 && mICenterView != null) {
            mICenterView.showProgressSlide(showDelta);
        }
    }

    private void onBrightnessSlide(float percent) {
        // A negative or zero window brightness starts from 0.5; very small values start from 0.01.
        // Example: start 0.5, drag up 30% of the height, giving 0.8, shown as 80. The result
        // clamps to 0.01..1.0. The context must be an Activity, because it is cast.
        if (brightness < 0) {
            brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
        attributes.screenBrightness = brightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }

        int precent = (int) (attributes.screenBrightness * 100);
        if (mICenterView != null) {
            mICenterView.showBrightnessSlide(precent);
        }

        ((Activity) getContext()).getWindow().setAttributes(attributes);
    }

    private void onVolumeSlide(float precent) {
        // Example: max 15, start 5, drag up 40% of the height: (int)(15 * 0.4) + 5 = 11, clamped
        // to 0..15. The controls are forced off so the volume overlay stands alone.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }
        hideControllers(true);
        int index = (int) (mMaxVolume * precent) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        if (mICenterView != null) {
            mICenterView.showVolumeSlide(index, mMaxVolume);
        }
    }

    /**
     * checkedTailLoad is set on the calling thread before the background task, so later position
     * updates do not queue another load. The task sets isTailPrepared to false and loads the tail
     * without autoplay; onAdPrepared turns it true. Without a tail, or with TAIL already played,
     * the flag stays null and completion ends normally.
     */
    private void prepareTailVideo() {
        checkedTailLoad = true;

        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public void run() {
                VideoItem videoItem = mPlayerPresenter.getVideoItem();
                if (videoItem != null && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_TAIL)
                        && videoItem.endVideo != null && videoItem.endVideo.trim().length() > 0) {
                    // 尾部
                    isTailPrepared = false;
                    Log.i("BJPlayerView", "loadTailVideo tail video");
                    BJFileLog.i(BJPlayerView.class, "BJPlayerView", "loadTailVideo tail video");
                    String url = mPlayerPresenter.getVideoItem().endVideo;
                    mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
                    mAdPlayerPresenter.playAd(url, false, getContext(), VIDEO_CONTENT_TYPE_TAIL, adPlayPosition);
                }
            }
        });
    }

    /**
     * 切换到广告的播放View
     */
    private void switchToAdView() {
        // The ad view is inserted at index 1 before the formal view is removed; the flag makes
        // repeated calls do nothing.
        if (!isAdViewShowing) {
            addView(mAdVideoView, 1);
            removeView(mVideoView);
            isAdViewShowing = true;
        }
    }

    private void switchToVideoView() {
        // The mirror of switchToAdView: the formal view returns to index 1 and the ad view leaves.
        if (isAdViewShowing) {
            addView(mVideoView, 1);
            removeView(mAdVideoView);
            isAdViewShowing = false;
        }
    }

    public int getCurrentVideoContentType() {
        return mCurrentVideoContentType;
    }

    /**
     * Received bytes for this app's uid, or 0 when unsupported or failing; playVideo and
     * onPrepared subtract two readings.
     */
    private long getTotalRxBytes() {
        long size = 0;
        try {
            long uidRxBytes = TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid);
            if (uidRxBytes == TrafficStats.UNSUPPORTED) {
                Log.w("BJPlayerView", "getTotalRxBytes unsupported !");
                BJFileLog.w(BJPlayerView.class, "BJPlayerView", "getTotalRxBytes unsupported !");
            } else {
                size = uidRxBytes;
            }
        } catch (Exception e) {
            Log.e("BJPlayerView", "getTotalRxBytes error !");
            BJFileLog.e(BJPlayerView.class, "BJPlayerView", "getTotalRxBytes error !");
        }
        return size;
    }

    //<editor-fold desc="水印">
    private ImageView ivWatermark;

    /**
     * Needs a watermark with a non-empty url and a non-empty pos other than "0".
     */
    private boolean needShowWaterMark() {

        VideoItem vi = mPlayerPresenter.getVideoItem();
        return vi != null && vi.waterMark != null
                && !TextUtils.isEmpty(vi.waterMark.pos)
                && !"0".equals(vi.waterMark.pos)
                && !TextUtils.isEmpty(vi.waterMark.url);
    }

    public void showWaterMark(final VideoItem.WaterMark waterMark) {


        // timer(0) moves the Picasso download onto the io scheduler to learn the bitmap's size.
        // The view is built on the main thread, and a failed download yields null, so nothing is
        // added.
        Observable.timer(0, TimeUnit.SECONDS)
                .map(new Func1<Long, Bitmap>() {
                    @Override
                    public Bitmap call(Long aLong) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = Picasso.with(getContext()).load(waterMark.url).get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectAction<Bitmap>() {

                               @Override
                               protected void onTimer(Bitmap mark) {
                                   if (mark != null) {
                                       showWaterMarkInternal(waterMark, mark.getWidth(), mark.getHeight());
                                   }

                               }
                           }
                );
    }

    /**
     * Size is capped at one ninth of the view in dp. Example: view 360x202 dp, bitmap 120x40 gives
     * 40x22, and the offset 360/32 gives a margin of 11 dp. pos 1 to 4 select top-start, top-end,
     * bottom-end and bottom-start; any other pos returns without adding a view. Index 2 puts it
     * above the video and below the controllers.
     */
    private void showWaterMarkInternal(VideoItem.WaterMark waterMark, int width, int height) {
        int widthInScreenPoint = Utils.px2dip(getContext(), getWidth());
        int heightInScreenPoint = Utils.px2dip(getContext(), getHeight());

        width = Math.min(width, widthInScreenPoint / 9);
        height = Math.min(height, heightInScreenPoint / 9);

        if (heightInScreenPoint > 0 && widthInScreenPoint > 0) {
            if (width > widthInScreenPoint / 9) {
                width = widthInScreenPoint / 9;
            }

            if (height > heightInScreenPoint / 9) {
                height = heightInScreenPoint / 9;
            }
        }

        ivWatermark = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utils.dip2px(getContext(), width), Utils.dip2px(getContext(), height));
        int offset = (int) (widthInScreenPoint / 32f);
        switch (waterMark.pos) {
            case "1":
                lp.setMargins(Utils.dip2px(getContext(), offset), Utils.dip2px(getContext(), offset), 0, 0);
                lp.gravity = Gravity.TOP | Gravity.START;
                break;
            case "2":
                lp.setMargins(0, Utils.dip2px(getContext(), offset), Utils.dip2px(getContext(), offset), 0);
                lp.gravity = Gravity.TOP | Gravity.END;
                break;
            case "3":
                lp.setMargins(0, 0, Utils.dip2px(getContext(), offset), Utils.dip2px(getContext(), offset));
                lp.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case "4":
                lp.setMargins(Utils.dip2px(getContext(), offset), 0, 0, Utils.dip2px(getContext(), offset));
                lp.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            default:
                return;
        }
        ivWatermark.setLayoutParams(lp);
        Picasso.with(getContext()).load(waterMark.url).into(ivWatermark);
        addView(ivWatermark, 2);
        isWaterMarkInited = true;
    }
    //</editor-fold>

    /**
     * 设置用户的流量来源
     *
     * @param origin ORIGIN_VIDEO_PLAYER = 0;ORIGIN_PLAY_BACK = 1;
     */
    public void setUserOrigin(int origin) {
        // Takes ORIGIN_VIDEO_PLAYER or ORIGIN_PLAY_BACK and passes it on to the presenter.
        mPlayerPresenter.setUserOrigin(origin);
    }

    /**
     * Builds brand and model with the Android release, then package name with version name, then a
     * player tag, separated by "|". If the package lookup fails, only the device part is returned.
     */
    private String getUAString(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(Build.BRAND + Build.MODEL + "-" + "android-" + Build.VERSION.RELEASE).append("|");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            sb.append(packageName).append(packageInfo.versionName).append("|");
            sb.append("BJVideoPlayer").append("1.5.2-soruce");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
