/*
 * Shows one video course: it asks CourseManager for the course detail and handles every reply as a
 * broadcast in onReceive, which fills the description, catalog, offline section list and the
 * player's playlist. The player gets each item's play data from mPlayerDataRequest. That callback
 * either builds it from a downloaded file or requests it online and blocks on mLock until the
 * ACTION_VIDEO_INFO broadcast or onDestroy calls releaseLock. needBuy uses each section's pay
 * status to decide whether to show the buy layout instead of playing; it is checked at startup, on
 * catalog clicks and when an item ends. Play history is saved from player callbacks and restored
 * in setPlayerVideos.
 */
package com.valravia.student.ui.activities.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.player.sdk.LoadFailure;
import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerError;
import com.valravia.player.sdk.PlayerMonitor;
import com.valravia.player.sdk.VideoPlayer;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.PlayUrl;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.entity.VideoUrlBean;
import com.valravia.player.sdk.entity.VideoUrlResults;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.sdk.manager.datasource.URIPlayItem;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.layout.PlayerControllerClickListener;
import com.valravia.player.widget.model.StemFrom;
import com.valravia.player.widget.model.VodPlayHistory;
import com.valravia.student.application.AppConfig;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.manager.FavouriteManager;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.manager.PlayHistoryManager;
import com.valravia.student.model.OfflineVideo;
import com.valravia.student.model.PlayHistory;
import com.valravia.student.model.VideoCourseDetailModel;
import com.valravia.student.model.VideoCourseDetailResult;
import com.valravia.student.model.VideoInfoResult;
import com.valravia.student.model.VideoSection;
import com.valravia.student.ui.activities.web.WebViewActivity;
import com.valravia.student.ui.utils.BjAudioPlayerClickListener;
import com.valravia.student.ui.viewsupport.OfflineCacheSectionListView;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.valravia.student.ui.viewsupport.ScrollViewContainer;
import com.valravia.student.utils.DipToPx;
import com.valravia.student.utils.PlayerUtil;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCourseDetailActivity extends CourseDetailActivity implements CourseCatalogFragment.OnChildClickListener {
    /**
     * Lesson is chargeable.
     */
    private static final int LESSON_PAY_STATUS_CHARGE = 2;
    /**
     * Lesson can be tried.
     */
    private static final int LESSON_PAY_STATUS_TRY = 3;
    private LinearLayout courseDetailLl;
    private View mTryIcon;
    /**
     * Monitor shared by the player's data-request callback, which waits on it, and releaseLock,
     * which wakes it; mLockReleased is only read and written while holding it.
     */
    private Object mLock = new Object();
    /**
     * Set by releaseLock under mLock, so a release that happens before the wait is not missed.
     */
    private boolean mLockReleased;
    private PlayerView mPlayerView;
    /**
     * Index into the flattened section list built by getVideoSection, across all groups, starting
     * at 0; it is the index passed to playIndex, setCurrentIndex and the catalog's
     * setCurrentPosition.
     */
    private int mCurrentPlayPosition;
    /**
     * Last error reported by the player; onResume turns on auto-play once and clears it when it is
     * PlayerError.UNKNOWN.
     */
    private PlayerError mPlayerError;
    private VideoCourseDetailResult mVideoCourseDetailResult;
    private VideoInfoResult mVideoInfoResult;
    private View mBuyLayout;
    private View mBottomBar;
    private View mCoverLayout;
    private TextView mDragTip;
    private TextView mAddBtn;
    private ResourceImageView mCover;
    private WebView mWebView;
    /**
     * Duration of the current non-advert item as the player reports it; onPlayHistoryPos divides
     * it by 1000 before saving it in the history.
     */
    private int mDuration;
    /**
     * Section IDs, as strings, of this course's videos that exist as downloaded files; it grows as
     * ACTION_OFFLINE_DOWNLOAD_COMPLETE broadcasts arrive and is shared with the player and the
     * catalog.
     */
    private List<String> mDownloadedList;
    private ScrollView mScrollView;
    /**
     * isActivityStop is set in onStop; the next onResume turns it into isActivityResume, which
     * makes the next successful play-detail fetch skip its view event once.
     */
    private boolean isActivityResume, isActivityStop;
    private OfflineCacheSectionListView mSectionListView;
    private ImageView mCollection;
    private ImageView mShare;

    /**
     * Called by the player when it needs the data for its current item. A downloaded section is
     * played from its saved file. Otherwise the call sends an online request and blocks the
     * calling thread until releaseLock runs.
     */
    private PlayerDataRequest mPlayerDataRequest = new PlayerDataRequest() {
        @Override
        public VideoInfo fetchPlayDetail(String token) {
            // The current item's index is mapped to a catalog section so that its section ID can
            // be used for both the offline lookup and the online request.
            PlayItemBuilder builder = mPlayerView.getVideoPlayer().getCurrentItem();
            VideoInfo videoInfo = null;
            VideoSection section = (VideoSection) mCatalogFragment.getItemByIndex(builder.getIndex());

            // No section for the index means no lookup is made and null is returned.
            if (section != null) {
                // A downloaded copy takes priority, so no network request and no waiting happen
                // for sections stored on the device.
                OfflineVideo offlineVideo = OfflineVideoManager.getInstance().findVideo(String.valueOf(section.sectionId));
                if (offlineVideo != null) {
                    videoInfo = createVideoInfo(offlineVideo);
                    URIPlayItem item = new URIPlayItem(offlineVideo.savePath, "1");
                    item.setConfusion(offlineVideo.confusion);
                    videoInfo.uriPlayItem = item;
                } else {
                    // The flag is cleared before the request is sent, so a reply that arrives
                    // before wait() still sets it back to true and is not lost.
                    synchronized (mLock) {
                        mLockReleased = false;
                    }
                    // The result comes back as an ACTION_VIDEO_INFO broadcast; onReceive stores
                    // mVideoInfoResult and calls releaseLock, which ends the loop below.
                    CourseManager.getInstance().fetchVideoInfo(mNumber, section.sectionId, PlayerUtil.getVideoType());
                    try {
                        synchronized (mLock) {
                            // Looping on the flag guards against spurious wake-ups; only
                            // releaseLock sets it to true.
                            while (!mLockReleased) {
                                mLock.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // mVideoInfoResult stays null when the broadcast carried a type other than
                    // TYPE_OPERATION_SUCCEED or when the wait ended through onDestroy. In that case this method
                    // returns null.
                    if (mVideoInfoResult != null) {
                        // The result is consumed and cleared here, so the next fetch cannot reuse
                        // this section's play data if its own request fails.
                        videoInfo = mVideoInfoResult.toVideoInfo();
                        mVideoId = mVideoInfoResult.videoDetail.videoId;
                        mVideoInfoResult = null;
                    }
                }
                // Each successful fetch records a view event and starts the buffer timer that
                // onPlay reads. The first fetch after the activity returns from a stop only clears
                // isActivityResume and records nothing.
                if (videoInfo != null) {
                    if (!isActivityResume) {
                        isNeedSendRealVV = true;
                        mVVTime = System.currentTimeMillis();
                        MobclickAgent.onEvent(VideoCourseDetailActivity.this, "VideoPlayer_VideoView", getParamMap());
                    } else {
                        isActivityResume = false;
                    }
                }
            }
            return videoInfo;
        }

        @Override
        public AdInfo fetchPauseAdvert(String token) {
            return null;
        }
    };
    /**
     * Set with mVVTime when a view event is sent; onPlay sends at most one real-view event per
     * fetch and then clears it.
     */
    private boolean isNeedSendRealVV;
    private long mVVTime;
    /**
     * ID of the video last fetched online, sent in getParamMap; it stays null until the first
     * online fetch and is not updated for downloaded sections.
     */
    private String mVideoId;
    /**
     * Player callbacks: they track the duration, send playback analytics events, keep the catalog
     * highlight in step with the player, and decide what follows the end of each item.
     */
    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
        @Override
        public void onPreparing() {

        }

        @Override
        public void onPrepared() {
            // Adverts are skipped so mDuration holds the lesson's duration. When getDuration
            // returns 0, the current item's own duration is used.
            if (!mPlayerView.getVideoPlayer().isAdvertInPlayback()) {
                mDuration = mPlayerView.getVideoPlayer().getDuration();
                if (mDuration == 0) {
                    mDuration = mPlayerView.getVideoPlayer().getDurationByCurrentItem();
                }
            }
        }

        @Override
        public void onPlay() {
            if (isNeedSendRealVV) {
                isNeedSendRealVV = false;
                // Whole seconds from the view event to the start of playback, truncated; for
                // example, a start 3700 ms after the fetch gives 3.
                int bufferTime = (int) ((System.currentTimeMillis() - mVVTime) / 1000);
                HashMap<String, String> map = getParamMap();
                map.put("buffer_time", String.valueOf(bufferTime));
                MobclickAgent.onEvent(VideoCourseDetailActivity.this, "VideoPlayer_RealVideoView", map);
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {
            MobclickAgent.onEvent(VideoCourseDetailActivity.this, "VideoPlayer_PlayEnded", getParamMap());
        }

        @Override
        public void onError(PlayerError playerError) {
            mPlayerError = playerError;
            MobclickAgent.onEvent(VideoCourseDetailActivity.this, "VideoPlayer_Error", getParamMap());
        }

        @Override
        public void onStartLoading() {

        }

        @Override
        public void onLoadSuccess() {

        }

        @Override
        public void onLoadFail(LoadFailure loadFailureReason, int httpCode, String message) {

        }

        @Override
        public void onBuffering(int percent, boolean isBuffering, int internetState) {

        }

        @Override
        public void onBufferingSize(int size) {

        }

        @Override
        public void onComplete() {
            // At the end of playback the position goes back to the first section, and the cover
            // with its play button is shown again.
            mCurrentPlayPosition = 0;
            mPlayerView.getVideoPlayer().setCurrentIndex(mCurrentTabIndex);
            mCatalogFragment.setCurrentPosition(mCurrentPlayPosition);
            mCoverLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPausedAdvertShown() {

        }

        @Override
        public void onProgressUpdated(int current, int duration) {

        }

        @Override
        public void onPlayItemChanged(PlayItemBuilder builder, int onPlayOverTimes) {
            // The catalog list is redrawn so its highlight follows the item the player switched
            // to.
            mCatalogFragment.getExpandableAdapter().notifyDataSetChanged();
        }

        @Override
        public void onVideoClick() {

        }

        @Override
        public void onSkipHeader() {

        }

        @Override
        public void onSkipTail() {

        }

        @Override
        public void onPreviousNextStateChange(boolean previousEnable, boolean nextEnable) {

        }

        @Override
        public void onDefinitionChanged() {

        }

        @Override
        public void onPlayOver(PlayItemBuilder builder) {
            // Auto-play of the next item is turned off in initData, so moving on happens here. If
            // the next section is paid and not available, the buy layout is shown and playback
            // stops on it; otherwise it is played.
            mCurrentPlayPosition = ++mCurrentPlayPosition;
            if (needBuy(mCurrentPlayPosition)) {
                mCatalogFragment.setCurrentPosition(mCurrentPlayPosition);
                mBuyLayout.setVisibility(View.VISIBLE);
            } else {
                mPlayerView.getVideoPlayer().playIndex(mCurrentPlayPosition);
            }
        }

        @Override
        public void onShowPauseAdvert() {

        }

        @Override
        public void onDismissPauseAdvert() {

        }

        @Override
        public void onDecodeChanged(boolean isSoft, int force, int vodProgress) {

        }
    };
    /**
     * Handles the player controls: picking an item, back, share and collect all reuse the same
     * logic as the activity's own buttons and title bar.
     */
    private PlayerControllerClickListener mPlayerControllerClickListener = new PlayerControllerClickListener() {
        @Override
        public void onIndex(final int index) {
            // Any playing item is stopped before the new index starts.
            if (mPlayerView.getVideoPlayer().isPlaybackState()) {
                mPlayerView.getVideoPlayer().stop(false);
            }
            mCurrentPlayPosition = index;
            mPlayerView.getVideoPlayer().playIndex(mCurrentPlayPosition);
        }

        @Override
        public void onBack() {
            // Playback is stopped before the activity finishes.
            if (mPlayerView.getVideoPlayer().isPlaybackState()) {
                mPlayerView.stop(false);
            }
            finish();
        }

        @Override
        public void onShare() {
            onTitleBarShareClick();
        }

        @Override
        public void onCollect(boolean isCollection) {
            onTitleBarCollectClick();
        }

        @Override
        public void onClickPlay() {
        }

        @Override
        public void onStatisticsEvent(String eventCode) {
        }

        @Override
        public void onPlayHistoryPos(VodPlayHistory vodPlayHistory) {
            // The saved position is in seconds. It comes from the history string; if that cannot
            // be parsed, the player's current position is used and divided by 1000, for example
            // 12500 gives 12.
            int position = 0;
            try {
                position = Integer.valueOf(vodPlayHistory.getPlayPos());
            } catch (Exception e) {
                position = mPlayerView.getVideoPlayer().getCurrentPosition() / 1000;
            }
            // Only positions past 5 seconds are saved, so a quick open-and-leave does not replace
            // an earlier history entry.
            if (position > 5) {
                int index = 0;
                try {
                    // If the index cannot be parsed, 0 is saved.
                    index = Integer.valueOf(vodPlayHistory.index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayHistory history = new PlayHistory();
                history.index = index;
                history.position = position;
                history.duration = mDuration / 1000;
                // The course number and section ID stored here are what setPlayerVideos looks up
                // to resume playback.
                history.sectionId = Long.parseLong(vodPlayHistory.section_id);
                history.courseNumber = mNumber;
                PlayHistoryManager.getInstance().save(history);
            }
        }

        @Override
        public void onPlayHistroy(int onSend_Volume_Value) {
        }

        @Override
        public void onHubleEvent() {
        }

        @Override
        public void onHublleClickEvent() {
        }
    };
    //根据底部内容是否显示切换拖动提示文字
    private ScrollViewContainer.OnBottomShowListener mBottomShowListener = new ScrollViewContainer.OnBottomShowListener() {
        @Override
        public void onShow(boolean isBottomShow) {
            if (isBottomShow) {
                mDragTip.setText(R.string.course_drag_down_tip);
            } else {
                mDragTip.setText(R.string.course_drag_up_tip);
            }
        }
    };
    /**
     * True while the guide overlay from addInstruction is attached; onBackPressed uses it to
     * dismiss the overlay instead of leaving.
     */
    private boolean isInstructionShowing = false;

    @Override
    protected void findViewById() {
        // The superclass finds the shared views first, so mTabLayout and mTopTabLayout can be used
        // below.
        super.findViewById();
        mCommentFragmentLayout = findViewById(R.id.activity_course_detail_comment_fragment_layout);
        //set click listener
        mTabLayout.findViewById(R.id.layout_video_course_detail_tab_describe_layout).setOnClickListener(this);
        mTabLayout.findViewById(R.id.layout_video_course_detail_tab_catalog_layout).setOnClickListener(this);
        mTabLayout.findViewById(R.id.layout_video_course_detail_tab_comment_layout).setOnClickListener(this);
        //get line and text view
        mDescribeTabLine = mTabLayout.findViewById(R.id.layout_video_course_detail_tab_describe_line);
        mDescribeTabText = mTabLayout.findViewById(R.id.layout_video_course_detail_tab_describe_text);
        mCatalogTabLine = mTabLayout.findViewById(R.id.layout_video_course_detail_tab_catalog_line);
        mCatalogTabText = mTabLayout.findViewById(R.id.layout_video_course_detail_tab_catalog_text);
        mCommentTabLine = mTabLayout.findViewById(R.id.layout_video_course_detail_tab_comment_line);
        mCommentTabText = mTabLayout.findViewById(R.id.layout_video_course_detail_tab_comment_text);
        // The top tab bar is optional in the layout. When present, it gets the same click targets
        // and starts hidden.
        if (mTopTabLayout != null) {
            mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_describe_layout).setOnClickListener(this);
            mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_catalog_layout).setOnClickListener(this);
            mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_comment_layout).setOnClickListener(this);
            mTopTabLayout.setVisibility(View.INVISIBLE);
            mTopDescribeTabLine = mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_describe_line);
            mTopDescribeTabText = mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_describe_text);
            mTopCatalogTabLine = mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_catalog_line);
            mTopCatalogTabText = mTopTabLayout.findViewById(R.id.layout_video_course_detail_tab_catalog_text);
        }
        mTryIcon = findViewById(R.id.layout_video_course_detail_tab_catalog_try);
        mBuyLayout = findViewById(R.id.activity_course_detail_buy_layout);
        mBottomBar = findViewById(R.id.activity_video_course_detail_bottom_bar);
        mCoverLayout = findViewById(R.id.activity_video_course_detail_cover_layout);
        mPlayerView = (PlayerView) findViewById(R.id.activity_course_detail_player_view);
        mDescribeFragmentLayout = findViewById(R.id.activity_course_detail_describe_scroll);
        mScrollView = (ScrollView) findViewById(R.id.video_courseDetail_scrollview);
        mWebView = (WebView) findViewById(R.id.activity_video_course_detail_web);
        mDragTip = (TextView) findViewById(R.id.activity_video_course_detail_drag_tip);
        mAddBtn = (TextView) findViewById(R.id.activity_video_course_detail_add_course);
        mCover = (ResourceImageView) findViewById(R.id.activity_video_course_detail_cover);
        // Inflated without a parent; the course-detail broadcast later puts it into mScrollView in
        // place of the WebView when the course uses the item-based intro.
        courseDetailLl = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.video_course_detail_view_ll, null);
        mSectionListView = (OfflineCacheSectionListView) findViewById(R.id.activity_video_course_detail_section_list);
        findViewById(R.id.activity_course_detail_buy_back_img).setOnClickListener(this);
        findViewById(R.id.activity_course_detail_buy_btn).setOnClickListener(this);
        findViewById(R.id.activity_video_course_detail_play).setOnClickListener(this);
        findViewById(R.id.activity_video_course_detail_download_btn).setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        //Hide definition button.
        mSectionListView.hideDefinitionButton();

        mCollection = (ImageView) findViewById(R.id.activity_course_detail_buy_back_collect);
        mCollection.setOnClickListener(this);
        mCollection.setVisibility(View.VISIBLE);
        mShare = (ImageView) findViewById(R.id.activity_course_detail_buy_back_share);
        mShare.setOnClickListener(this);
        mShare.setVisibility(View.VISIBLE);
        // The share and collect drawables are set to full opacity (alpha 255).
        mShare.getDrawable().setAlpha(255);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_course_detail;
    }

    /**
     * Sets up the player and starts loading the course; everything that depends on the course
     * detail waits for the broadcast handled in onReceive.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The player SDK is initialised with the auth token, app and channel data and API host
        // before the player view is set up.
        initPlayer();
        mPlayerView.autoPlayNextItem(false);
        mPlayerView.hideSmallScreenBack(true);
        mPlayerView.init(this, false, false);
        //set collect icon
        mPlayerView.setCollectIconSelected(R.drawable.ic_detail_collect_green_n);
        mPlayerView.setStemFrom(StemFrom.VideoCourse);
        // The data request is attached here, so every item the player opens goes through
        // mPlayerDataRequest.
        mPlayerView.getVideoPlayer().setPlayerDataRequest(mPlayerDataRequest);
        mPlayerView.setPlayerStateListener(mPlayerMonitor);
        mPlayerView.setControllerClickListener(mPlayerControllerClickListener);
        mPlayerView.setScreenGesture(true);
        mPlayerView.setHideShare(false);
        mPlayerView.setSelectedSectionTextColor(getResources().getColor(R.color.blue_700));
        mPlayerView.setOnScreenChangeListener(mOnScreenChangeListener);
        mPlayerView.showSpeedSwitch(true);
        mWebView.setWebViewClient(new WebViewClient());
        ((ScrollViewContainer) mDescribeFragmentLayout).setBottomShowListener(mBottomShowListener);

        //计算读取这个课程已下载的文件列表
        mDownloadedList = createDownloadedList();

        // Shows the progress layout and asks for the course detail. The downloaded list must
        // already exist, because the reply passes it to the catalog and player.
        refreshData();
        // When either guide has not been shown yet, both are marked as shown.
        if (!AppContext.getInstance().commonSetting.isFavouriteInstructionShown()
                || !AppContext.getInstance().commonSetting.isDownloadInstructionShown()) {
            AppContext.getInstance().commonSetting.setDownloadInstruction(true);
            AppContext.getInstance().commonSetting.setFavouriteInstruction(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a player error reported as UNKNOWN, auto-play is turned on again for the resume,
        // and the error is cleared so this happens once.
        if (mPlayerError == PlayerError.UNKNOWN) {
            mPlayerError = null;
            mPlayerView.setAutoPlay(true);
        }
        mPlayerView.onResume();
        // Only a resume that follows onStop arms the one-time skip of the view event in
        // fetchPlayDetail.
        if (isActivityStop) {
            isActivityStop = false;
            isActivityResume = true;
        }
    }

    /**
     * Stops the player with the activity and records the stop for the next onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mPlayerView.onStop();
        isActivityStop = true;
    }

    /**
     * Stops any intro audio, wakes a play-detail fetch that may still be waiting, then releases
     * the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BjAudioPlayerClickListener.isPlaying && BjAudioPlayerClickListener.bjAudioPlayCallBackListener != null) {
            BjAudioPlayerClickListener.bjAudioPlayCallBackListener.stopPlayAudio();
        }
        // releaseLock sets the flag, so a waiting fetchPlayDetail returns null instead of blocking
        // after the activity is gone.
        releaseLock();
        mPlayerView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_video_course_detail_play:
                // The play button uses the flattened section list at the current position, so it
                // needs the course detail to have arrived already.
                VideoSection section = getVideoSection(mVideoCourseDetailResult).get(mCurrentPlayPosition);
                CourseManager.getInstance().setStudyCourse(String.valueOf(mNumber), 3, section.sectionId);
                mPlayerView.getVideoPlayer().playIndex(mCurrentPlayPosition);
                mCoverLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_course_detail_buy_back_img:
                finish();
                break;
            case R.id.activity_course_detail_buy_back_collect:
                onTitleBarCollectClick();
                break;
            case R.id.activity_course_detail_buy_back_share:
                onTitleBarShareClick();
                break;
            case R.id.activity_course_detail_buy_btn:
                ActionUtil.sendToTarget(this, mVideoCourseDetailResult.scheme);
                break;
            case R.id.activity_video_course_detail_download_btn:
                // The offline section list opens only for a course that has been bought and has
                // not expired; otherwise a toast asks the user to add the course.
                if (mVideoCourseDetailResult.hasBuy) {
                    if (mVideoCourseDetailResult.withinExpire) {
                        MobclickAgent.onEvent(this, "LessonDetailPages_VideoDownloadIcon", getMobclickMap());
                        mSectionListView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShortToast(this, R.string.course_add_course_tip);
                    }
                } else {
                    ToastUtils.showShortToast(this, R.string.course_add_course_tip);
                }
                break;
            case R.id.activity_video_course_detail_add_course:
                // Paid courses go to the purchase target in the detail's scheme. Free courses are
                // added directly; the progress dialog stays until the ACTION_COURSE_ADD broadcast
                // dismisses it.
                if (mVideoCourseDetailResult.detail.price > 0) {
                    ActionUtil.sendToTarget(VideoCourseDetailActivity.this, mVideoCourseDetailResult.scheme);
                } else {
                    showProgressDialog(true);
                    CourseManager.getInstance().addCourse(mNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds or removes this course as a favourite. The local flag and icons change only when the
     * matching broadcast reports success.
     */
    @Override
    protected void onTitleBarCollectClick() {
        // Nothing happens until the course detail has loaded, since the current favourite state is
        // unknown before then.
        if (mVideoCourseDetailResult == null) {
            return;
        }
        if (mVideoCourseDetailResult.isFavourite()) {
            FavouriteManager.getInstance().deleteFavouriteCourse(FavouriteManager.FavouriteCourseType.Video, String.valueOf(mNumber));
        } else {
            HashMap<String, String> mobMap = new HashMap<String, String>();
            mobMap.put("course_name", mVideoCourseDetailResult.detail.name);
            mobMap.put("course_number", String.valueOf(mNumber));
            mobMap.put("course_type", String.valueOf(3));
            MobclickAgent.onEvent(this, "LessonDetailPages_CollectIconClick", mobMap);
            FavouriteManager.getInstance().addFavouriteCourse(FavouriteManager.FavouriteCourseType.Video, String.valueOf(mNumber));
        }
    }

    /**
     * Reads the course name from the loaded detail, so it must not be called before the
     * course-detail broadcast has arrived.
     */
    @Override
    protected String getCourseName() {
        return mVideoCourseDetailResult.detail.name;
    }

    @Override
    protected void onTitleBarShareClick() {
        super.onTitleBarShareClick();
    }

    /**
     * Adds the broadcasts this screen handles in onReceive to those the superclass registers.
     */
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_VIDEO_COURSE_DETAIL);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_VIDEO_INFO);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_COURSE_ADD);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE);
    }

    /**
     * Flattens the grouped sections into one list in group order. For example, groups of 2 and 3
     * sections put the second group's first section at index 2. Positions in the catalog, player
     * and needBuy all use these indices.
     */
    public List<VideoSection> getVideoSection(VideoCourseDetailResult detailResult) {
        List<VideoSection> videoSections = new ArrayList<VideoSection>();
        for (int i = 0; i < detailResult.detail.videoItemLists.size(); i++) {
            for (int j = 0; j < detailResult.detail.videoItemLists.get(i).videoSections.size(); j++) {
                VideoSection videoSection = detailResult.detail.videoItemLists.get(i).videoSections.get(j);
                videoSections.add(videoSection);
            }
        }
        return videoSections;
    }

    /**
     * Dispatches the broadcasts registered in setBroadcastFilter. Each branch first checks that
     * the broadcast belongs to this course.
     */
    @Override
    public void onReceive(String action, int type, Bundle data) {
        super.onReceive(action, type, data);
        if (Const.NOTIFY_ACTION.ACTION_VIDEO_COURSE_DETAIL.equals(action)) {
            long number = data.getLong("number");
            if (number == mNumber) {
                switch (type) {
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                        // The detail must be stored before the calls below, because
                        // setPlayerVideos and needBuy read mVideoCourseDetailResult.
                        mVideoCourseDetailResult = (VideoCourseDetailResult) data.getSerializable("model");
                        shareModel = mVideoCourseDetailResult.getShare_info();
                        mDescribeFragment.setVideoDetail(mVideoCourseDetailResult);

                        // The catalog gets its sections before setPlayerVideos, which sets the
                        // catalog's current position.
                        mCatalogFragment.setDownloadedList(mDownloadedList, false);
                        mCatalogFragment.setVideoSectionList(mVideoCourseDetailResult.detail.videoItemLists,
                                mDownloadedList, getVideoSection(mVideoCourseDetailResult));
                        mSectionListView.setData(mVideoCourseDetailResult);
                        //向播放器传递数据
                        setPlayerVideos();
                        //显示详情区域
                        hideProgressLayout();
                        mCover.setImageUrl(mVideoCourseDetailResult.detail.portrait);
                        updateAddCourseButton();

                        // The ScrollView holds one child, which is swapped here: the native item
                        // layout for new-format courses, or the WebView that shows the HTML detail
                        // text.
                        if (mVideoCourseDetailResult.detail.is_new_course != null
                                && mVideoCourseDetailResult.detail.is_new_course) {
                            mScrollView.removeViewAt(0);
                            mScrollView.addView(courseDetailLl);
                            freshCourseDetailData(mVideoCourseDetailResult.detail);
                        } else {
                            mScrollView.removeViewAt(0);
                            mScrollView.addView(mWebView);
                            final String detailHttpContent = mVideoCourseDetailResult.detail.detail;
                            if (!TextUtils.isEmpty(detailHttpContent)) {
                                // An empty detail text leaves the WebView as it is.
                                mWebView.loadDataWithBaseURL("", detailHttpContent, "text/html", "utf-8", "");
                            }
                        }
                        setCollectStatus(mVideoCourseDetailResult.isFavourite());
                        break;
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                        showEmptyView(mEmptyClickListener);
                        break;
                }
            }
        } else if (Const.NOTIFY_ACTION.ACTION_VIDEO_INFO.equals(action)) {//播放地址请求返回
            // The reply is accepted when its "id" equals mNumber.
            long videoId = data.getLong("id");
            if (videoId == mNumber) {
                switch (type) {
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                        mVideoInfoResult = (VideoInfoResult) data.getSerializable("model");
                        break;
                }
                // The lock is released for success and failure alike; on failure mVideoInfoResult
                // stays null and the waiting fetch returns null.
                releaseLock();//释放锁
            }
        } else if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)) {//有购买操作后，刷新课程详情
            // A successful order reloads the whole detail, so the purchase state and pay-gated
            // sections are refreshed, and then the buy layout is hidden.
            if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                refreshData();
                hideBuyLayout();
            } else if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                ToastUtils.showLongToast(this, getString(R.string.pay_failed));
            }
        } else if (Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE.equals(action) || Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE.equals(action)) {
            if (FavouriteManager.FavouriteCourseType.Video.name().equals(data.getString("name"))
                    && String.valueOf(mNumber).equals(data.getString("number"))) {
                if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                    // On success the stored favourite flag is toggled locally instead of reloading
                    // the detail, and the icons follow it.
                    mVideoCourseDetailResult.detail.favorite = !mVideoCourseDetailResult.isFavourite();
                    setCollectStatus(mVideoCourseDetailResult.isFavourite());
                }
            }
            // The message toast is shown for every favourite broadcast, including ones for other
            // courses or types.
            ToastUtils.showShortToast(this, data.getString("message"));
        } else if (Const.NOTIFY_ACTION.ACTION_COURSE_ADD.equals(action)) {
            long number = data.getLong("number");
            if (number == mNumber) {
                switch (type) {
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                        // Adding the course marks it as bought and within expiry locally, which
                        // also changes what needBuy and the download button allow.
                        mVideoCourseDetailResult.withinExpire = true;
                        mVideoCourseDetailResult.hasBuy = true;
                        updateAddCourseButton();
                        break;
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                        String message = data.getString("message");
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showShortToast(this, R.string.course_add_course_failed);
                        } else {
                            ToastUtils.showShortToast(this, message);
                        }
                        break;
                }
                // The progress dialog opened for a free add is dismissed for both outcomes.
                dismissProgressDialog();
            }
        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)) {
            //视频下载完成之后，需要修改页面视频列表和小图标
            long number = data.getLong("number");
            if (number == mNumber) {
                long sectionId = data.getLong("id");
                // The new section ID is shared with the player and catalog so their download marks
                // update.
                mDownloadedList.add(String.valueOf(sectionId));
                mPlayerView.setDownloadedList(mDownloadedList, true);
                mCatalogFragment.setDownloadedList(mDownloadedList, true);
            }
        }
    }

    /**
     * Builds the native course introduction from typed intro items: title, body, photo, video and
     * audio; any other type adds nothing.
     */
    private void freshCourseDetailData(VideoCourseDetailModel videoCourseDetailModel) {
        mWebView.setVisibility(View.GONE);
        courseDetailLl.setVisibility(View.VISIBLE);
        // A "white" style sets a white background; any other style keeps the background unchanged.
        if ("white".equals(videoCourseDetailModel.intro.style)) {
            courseDetailLl.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        }
        // Each intro item adds a view to courseDetailLl. Items of unknown types are skipped.
        // Existing children are removed first, so calling this method again does not add duplicates.
        courseDetailLl.removeAllViews();
        for (int i = 0; i < videoCourseDetailModel.intro.items.size(); i++) {
            switch (videoCourseDetailModel.intro.items.get(i).type) {
                case "title":
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins and padding are set in raw pixels here, while setTextSize uses
                    // scaled pixels (sp).
                    titleParams.topMargin = 20;
                    TextView titleTv = new TextView(this);
                    titleTv.setText(videoCourseDetailModel.intro.items.get(i).text);
                    titleTv.setPadding(0, 8, 0, 8);
                    titleTv.setTextSize(18);
                    if (videoCourseDetailModel.intro.items.get(i).color != null)
                        titleTv.setTextColor(Color.parseColor(videoCourseDetailModel.intro.items.get(i).color));
                    titleTv.setGravity(Gravity.CENTER);
                    TextPaint tp = titleTv.getPaint();
                    tp.setFakeBoldText(true);
                    titleTv.setLayoutParams(titleParams);
                    courseDetailLl.addView(titleTv);
                    break;
                case "body":
                    LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    bodyParams.topMargin = 20;
                    TextView descriptionTv = new TextView(this);
                    // "center" centres the text; "left" only centres it vertically, so it stays at
                    // the start edge; other values keep the default gravity.
                    if (videoCourseDetailModel.intro.items.get(i).text_align != null)
                        if (videoCourseDetailModel.intro.items.get(i).text_align.equals("center"))
                            descriptionTv.setGravity(Gravity.CENTER);
                        else if (videoCourseDetailModel.intro.items.get(i).text_align.equals("left"))
                            descriptionTv.setGravity(Gravity.CENTER_VERTICAL);
                    // A missing font_weight leaves the text in its normal weight.
                    if ("bold".equals(videoCourseDetailModel.intro.items.get(i).font_weight)) {
                        TextPaint tpBold = descriptionTv.getPaint();
                        tpBold.setFakeBoldText(true);
                    }
                    descriptionTv.setText(videoCourseDetailModel.intro.items.get(i).text);
                    if (videoCourseDetailModel.intro.items.get(i).color != null)
                        descriptionTv.setTextColor(Color.parseColor(videoCourseDetailModel.intro.items.get(i).color));
                    else descriptionTv.setTextColor(ContextCompat.getColor(this,R.color.black));
                    descriptionTv.setPadding(0, 8, 0, 8);
                    descriptionTv.setTextSize(15);
                    descriptionTv.setLayoutParams(bodyParams);
                    courseDetailLl.addView(descriptionTv);
                    break;
                case "photo":
                    LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    photoParams.topMargin = 20;
                    ImageView contentIv = new ImageView(this);
                    contentIv.setAdjustViewBounds(true);
                    contentIv.setLayoutParams(photoParams);
                    // Picasso loads the image asynchronously; adjustViewBounds keeps its aspect
                    // ratio within the full-width, wrap-content height.
                    Picasso.with(this).load(videoCourseDetailModel.intro.items.get(i).url).into(contentIv);
                    // Only a non-empty link makes the photo clickable; the click opens it in
                    // WebViewActivity under the "url" extra.
                    if (videoCourseDetailModel.intro.items.get(i).refer_url != null
                            && !videoCourseDetailModel.intro.items.get(i).refer_url.equals("")) {
                        final String refer_url = videoCourseDetailModel.intro.items.get(i).refer_url;
                        contentIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(VideoCourseDetailActivity.this, WebViewActivity.class);
                                intent.putExtra("url", refer_url);
                                startActivity(intent);
                            }
                        });
                    }
                    courseDetailLl.addView(contentIv);
                    break;
                case "video":
                    LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DipToPx.dip2px(this, 180));
                    videoParams.topMargin = 20;
                    View videoView = LayoutInflater.from(this).inflate(R.layout.item_course_detail_video_layout, null);
                    videoView.setLayoutParams(videoParams);
                    ImageView videoIv = (ImageView) videoView.findViewById(R.id.item_video_course_detail_crop_iv);
                    Picasso.with(this).load(videoCourseDetailModel.intro.items.get(i).cover_url).into(videoIv);
                    final String videoPath = videoCourseDetailModel.intro.items.get(i).url;
                    final String coverPath = videoCourseDetailModel.intro.items.get(i).cover_url;
                    videoView.findViewById(R.id.item_video_course_detail_play_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CourseDetailPopVideoActivity.launch(VideoCourseDetailActivity.this, videoPath, coverPath);
                        }
                    });
                    courseDetailLl.addView(videoView);
                    break;
                case "audio":
                    // Audio items are a fixed 80 by 30 dp.
                    LinearLayout.LayoutParams audioParams = new LinearLayout.LayoutParams(DipToPx.dip2px(this, 80), DipToPx.dip2px(this, 30));
                    audioParams.topMargin = 20;
                    View audioView = LayoutInflater.from(this).inflate(R.layout.item_course_video_audio_layout, null);
                    ImageView ivAudio = (ImageView) audioView.findViewById(R.id.item_course_video_detail_audio_iv);
                    ivAudio.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.hermes_ic_chat_audio_recv_playing_f3));
                    audioView.setLayoutParams(audioParams);
                    final String audioPath = videoCourseDetailModel.intro.items.get(i).url;
                    // The item's index is stored as the icon's tag.
                    ivAudio.setTag(i);
                    audioView.findViewById(R.id.item_course_video_detail_audio_rl).setOnClickListener(new BjAudioPlayerClickListener(this, ivAudio, audioPath));
                    courseDetailLl.addView(audioView);

                    break;
            }
        }

    }

    /**
     * Hides the title bar in full-screen playback and shows it again otherwise.
     */
    PlayerView.OnScreenChangeListener mOnScreenChangeListener = new PlayerView.OnScreenChangeListener() {
        @Override
        public void onScreenChange(boolean isFullScreen) {
            mTitleBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams params;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the player fills the screen (-1 is MATCH_PARENT) and the bottom bar is
            // hidden.
            params = new RelativeLayout.LayoutParams(-1, -1);
            mBottomBar.setVisibility(View.GONE);
        } else {
            // In portrait the player is 16:9 at full width; for example, a width of 1080 px gives
            // 1080 * 9 / 16 = 607 px after integer division.
            params = new RelativeLayout.LayoutParams(-1, getScreenWidth() * 9 / 16);
            mBottomBar.setVisibility(View.VISIBLE);
        }
        mPlayerView.setLayoutParams(params);
        // The player receives the width and 16:9 height from the current screen width in both
        // orientations.
        mPlayerView.getVideoPlayer().setPlayerScreenPercent(getScreenWidth(), getScreenWidth() * 9 / 16);
    }

    @Override
    public void onBackPressed() {
        // While the guide overlay is shown, back removes it by triggering its click listener
        // instead of leaving the screen.
        if (isInstructionShowing) {
            isInstructionShowing = false;
            if (flInstructionContainer != null) {
                flInstructionContainer.performClick();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Width of the default display in pixels for the current orientation.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    private void initPlayer() {
        String token = ServiceApi.getInstance().getAuthToken();
        String versionName = AppConfig.APP_VERSION_NAME;
        String channel = AppConfig.APP_CHANNEL;
        String channelId = AppConfig.APP_CHANNEL_ID;
        String uuid = AppConfig.UUID;
        String host = UrlContainer.getApiHost();
        PlayDataParams params = new PlayDataParams(this, token, versionName, channel, channelId, uuid, host);
        // Must run before the player view is initialised in initData.
        VideoPlayer.init(this, params, true);
    }

    /**
     * Retry for the empty view shown when loading the detail fails: it loads again.
     */
    private View.OnClickListener mEmptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    //释放锁
    private void releaseLock() {
        // notifyAll wakes every thread waiting on mLock; each rechecks mLockReleased in its loop.
        synchronized (mLock) {
            mLockReleased = true;
            mLock.notifyAll();
        }
    }

    /**
     * Starts a new detail load; its result arrives as an ACTION_VIDEO_COURSE_DETAIL broadcast.
     */
    private void refreshData() {
        showProgressLayout();
        CourseManager.getInstance().fetchVideoCourseDetail(mNumber);
    }

    /**
     * Keeps the favourite state the same in the player controls, the title bar and the buy
     * layout's collect icon.
     */
    private void setCollectStatus(boolean isCollected) {
        mPlayerView.setCollect(isCollected);
        if (isCollected) {
            mTitleBar.setCollectIcon(0, R.drawable.ic_banner_fav_done);
            mCollection.setImageResource(R.drawable.ic_banner_fav_done);
        } else {
            mTitleBar.setCollectIcon(0, R.drawable.ic_banner_fav);
            mCollection.setImageResource(R.drawable.ic_banner_fav);
        }
        mCollection.getDrawable().setAlpha(255);
    }

    /**
     * Changes visibility only when it differs, so repeated calls do nothing.
     */
    private void showBuyLayout() {
        if (mBuyLayout.getVisibility() != View.VISIBLE) {
            mBuyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideBuyLayout() {
        if (mBuyLayout.getVisibility() == View.VISIBLE) {
            mBuyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows "added" and is disabled only for a course that is bought and within expiry;
     * an expired or unbought course gets an enabled add button.
     */
    private void updateAddCourseButton() {
        if (mVideoCourseDetailResult.hasBuy) {
            if (mVideoCourseDetailResult.withinExpire) {
                mAddBtn.setText(getString(R.string.course_added_course));
                mAddBtn.setEnabled(false);
            } else {
                mAddBtn.setText(getString(R.string.course_add_course));
                mAddBtn.setEnabled(true);
            }
        } else {
            mAddBtn.setText(getString(R.string.course_add_course));
            mAddBtn.setEnabled(true);
        }
    }

    /**
     * Collects the section IDs of this course's downloaded videos whose files exist; a null list
     * from the manager gives an empty list.
     */
    private List<String> createDownloadedList() {
        List<OfflineVideo> videoList = OfflineVideoManager.getInstance().getExistFileVideos(mNumber);
        List<String> downloadedList = new ArrayList<>();
        if (videoList != null) {
            for (OfflineVideo video : videoList) {
                downloadedList.add(String.valueOf(video.sectionId));
            }
        }
        return downloadedList;
    }

    /**
     * 向播放器设置播放列表，并按播放历史恢复播放
     */
    private void setPlayerVideos() {
        //判断当前上次播放的位置
        int position = 0;
        // last holds the flat index to resume, or -1 when nothing is resumed; position is the
        // default index 0 used otherwise.
        int last = -1;
        int lastPlayPosition = 0;
        if (mVideoCourseDetailResult != null) {
            //设置已经下载的视频列表
            mPlayerView.setDownloadedList(mDownloadedList, false);

            // At most one history entry is looked up per course, matched below by section ID.
            PlayHistory playHistory = PlayHistoryManager.getInstance().find(mNumber);
            ArrayList<PlayItemBuilder> playItemBuilders = new ArrayList<>();
            // Each section becomes a playlist item keyed by number and section ID, with a 1-based
            // index string; the flattened list is rebuilt on every getVideoSection call.
            for (int i = 0, count = getVideoSection(mVideoCourseDetailResult).size(); i < count; ++i) {
                VideoSection videoSection = getVideoSection(mVideoCourseDetailResult).get(i);
                PlayItemBuilder builder = new PlayItemBuilder(videoSection.number + "_" + videoSection.sectionId)
                        .setStartPosition(0)
                        .setTitle(videoSection.title)
                        .setNumber(String.valueOf(videoSection.number))
                        .setSectionId(String.valueOf(videoSection.sectionId))
                        .setPayStatus(String.valueOf(videoSection.payStatus))
                        .setIndex(String.valueOf(i + 1));
                playItemBuilders.add(builder);
                // A section that was watched to the end (position equal to duration) resumes the
                // following section from 0. For example, with five sections and history at index 2
                // with 300/300, playback resumes at index 3. If the finished section is the last
                // one, last becomes -1 and nothing resumes.
                if ((playHistory != null) && (playHistory.sectionId == videoSection.sectionId)) {
                    last = i;
                    lastPlayPosition = playHistory.position;
                    if (playHistory.duration - playHistory.position == 0) {
                        lastPlayPosition = 0;
                        if (last < (count - 1)) {
                            last++;
                        } else {
                            last = -1;
                        }
                    }
                }
                // The catalog's trial icon is shown once any section has the trial pay status.
                if ((videoSection.payStatus == LESSON_PAY_STATUS_TRY) && (mTryIcon.getVisibility() != View.VISIBLE)) {
                    mTryIcon.setVisibility(View.VISIBLE);
                }
            }
            // Starts at the resumed index or at the first section.
            mCurrentPlayPosition = (last != -1) ? last : position;
            mPlayerView.getVideoPlayer().setDataSource(playItemBuilders, mCurrentPlayPosition);
            mCatalogFragment.setCurrentPosition(mCurrentPlayPosition);

            // When the starting section is paid and not available, the buy layout is shown instead
            // of starting playback.
            if (needBuy(mCurrentPlayPosition)) {
                showBuyLayout();
            } else {
                // Playback starts automatically only when a history entry led to a resume index;
                // it opens the catalog tab and hides the cover. Otherwise the cover stays until
                // the user presses play.
                if ((playHistory != null) && (last != -1)) {
                    //开始播放
                    mPlayerView.getVideoPlayer().setHistoryPosition(lastPlayPosition);
                    mPlayerView.getVideoPlayer().playIndex(mCurrentPlayPosition);
                    tabChange(getTabIndexById(R.id.layout_video_course_detail_tab_catalog_layout));
                    mCoverLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断是否需要购买
     */
    private boolean needBuy(int currentPosition) {
        boolean result = false;
        // An index outside the flattened list, or a section without the charge status, never needs
        // buying; a charged section needs buying when the course is not bought or has expired.
        if ((currentPosition >= 0) && (currentPosition < getVideoSection(mVideoCourseDetailResult).size())
                && (getVideoSection(mVideoCourseDetailResult).get(currentPosition).payStatus == LESSON_PAY_STATUS_CHARGE)) {
            if (!mVideoCourseDetailResult.hasBuy || !mVideoCourseDetailResult.withinExpire) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shared parameters for playback analytics events; video_id is null until the first online
     * fetch.
     */
    private HashMap<String, String> getParamMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_number", String.valueOf(mNumber));
        map.put("video_id", mVideoId);
        return map;
    }

    /**
     * Reads the course title, so it needs the course detail to have loaded.
     */
    private HashMap<String, String> getMobclickMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_number", String.valueOf(mNumber));
        map.put("course_name", mVideoCourseDetailResult.getCourseTitle());
        return map;
    }

    /**
     * 用于本地视频播放的VideoInfo对象
     */
    public VideoInfo createVideoInfo(OfflineVideo offlineVideo) {
        // Builds play data for a downloaded section: the saved file path is set as the main URL of
        // the low-quality stream, and an ad object is always attached.
        VideoInfo info = new VideoInfo();
        info.code = 1;
        info.proxy = 1;
        info.videoType = 1;
        info.media = new VideoUrlResults();
        info.media.low = new VideoUrlBean();
        info.media.low.play_url = new PlayUrl();
        info.media.low.play_url.main_url = offlineVideo.savePath;
        info.ads = new AdInfo();
        info.ads.begin_url = "";
        return info;
    }

    /**
     * Stops any intro audio that is still playing when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (BjAudioPlayerClickListener.isPlaying && BjAudioPlayerClickListener.bjAudioPlayCallBackListener != null) {
            BjAudioPlayerClickListener.bjAudioPlayCallBackListener.stopPlayAudio();
        }
    }

    /**
     * The guide overlay while it is attached; onBackPressed clicks it to remove it.
     */
    private FrameLayout flInstructionContainer;

    /**
     * 添加引导遮罩层
     */
    public void addInstruction() {
        // The overlay is added only when the root view's parent is a FrameLayout, so it can cover
        // the whole screen above the content.
        if (rootView != null) {
            ViewParent viewGroup = rootView.getParent();
            if (viewGroup instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewGroup;
                flInstructionContainer = new FrameLayout(this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                flInstructionContainer.setLayoutParams(lp);
                flInstructionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_30));
                // Each guide image is added only while its guide is not marked as shown; if both
                // are marked, the overlay has no images.
                if (!AppContext.getInstance().commonSetting.isFavouriteInstructionShown()) {
                    FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(-2, -2);
                    ImageView guideImage = new ImageView(this);
                    lpImg.gravity = Gravity.RIGHT | Gravity.TOP;
                    lpImg.topMargin = DipPixUtil.dip2px(this, 6);
                    lpImg.rightMargin = DipPixUtil.dip2px(this, 10);
                    guideImage.setLayoutParams(lpImg);
                    guideImage.setImageResource(R.drawable.img_guide_class);
                    flInstructionContainer.addView(guideImage);
                }
                if (!AppContext.getInstance().commonSetting.isDownloadInstructionShown()) {
                    FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(-2, -2);
                    ImageView guideImage = new ImageView(this);
                    lpImg.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    guideImage.setLayoutParams(lpImg);
                    guideImage.setImageResource(R.drawable.img_guide_download);
                    flInstructionContainer.addView(guideImage);
                }
                // A tap anywhere on the overlay removes it and clears isInstructionShowing.
                flInstructionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameLayout.removeView(flInstructionContainer);
                        isInstructionShowing = false;
                    }
                });
                frameLayout.addView(flInstructionContainer);
                isInstructionShowing = true;
            }
        }
    }

    /**
     * position is the flat index across all groups, as in getVideoSection.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        Log.e("s_tag", "onItemClick-> position= " + position
                + " / play=" + mPlayerView.getVideoPlayer().isPlaybackState()
                + " / currentPosition=" + mCatalogFragment.getCurrentPosition());
        mCoverLayout.setVisibility(View.GONE);

        // For a paid, unavailable section, playback stops and the player and catalog move to it
        // without playing, while the buy layout is shown.
        if (needBuy(position)) {
            showBuyLayout();
            mCurrentPlayPosition = position;
            if (mPlayerView.getVideoPlayer().isPlaybackState()) {
                mPlayerView.stop(false);
            }
            mPlayerView.getVideoPlayer().setCurrentIndex(position);
            mCatalogFragment.setCurrentPosition(mCurrentPlayPosition);
        } else {
            // Clicking the section that is already playing does nothing; any other section stops
            // the current one and plays the new one.
            if (mPlayerView.getVideoPlayer().isPlaybackState()) {
                if (position != mCurrentPlayPosition) {
                    mPlayerView.stop(false);
                    mPlayerView.getVideoPlayer().playIndex(position);
                    mCurrentPlayPosition = position;
                    hideBuyLayout();
                }
            } else {
                mPlayerView.getVideoPlayer().playIndex(position);
                mCurrentPlayPosition = position;
                hideBuyLayout();
            }
        }
    }
}
