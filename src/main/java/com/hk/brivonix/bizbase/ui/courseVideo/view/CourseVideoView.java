/*
 * Drives one full-screen page of a vertical short-video feed: it shows the cover frame, like
 * button, author and teacher info, topic tags and a course sign-up card for a
 * VideoModel.VideoItem, and plays the item through a SinglePlayer that pages share. The player
 * reports buffering, errors, first frame, video size, progress and state through the
 * IControlComponent callbacks, which drive the loading spinner, the seek bar, looping with play
 * counting, and the timed appearance of the sign-up card. Like and play-count changes go out as
 * VIDEO_DATA_CHANGE events on EventBus and come back to every attached view showing the same
 * video, this one included, which is how the like animation and count label refresh. Course and
 * like data come from two ViewModels obtained in setLifecycleOwner, whose observers are built in
 * onCreate, so onCreate must run before setLifecycleOwner and setData; start and play do nothing
 * until both setPlayer and setData have run.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.ui.course.CourseViewModel;
import com.hk.brivonix.bizbase.ui.course.model.CreateFreeOrderModel;
import com.hk.brivonix.bizbase.ui.courseVideo.CourseVideoViewModel;
import com.hk.brivonix.bizbase.ui.courseVideo.IControlComponent;
import com.hk.brivonix.bizbase.ui.courseVideo.VideoPlayListFragment;
import com.hk.brivonix.bizbase.ui.courseVideo.model.SimpleVideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoLikeListModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoLikeModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.util.ShortVideoHelper;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.signSuccess.SignSuccessGuideDialogFragment;
import com.hk.brivonix.bizbase.util.TimeUtil;
import com.hk.brivonix.bizbase.util.TouchDelegateUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.module.live.IEnterRoomProvider;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.view.AutoChangeRowLayout;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.ui.view.IconTextView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.GrowingIo;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ResourceUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayingTimeChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.error.PlayerError;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements IControlComponent so the player can call onBufferStart, onBufferEnd, onError,
 * onFirstFrame, onVideoSizeChanged, setProgress and onPlayerStateChanged, and OnClickListener so
 * every tappable child routes through onClick; it is subscribed to EventBus only between attach
 * and detach.
 */
public class CourseVideoView extends BaseConstraintLayout implements View.OnClickListener, IControlComponent {
    private static final int UPDATE_LIKE_STATUS = 1;
    /**
     * Shared player, null until setPlayer; start, stop, pause, play and the gesture handlers check
     * it for null before using it.
     */
    private SinglePlayer mPlayer;
    /**
     * Request started by retry() to refetch the play URL; release() cancels it so a late reply
     * cannot prepare the player after the page is gone.
     */
    private IRequest mRetryRequest;
    private SVGAImageView mLikeView;
    ImageView mCoverView;
    /**
     * When false, the next STATE_PAUSED leaves the play and close icons hidden and flips this back
     * to true; stop() clears it so the pause caused by leaving the page shows no icons, and
     * start() sets it again.
     */
    private boolean mShouldShowIcon = true;
    /**
     * Decoded like and unlike animations, filled lazily by the parser tasks on a background
     * thread; while one is null, updateLike queues another decode instead of reusing it.
     */
    private SVGAVideoEntity mLikeEntity;
    private SVGAVideoEntity mUnLikeEntity;
    /**
     * Set by likeVideo and cleared in the SVGA onFinished callback, so taps on the like button are
     * ignored while the like or unlike animation is still playing.
     */
    private boolean isPlayingSvg;
    /**
     * elapsedRealtime captured in start(); stop() subtracts it to report whole seconds watched.
     */
    private long mStartTime;
    /**
     * Guards the completion report so a looping video reports completion once per start(), while
     * play counts still rise on each loop.
     */
    private boolean mIsReportComplete;
    private ZenbeRixPlayerView mPlayerView;
    private View.OnClickListener mCloseListener;
    private VideoModel.VideoItem mVideoItem;
    private CourseVideoViewModel mVideoViewModel;
    private AutoChangeRowLayout mVideoTags;
    private SVGAImageView mLoadingView;
    private SeekBar mSeekBar;
    private Group mSeekTimeGroup;
    private Handler mHandler;
    /**
     * Delayed play-count task scheduled on STATE_STARTED; kept so stop() can cancel it if the page
     * is left within the delay.
     */
    private Runnable mAddPlayCountTask;
    /**
     * Set by start() and cleared when the first STATE_STARTED schedules the count, so a resume
     * after pause does not count the play again.
     */
    private boolean mShouldReportAddCount;
    private Group mLimitOffer;
    private Group mCourseDetail;
    private VideoPlayListFragment.OnLeftSlideListener mOnLeftSlideListener;
    /**
     * Pixel sizes computed once in onCreate: dp66 by dp61 is the double-tap heart, dp12 sizes the
     * tag icons and padding.
     */
    private int dp66;
    private int dp61;
    private int dp12;
    /**
     * A value of 3 makes a left swipe and a tap on the account avatar or name close the page
     * through mCloseListener instead of their usual action.
     */
    private int mSourceType;
    /**
     * Tilt angles in degrees for the double-tap heart; doubleClick picks from the first four
     * entries with nextInt(4).
     */
    private float[] num = {-35, -25, 0, 25, 35};
    private CourseViewModel mCourseViewModel;
    /**
     * True while the user drags the seek bar; setProgress returns early so player updates do not
     * pull the thumb away from the finger.
     */
    private boolean isSeeking;
    private ConstraintLayout mSignLayout;
    /**
     * Both card animations are built on first use and reused for every later showing or dismissal.
     */
    private Animation mSignVisibleAnimation;
    private AnimatorSet mSignGoneAnimation;
    private boolean isLoginSelf;//区别是自己登录还是返回视频翻页登录，返回视频翻页登录只执行下面if里面操作
    /**
     * Equals mStartTime after start() and is zeroed at the first STATE_STARTED, so the delay from
     * start to playback is reported once per start.
     */
    private long mStartEventTime;

    /**
     * The four observers are created in initObserver during onCreate and registered in
     * setLifecycleOwner; registering before onCreate would pass null observers.
     */
    private Observer<CreateFreeOrderModel> mSignCourseObserver;

    private Observer<String> mEnterRoomObserver;

    private Observer<CourseV1Model.CourseV1> mCourseInfoObserver;
    private Observer<VideoLikeListModel> mVideoLikeListModelObserver;

    public CourseVideoView(Context context) {
        super(context);
    }

    public CourseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The player is shared, so each page rebinds it to its own ZenbeRixPlayerView; calling this with
     * null throws.
     */
    public void setPlayer(SinglePlayer player) {
        mPlayer = player;
        mPlayer.bindPlayView(viewQuery.id(R.id.video_play_layout_play_view).view(ZenbeRixPlayerView.class));
    }

    public VideoModel.VideoItem getVideoItem() {
        return mVideoItem;
    }

    public void setType(int type) {
        mSourceType = type;
    }

    /**
     * Binds one item to the page: resets the cards, queries course and like status when logged in,
     * loads the cover, and fills like count, teacher, sign-up card, title and tags; a null item
     * leaves the page unchanged.
     */
    public void setData(VideoModel.VideoItem item) {
        if (item == null) {
            return;
        }
        // Stored first because every observer and network callback compares its reply against this
        // item's number or class number.
        mVideoItem = item;

        // Both course cards start hidden for each new item; showLimitOffer and setProgress reveal
        // them later as playback goes on.
        mSignLayout.setVisibility(GONE);
        mLimitOffer.setVisibility(GONE);
        // Course info is fetched only for a buyable class not yet bought, and like status only
        // when the item's isLogin flag is false; replies reach mCourseInfoObserver and
        // mVideoLikeListModelObserver.
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            if (!item.isLogin && item.cellClazz != null && !item.cellClazz.hasBuy && item.cellClazz.canBuy) {
                mCourseViewModel.getCourseInfo(getContext(), mVideoItem.cellClazz.clazzNumber);
            }

            if (!item.isLogin) {
                List<String> data = new ArrayList<>(1);
                data.add(mVideoItem.number);
                mVideoViewModel.getLikeStatus(getContext(), data);
            }
        }
        if (!TextUtils.isEmpty(mVideoItem.firstFrame)) {
            // Posted so the cover sizing runs after layout, when getMeasuredWidth and
            // getMeasuredHeight hold real values instead of zero.
            post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.with(getContext()).load(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            final int intrinsicWidth = resource.getIntrinsicWidth();
                            final int intrinsicHeight = resource.getIntrinsicHeight();
                            final int viewWidth = getMeasuredWidth();
                            final int viewHeight = getMeasuredHeight();
                            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) mCoverView.getLayoutParams();
                            // Image relatively taller than the view fits the height, otherwise the
                            // width. View 1080x1920 (ratio 1.78), image 720x1600 (2.22): height
                            // 1920, width 1920/1600*720 = 864. Image 720x1280 (1.78, not greater):
                            // width 1080, height 1080/720*1280 = 1920.
                            if (intrinsicHeight / (intrinsicWidth * 1.0) > viewHeight / (viewWidth * 1.0)) {
                                layoutParams.height = viewHeight;
                                layoutParams.width = (int) (viewHeight / (intrinsicHeight * 1.0) * intrinsicWidth);
                            } else {
                                layoutParams.width = getMeasuredWidth();
                                layoutParams.height = (int) (getMeasuredWidth() / (resource.getIntrinsicWidth() * 1.0f) * resource.getIntrinsicHeight());
                            }
                            mCoverView.setImageDrawable(resource);
                            // getParams then picks the vertical anchoring from the image aspect
                            // ratio, the same rule used for the video surface, so cover and video
                            // line up.
                            mCoverView.setLayoutParams(getParams(layoutParams, resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                        }
                    }, mVideoItem.firstFrame);
                    // Made visible at once, before the image arrives; onFirstFrame hides it again
                    // when the video starts drawing.
                    mCoverView.setVisibility(VISIBLE);
                }
            });
        } else {
            mCoverView.setVisibility(GONE);
        }


        viewQuery.id(R.id.video_play_layout_like_count).text(String.valueOf(item.likeCount));
        // Sets the like button's resting frame for the current state; see updateLike for which
        // animation each state loads.
        updateLike(item.hadLiked);

        if (mVideoItem.cellClazz != null) {
            if (mVideoItem.cellClazz.hasBuy) {
                mLimitOffer.setVisibility(GONE);
                mSignLayout.setVisibility(GONE);
            }

            // The small avatar on the offer card prefers the item's own masterTeacher and falls
            // back to the class's first master teacher when that has no avatar.
            if (item.masterTeacher != null && !TextUtils.isEmpty(item.masterTeacher.avatar)) {
                ImageLoader.with(getContext()).load(item.masterTeacher.avatar, viewQuery.id(R.id.video_play_layout_limit_offer_teacher_avatar).view(ImageView.class));
            } else {
                if (item.cellClazz.masterTeachers != null && item.cellClazz.masterTeachers.size() > 0 && item.cellClazz.masterTeachers.get(0) != null) {
                    ImageLoader.with(getContext()).load(item.cellClazz.masterTeachers.get(0).avatar, viewQuery.id(R.id.video_play_layout_limit_offer_teacher_avatar).view(ImageView.class));
                }
            }

            // Author line shows the video account when present; otherwise the class's first master
            // teacher fills both avatar and name, and with neither the previous values stay.
            if (item.videoAccount != null) {
                ImageLoader.with(getContext()).circleCrop().load(item.videoAccount.avatar, viewQuery.id(R.id.avatar_image).view(ImageView.class));
                viewQuery.id(R.id.video_play_layout_teacher_name).text("@" + item.videoAccount.name);

            } else {
                if (item.cellClazz.masterTeachers != null && item.cellClazz.masterTeachers.size() > 0 && item.cellClazz.masterTeachers.get(0) != null) {
                    ImageLoader.with(getContext()).circleCrop().load(item.cellClazz.masterTeachers.get(0).avatar, viewQuery.id(R.id.avatar_image).view(ImageView.class));
                    viewQuery.id(R.id.video_play_layout_teacher_name).text("@" + item.cellClazz.masterTeachers.get(0).name);
                }
            }
            // Card fields are filled only for a buyable class; a non-buyable class keeps the card
            // hidden since showSignInfo also bails out on canBuy false.
            if (mVideoItem.cellClazz.canBuy) {
                showLimitOffer();
                if (!TextUtils.isEmpty(item.cellClazz.arrangement)) {
                    viewQuery.id(R.id.video_play_layout_sign_course_time).text(item.cellClazz.arrangement);
                }
                viewQuery.id(R.id.video_play_layout_sign_course_name).text(item.cellClazz.clazzName);
                // A count of 0 or less clears the text so a reused view shows no stale number.
                if (item.cellClazz.studentCount > 0) {
                    viewQuery.id(R.id.video_play_layout_sign_number).text(item.cellClazz.studentCount + "人已报名");
                } else {
                    viewQuery.id(R.id.video_play_layout_sign_number).text("");
                }
                // The original price is drawn struck through; "0" or an empty price clears the
                // text rather than showing a crossed-out zero.
                viewQuery.id(R.id.video_play_layout_sign_course_price).view(TextView.class).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                if ("0".equals(mVideoItem.cellClazz.clazzOriginalPrice) || TextUtils.isEmpty(mVideoItem.cellClazz.clazzOriginalPrice)) {
                    viewQuery.id(R.id.video_play_layout_sign_course_price).text("");
                } else {
                    viewQuery.id(R.id.video_play_layout_sign_course_price).text(item.cellClazz.clazzOriginalPrice + "元");
                }

                // Chooses the button label and click action from the class's bought, live and
                // category state.
                updateSignButton(mVideoItem.cellClazz);
            }
        } else {
            mSignLayout.setVisibility(GONE);
        }

        viewQuery.id(R.id.video_play_layout_video_name).text(item.name);
        // Tags are rebuilt from scratch because the same view is rebound to different items.
        mVideoTags.removeAllViews();

        List<String> issuesNames = item.issuesNames;
        if (issuesNames != null) {
            for (String issuesName : issuesNames) {
                if (TextUtils.isEmpty(issuesName)) {
                    continue;
                }
                IconTextView iconTextView = new IconTextView(getContext());
                iconTextView.setBackgroundResource(R.drawable.bizbase_shape_r100_white90);
                iconTextView.setIconHeight(dp12);
                iconTextView.setIconWidth(dp12);
                iconTextView.setTextColor(Color.WHITE);
                iconTextView.setTextSize(12f);
                // Padding is half of dp12 horizontally and a sixth vertically, e.g. with dp12 = 36
                // px that is 18 px and 6 px.
                iconTextView.setPadding(dp12 / 2, dp12 / 6, dp12 / 2, dp12 / 6);
                iconTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.bizbase_ic_sharp), null, null, null);
                iconTextView.setText(issuesName);
                mVideoTags.addView(iconTextView);
            }
        }
    }

    /**
     * The key lets every view that passes the same key and fragment share one pair of ViewModels,
     * which is why each observer checks that a reply belongs to its own item; course info uses
     * observeForever, so it is delivered whatever the fragment's state, while the other three
     * deliver only while the fragment is at least started.
     */
    public void setLifecycleOwner(String key, Fragment lifecycleOwner) {
        mVideoViewModel = new ViewModelProvider(lifecycleOwner).get(key, CourseVideoViewModel.class);
        mCourseViewModel = new ViewModelProvider(lifecycleOwner).get(key, CourseViewModel.class);
        mVideoViewModel.mVideoLikeListData.observe(lifecycleOwner, mVideoLikeListModelObserver);
        mCourseViewModel.mSignCourseInfoData.observe(lifecycleOwner, mSignCourseObserver);
        mCourseViewModel.mCourseInfoLiveData.observeForever(mCourseInfoObserver);
        mCourseViewModel.mEnterLiveRoomData.observe(lifecycleOwner, mEnterRoomObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow; the onEventMainThread handlers receive
        // events only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBufferEnd() {
        dismissLoading();
    }

    @Override
    public void onBufferStart() {
        showLoading();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_play_layout_close) {
            if (mCloseListener != null) {
                mCloseListener.onClick(v);
            }
            HubbleUtil.onClickEvent(getContext(), "6001479079651328", null);
        } else if (v.getId() == R.id.video_play_layout_like_svga) {
            // The click event reported depends on the state before the toggle, so a tap on a liked
            // video is logged as an unlike.
            if (mVideoItem.hadLiked) {
                HubbleUtil.onClickEvent(getContext(), "6001486569826304", null);
            } else {
                HubbleUtil.onClickEvent(getContext(), "6001485797943296", null);
            }
            likeVideo();
        } else if (v.getId() == R.id.video_play_layout_limit_offer_teacher_avatar) {
            hubble("6001521454311424");
            if (mVideoItem.cellClazz != null) {
                // Appends a source tag to the class detail schema so the destination can tell
                // which element opened it; nothing happens without a class.
                BJActionUtil.sendToTarget(getContext(), mVideoItem.cellClazz.clazzDetailSchema + "&us=VideoPlayPage_LeadIcon");
            }
        } else if (v.getId() == R.id.sign_group) {
            hubble("6001519661443072");
            if (mVideoItem.cellClazz != null) {
                BJActionUtil.sendToTarget(getContext(), mVideoItem.cellClazz.clazzDetailSchema + "&us=VideoPlayPage_LeadPopup");
            }
        } else if (v.getId() == R.id.video_play_layout_play_ic) {
            play();
        } else if (v.getId() == R.id.video_play_layout_sign_close) {
            hubble("6001518671063040");
            // isCloseSign is kept on the item, so showSignInfo will not bring the card back for
            // this item and showLimitOffer shows the compact offer instead.
            mVideoItem.isCloseSign = true;
            dismissSignInfo();
        } else if (v.getId() == R.id.avatar_image) {
            HubbleUtil.onClickEvent(getContext(), "6001476264814592", null);
            // The source tag tells whether the tap hit the teacher fallback or a real video
            // account.
            if (mVideoItem.videoAccount == null) {
                handleVideoAccountJump("&source=VideoPlayPage_TeacherPic");
            } else {
                handleVideoAccountJump("&source=VideoPlayPage_AccountPic");
            }
        } else if (v.getId() == R.id.video_play_layout_teacher_name) {
            HubbleUtil.onClickEvent(getContext(), "6001477963900928", null);
            if (mVideoItem.videoAccount == null) {
                handleVideoAccountJump("&source=VideoPlayPage_TeacherName");
            } else {
                handleVideoAccountJump("&source=VideoPlayPage_AccountName");
            }
        }
    }

    /**
     * When mSourceType is 3 and a close listener is set, the page closes instead of opening the
     * account page, and nothing else runs. Without a video account the class teacher is used when a class exists.
     */
    private void handleVideoAccountJump(String param) {
        if (mVideoItem.videoAccount != null) {
            if (mSourceType == 3) {
                if (mCloseListener != null) {
                    mCloseListener.onClick(null);
                    return;
                }
            }
            if (!TextUtils.isEmpty(mVideoItem.videoAccount.detailUrl)) {
                BJActionUtil.sendToTarget(getContext(), mVideoItem.videoAccount.detailUrl + param);
            }
        } else {
            if (mVideoItem.cellClazz != null && mVideoItem.cellClazz.masterTeachers != null && mVideoItem.cellClazz.masterTeachers.size() > 0
                    && mVideoItem.cellClazz.masterTeachers.get(0) != null && !TextUtils.isEmpty(mVideoItem.cellClazz.masterTeachers.get(0).detailUrl)) {
                BJActionUtil.sendToTarget(getContext(), mVideoItem.cellClazz.masterTeachers.get(0).detailUrl + param);
            }
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_video_play_layout);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(this);
        mSeekTimeGroup = viewQuery.id(R.id.seek_time_group).view(Group.class);
        mCourseDetail = viewQuery.id(R.id.class_msg_details_group).view(Group.class);
        mLimitOffer = viewQuery.id(R.id.limit_offer_group).view(Group.class);
        mSignLayout = viewQuery.id(R.id.sign_group).view(ConstraintLayout.class);
        mSeekBar = viewQuery.id(R.id.video_play_layout_seek_bar).view(SeekBar.class);
        mLikeView = viewQuery.id(R.id.video_play_layout_like_svga).view(SVGAImageView.class);
        mPlayerView = viewQuery.id(R.id.video_play_layout_play_view).view(ZenbeRixPlayerView.class);
        mCoverView = viewQuery.id(R.id.video_play_layout_video_cover).view(ImageView.class);
        mLoadingView = viewQuery.id(R.id.load_view).view(SVGAImageView.class);
        // Loop count set once here; showLoading and dismissLoading start and stop the spinner.
        mLoadingView.setLoops(0);
        mVideoTags = viewQuery.id(R.id.video_play_layout_video_tags).view(AutoChangeRowLayout.class);
        mVideoTags.setDividerCol(DpPx.dip2px(getContext(), 10));
        // The shared SVGA parser is initialised with the application context before any parser
        // task decodes the like assets.
        SVGAParser.Companion.shareParser().init(BaseApplication.getInstance());
        dp61 = DpPx.dip2px(getContext(), 61);
        dp66 = DpPx.dip2px(getContext(), 66);
        dp12 = DpPx.dip2px(getContext(), 12);
        initObserver();
        initListener();
        mHandler = new Handler();
    }

    //用于校正自己点赞视频
    public void refreshLikeStatusOnLogin() {
        // Setting isLoginSelf makes the LoginEvent handler skip its own like-status request for
        // this view, leaving checkLikeStatus to settle the state.
        isLoginSelf = true;
        checkLikeStatus();
    }

    //用于校正自己点赞视频
    public void checkLikeStatusOnLogin() {
        isLoginSelf = true;
        checkLikeStatus();
    }

    /**
     * After a login started from a like, forces the item into the liked state: if the server
     * already has it liked only the local flag changes, otherwise a like (type 1) is sent and the
     * count raised. Example: reply for this video with hadLiked false and likeCount 10 gives a
     * like request, count 11 and a broadcast. Failure only shows the server message.
     */
    private void checkLikeStatus() {
        HttpParams params = new HttpParams();
        List<String> data = new ArrayList<>(1);
        data.add(mVideoItem.number);
        params.addV1("videoNumbers", data);
        Request.post(getContext(),
                BizBaseUrlConstant.getLikeStatusUrl(),
                params,
                VideoLikeListModel.class,
                new ApiListener<VideoLikeListModel>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(VideoLikeListModel data, String env, String timeStamp) {
                        if (data != null) {
                            if (data.list != null && data.list.size() > 0 && mVideoItem.number != null) {
                                // A first entry for a different video is handled like a missing
                                // status: like is sent and the count raised.
                                if (mVideoItem.number.equals(data.list.get(0).videoNumber)) {
                                    //返回的第一个视频就是当前视频
                                    mVideoItem.hadLiked = true;
                                    if (!data.list.get(0).hadLiked) {
                                        //接口返回未点赞，补一次点赞
                                        mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 1);
                                        mVideoItem.likeCount = mVideoItem.likeCount + 1;
                                    }
                                    // Broadcast with the like flag so this and other views for the
                                    // same video play the animation and refresh the count label.
                                    notifyDataChange(true);
                                } else {
                                    //返回的第一个视频不是当前视频
                                    mVideoItem.hadLiked = true;
                                    mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 1);
                                    mVideoItem.likeCount = mVideoItem.likeCount + 1;
                                    notifyDataChange(true);
                                }
                            } else {
                                //没有拿到点赞状态，直接按点赞处理
                                mVideoItem.hadLiked = true;
                                mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 1);
                                mVideoItem.likeCount = mVideoItem.likeCount + 1;
                                notifyDataChange(true);
                            }
                        } else {
                            //没有拿到点赞状态，直接按点赞处理
                            mVideoItem.hadLiked = true;
                            mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 1);
                            mVideoItem.likeCount = mVideoItem.likeCount + 1;
                            notifyDataChange(true);
                        }
                    }
                });
    }

    /**
     * Shows the slide-in sign-up card only for a buyable class the user has not closed, not yet
     * bought, and whose stored count is below the item's times limit; e.g. times 3 with a stored
     * count of 3 shows nothing.
     */
    private void showSignInfo() {
        if (mVideoItem.cellClazz == null || !mVideoItem.cellClazz.canBuy) {
            return;
        }
        if (mVideoItem.isCloseSign
                || BizBaseSpHolder.getInstance().getCourseRecommendCount(mVideoItem.cellClazz.clazzNumber) >= mVideoItem.times) {
            return;
        }
        if (UserHolderUtil.getUserHolder().checkLogin() && mVideoItem.cellClazz.hasBuy) {
            return;
        }
        // The animation listener makes the card visible and clickable at the start of the slide-in
        // and enlarges the close button's touch area within the card.
        if (mSignVisibleAnimation == null) {
            mSignVisibleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bizbase_anim_from_left);
            mSignVisibleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    hubble("6001515941947392");
                    mSignLayout.setClickable(true);
                    mSignLayout.setVisibility(VISIBLE);
                    TouchDelegateUtil.expandTouchArea(viewQuery.id(R.id.video_play_layout_sign_close).view(), 50, mSignLayout);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // addCourseRecommendCloseCount is called for this class before each showing;
        // getCourseRecommendCount above is compared with times to stop further showings.
        BizBaseSpHolder.getInstance().addCourseRecommendCloseCount(mVideoItem.cellClazz.clazzNumber);
        mSignLayout.startAnimation(mSignVisibleAnimation);
    }

    /**
     * Slides the card toward the right while shrinking it to nothing in 300 ms, then swaps in the
     * compact offer.
     */
    private void dismissSignInfo() {
        if (mSignGoneAnimation == null) {
            mLimitOffer.setVisibility(INVISIBLE);
            Log.e("translate", String.valueOf((ScreenUtil.getScreenWidth(getContext()) - mSignLayout.getLeft()) - DpPx.dip2px(getContext(), 150)));
            // Distance is fixed when the animator is first built: screen width minus the card's
            // left minus 150 dp, e.g. 1080 - 30 - 450 = 600 px at 3x density.
            ObjectAnimator translateAni = ObjectAnimator.ofFloat(mSignLayout, "translationX", 0, ScreenUtil.getScreenWidth(getContext()) - mSignLayout.getLeft() - DpPx.dip2px(getContext(), 150));
            ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(mSignLayout, "scaleX", 1f, 0f);
            ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(mSignLayout, "scaleY", 1f, 0f);
            mSignGoneAnimation = new AnimatorSet();
            mSignGoneAnimation.playTogether(translateAni, scaleXAni, scaleYAni);
            mSignGoneAnimation.setInterpolator(new LinearInterpolator());
            mSignGoneAnimation.setDuration(300);
            mSignGoneAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hubble("6001520319096832");
                    mLimitOffer.setVisibility(VISIBLE);
                    mSignLayout.setVisibility(GONE);
                    mSignLayout.setClickable(false);
                    mSignLayout.setTranslationX(0f);
                    mSignLayout.setScaleX(1f);
                    mSignLayout.setScaleY(1f);
                    super.onAnimationEnd(animation);
                }
            });
        }
        mSignGoneAnimation.start();
    }

    /**
     * Public entry for refreshing course state; a class that is missing or not buyable is skipped
     * and the reply arrives in mCourseInfoObserver.
     */
    public void requestCourseInfo() {
        if (mVideoItem.cellClazz == null || !mVideoItem.cellClazz.canBuy) {
            return;
        }
        mCourseViewModel.getCourseInfo(getContext(), mVideoItem.cellClazz.clazzNumber);
    }

    /**
     * The compact offer appears once the full card can no longer appear, because the count reached
     * times or the user closed it, and only while the card is not on screen; a bought class hides
     * it. Example: times 2, count 2, card gone gives a visible offer.
     */
    private void showLimitOffer() {
        if (mVideoItem == null) {
            return;
        }
        if (mVideoItem.cellClazz != null && !mVideoItem.cellClazz.hasBuy && mVideoItem.cellClazz.canBuy) {
            int courseRecommendCount = BizBaseSpHolder.getInstance().getCourseRecommendCount(mVideoItem.cellClazz.clazzNumber);
            if ((courseRecommendCount >= mVideoItem.times || mVideoItem.isCloseSign) && mSignLayout.getVisibility() != View.VISIBLE) {
                mLimitOffer.setVisibility(VISIBLE);
            }
        }
        if (mVideoItem.cellClazz != null && mVideoItem.cellClazz.hasBuy) {
            mLimitOffer.setVisibility(GONE);
        }
    }


    @Override
    public void onError(PlayerError error) {
        CrashReport.postCatchedException(error);
        if (error.getCode() == 1040) {
            retry();
        }
    }

    /**
     * The seek bar is hidden while loading so the spinner is not drawn over it.
     */
    private void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.startAnimation();
        mSeekBar.setVisibility(INVISIBLE);
    }

    private void dismissLoading() {
        mLoadingView.setVisibility(INVISIBLE);
        mLoadingView.stopAnimation();
        mSeekBar.setVisibility(VISIBLE);
    }

    /**
     * Logged out: opens login with a listener holding this view and returns without liking; the
     * isPlayingSvg check drops taps while the previous like animation runs.
     */
    private void likeVideo() {
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            CommonJumper.login(new CourseVideoLoginListenerA(CourseVideoView.this));
            return;
        }
        if (isPlayingSvg) {
            return;
        }
        isPlayingSvg = true;
        changeLike(true);
    }

    /**
     * isByClick false comes from a double tap, which is only reached when not liked, so it always
     * sends a like (type 1); a click sends 2 when liked and 1 otherwise. The count moves with the
     * toggle but never below 0, e.g. hadLiked true with likeCount 0 stays 0. The label and
     * animation update when the broadcast returns in onEventMainThread.
     */
    private void changeLike(boolean isByClick) {
        if (!isByClick) {
            mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 1);
        } else {
            //手动点击赞的情况
            if (mVideoItem.hadLiked) {
                mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 2);
            } else {
                mVideoViewModel.likeVideo(getContext(), mVideoItem.number, 1);
            }
        }
        if (mVideoItem.hadLiked) {
            if (mVideoItem.likeCount > 0) {
                mVideoItem.likeCount--;
            }
        } else {
            mVideoItem.likeCount = mVideoItem.likeCount + 1;
        }
        mVideoItem.hadLiked = !mVideoItem.hadLiked;
        notifyDataChange(true);
    }


    /**
     * Loads the animation for the next action: a liked video gets the unlike animation and an
     * unliked one the like animation, each shown at frame 0 without playing. Tapping toggles the
     * state, the broadcast coming back plays this loaded animation, and onFinished then loads the
     * one for the new state.
     */
    private void updateLike(boolean isLike) {
        // 根据是否点赞，设置不同的动画资源
        if (isLike) {
            if (mUnLikeEntity == null) {
                ShortVideoHelper.getSingleThreadPool().execute(new ParserUnLikeSourceTask(this));
            } else {
                mLikeView.setVideoItem(mUnLikeEntity);
                mLikeView.stepToFrame(0, false);
            }
        } else {
            if (mLikeEntity == null) {
                ShortVideoHelper.getSingleThreadPool().execute(new ParserLikeSourceTask(this));
            } else {
                mLikeView.setVideoItem(mLikeEntity);
                mLikeView.stepToFrame(0, false);
            }
        }
    }

    private void initObserver() {
        mEnterRoomObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Opens the live room after a sign-up from enterLiveRoom and clears
                // LIVE_COURSE_NUMBER so it runs only once. Items without a class are skipped.
                if (s != null && mVideoItem.cellClazz != null && s.equals(mVideoItem.cellClazz.clazzNumber)) {
                    BizBaseConst.LIVE_COURSE_NUMBER = "";
                    ARouter.getInstance()
                            .navigation(IEnterRoomProvider.class)
                            .enterLiveRoom(getContext(), mVideoItem.cellClazz.clazzType, mVideoItem.cellClazz.liveClazzLessonNumber);
                }
            }
        };

        // The progress dialog is dismissed before any check, so it closes on failure and on
        // replies for other classes too.
        mSignCourseObserver = new Observer<CreateFreeOrderModel>() {
            @Override
            public void onChanged(CreateFreeOrderModel model) {
                dismissProgressDialog();
                if (model == null || !model.isApiSuccess) {
                    return;
                }
                // Replies for other classes are ignored because views sharing the ViewModel key
                // receive each other's sign-up results.
                if (mVideoItem.cellClazz == null || TextUtils.isEmpty(mVideoItem.cellClazz.clazzNumber) || !mVideoItem.cellClazz.clazzNumber.equals(model.clazzNumber)) {
                    return;
                }
                mVideoItem.cellClazz.hasBuy = true;
                mVideoItem.cellClazz.subClazzNumber = model.cellSubclazzNumber;
                updateSignButton(mVideoItem.cellClazz);
                // showAllowingStateLoss lets the guide dialog appear even if the activity has
                // already saved its state; a context that is not a FragmentActivity gets no
                // dialog.
                if (getContext() instanceof FragmentActivity) {
                    SignSuccessGuideDialogFragment
                            .newInstance(6, mVideoItem.cellClazz, mVideoItem.name, mVideoItem.courseName)
                            .showAllowingStateLoss(((FragmentActivity) getContext()).getSupportFragmentManager(), "sign");
                }
            }
        };
        // Applies a course-info reply for this item's class; hasBuy can only change from false to
        // true here, never back.
        mCourseInfoObserver = new Observer<CourseV1Model.CourseV1>() {
            @Override
            public void onChanged(CourseV1Model.CourseV1 courseV1) {
                if (mVideoItem.cellClazz == null) {
                    return;
                }
                if (TextUtils.isEmpty(mVideoItem.cellClazz.clazzNumber)) {
                    return;
                }
                if (courseV1 == null) {
                    return;
                }
                if (!mVideoItem.cellClazz.clazzNumber.equals(courseV1.clazzNumber)) {
                    return;
                }
                if (!mVideoItem.cellClazz.hasBuy) {
                    mVideoItem.cellClazz.hasBuy = courseV1.hasBuy;
                }
                // Completes an enterLiveRoom that began with a sign-up: when the remembered class
                // number matches, the class is bought and live, the room opens and the number is
                // cleared so it opens once.
                if (!TextUtils.isEmpty(BizBaseConst.LIVE_COURSE_NUMBER)
                        && BizBaseConst.LIVE_COURSE_NUMBER.equals(mVideoItem.cellClazz.clazzNumber)
                        && mVideoItem.cellClazz.hasBuy && mVideoItem.cellClazz.isLiving) {
                    BizBaseConst.LIVE_COURSE_NUMBER = "";
                    ARouter.getInstance()
                            .navigation(IEnterRoomProvider.class)
                            .enterLiveRoom(getContext(), mVideoItem.cellClazz.clazzType, mVideoItem.cellClazz.liveClazzLessonNumber);
                }
                updateSignButton(mVideoItem.cellClazz);
            }
        };
        // Only the first entry is checked against the current video; a match changes the shown
        // animation but not mVideoItem.hadLiked.
        mVideoLikeListModelObserver = new Observer<VideoLikeListModel>() {
            @Override
            public void onChanged(VideoLikeListModel videoLikeListModel) {
                if (videoLikeListModel.list.size() > 0) {
                    if (mVideoItem.number.equals(videoLikeListModel.list.get(0).videoNumber)) {
                        updateLike(videoLikeListModel.list.get(0).hadLiked);
                    }
                }
            }
        };
    }

    /**
     * 0元报名，立即报名
     */
    private void updateSignButton(CourseV1Model.CourseV1 courseV1) {
        // Three outcomes: a bought class hides both cards; a live class shows a green enter-live
        // button; otherwise an open course gets a free sign-up and any other category opens the
        // detail schema. Click handlers are replaced on each call.
        if (courseV1.hasBuy) {
            mLimitOffer.setVisibility(GONE);
            mSignLayout.setVisibility(GONE);
            return;
        }
        if (courseV1.isLiving) {
            viewQuery.id(R.id.video_play_layout_sign_button).view(TextView.class).setTextColor(ResourceUtil.getColorStateListByDrawable(getResources(), R.drawable.resource_library_selecter_minor_green_text));
            viewQuery.id(R.id.video_play_layout_sign_button).background(R.drawable.resource_library_selecter_minor_green_button);
            viewQuery.id(R.id.video_play_layout_sign_button).text("进入直播");
            viewQuery.id(R.id.video_play_layout_sign_button).clicked(view -> {
                hubble("6001517687367680");
                // Logged out: login first with a listener holding this view instead of entering
                // the room.
                if (UserHolderUtil.getUserHolder().checkLogin()) {
                    //已经登录跳转进入直播间
                    enterLiveRoom(mVideoItem.cellClazz);
                } else {
                    //没有登录先登录
                    CommonJumper.login(new CourseVideoLoginListenerD(CourseVideoView.this));
                }
            });
        } else {
            if (TextUtils.equals(courseV1.category, BizBaseConst.CourseTypeInVideo.OPEN_COURSE)) {
                viewQuery.id(R.id.video_play_layout_sign_button).text("0元报名");
                viewQuery.id(R.id.video_play_layout_sign_button).clicked(view -> {
                    hubble("6001516972173312");
                    if (!UserHolderUtil.getUserHolder().checkLogin()) {
                        CommonJumper.login(new CourseVideoLoginListenerE(CourseVideoView.this));
                    } else {
                        // The dialog is closed by mSignCourseObserver when the sign-up reply
                        // arrives.
                        showProgressDialog();
                        mCourseViewModel.sign(getContext(), mVideoItem.fid, mVideoItem.cellClazz.clazzNumber, false);
                    }
                });
            } else {
                viewQuery.id(R.id.video_play_layout_sign_button).text("立即报名");
                viewQuery.id(R.id.video_play_layout_sign_button).clicked(view -> {
                    hubble("6001516972173312");
                    if (!TextUtils.isEmpty(courseV1.clazzDetailSchema)) {
                        BJActionUtil.sendToTarget(getContext(), courseV1.clazzDetailSchema + "&us=VideoPlayPage_LeadPopup");
                    } else {
                        ToastUtils.showShortToast("暂无课程链接");
                    }
                });
            }
            // Colour and background are reset here because the live branch sets green ones;
            // without this a button that had been in the live state would stay green.
            viewQuery.id(R.id.video_play_layout_sign_button).textColor(getResources().getColor(R.color.resource_library_white));
            viewQuery.id(R.id.video_play_layout_sign_button).background(R.drawable.resource_library_selecter_major_button);
        }
    }

    //显示进度框并报名当前课程
    public void signCourseWithProgress() {
        // The dialog is posted to the message queue while the sign-up request starts at once;
        // mSignCourseObserver dismisses it. The item must have a class.
        post(() -> showProgressDialog());
        mCourseViewModel.sign(getContext(), mVideoItem.fid, mVideoItem.cellClazz.clazzNumber, false);
    }

    //进入当前视频关联课程的直播间
    public void enterLiveRoomFromCell() {
        enterLiveRoom(mVideoItem.cellClazz);
    }

    /**
     * 进入直播间
     */
    private void enterLiveRoom(CourseV1Model.CourseV1 courseV1) {
        // Not bought: an open course is signed up with the last argument true and its number kept
        // in LIVE_COURSE_NUMBER, so the enter-room or course-info observer opens the room after
        // sign-up; other categories open the detail page or toast when it has no link. Bought
        // classes go straight to the room through the ARouter provider.
        if (!courseV1.hasBuy) {
            if (TextUtils.equals(courseV1.category, BizBaseConst.CourseTypeInVideo.OPEN_COURSE)) {
                mCourseViewModel.sign(getContext(), mVideoItem.fid, courseV1.clazzNumber, true);
                BizBaseConst.LIVE_COURSE_NUMBER = courseV1.clazzNumber;
            } else {
                if (!TextUtils.isEmpty(courseV1.clazzDetailSchema)) {
                    BJActionUtil.sendToTarget(getContext(), courseV1.clazzDetailSchema + "&us=VideoPlayPage_LeadPopup");
                } else {
                    ToastUtils.showShortToast("暂无课程链接");
                }
            }
            return;
        }
        ARouter.getInstance()
                .navigation(IEnterRoomProvider.class)
                .enterLiveRoom(getContext(), courseV1.clazzType, courseV1.liveClazzLessonNumber);
    }

    /**
     * Reports the play to the server, bumps the local count and broadcasts without the like flag,
     * so receivers read type 0 and skip the like animation.
     */
    private void addPlayCount() {
        mVideoViewModel.addPlayCount(getContext(), String.valueOf(mVideoItem.number));
        mVideoItem.playCount++;
        notifyDataChange(false);
    }

    /**
     * Prepares the current URL and resets the per-play flags; mShouldReportAddCount and
     * mStartEventTime make the first STATE_STARTED count the play once and report the startup
     * delay once.
     */
    public void start() {
        if (mPlayer != null && mVideoItem != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("video_name", mVideoItem.name);
                if (mVideoItem.videoAccount != null) {
                    object.put("video_account_name", mVideoItem.videoAccount.name);
                }
                if (mVideoItem.masterTeacher != null && !TextUtils.isEmpty(mVideoItem.masterTeacher.name)) {
                    object.put("course_teacher_name", mVideoItem.masterTeacher.name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GrowingIo.gioReport("video_play_page", object);
            mPlayer.prepare(mVideoItem.url);
            mVideoItem.isUserPause = false;
            mStartTime = SystemClock.elapsedRealtime();
            mStartEventTime = mStartTime;
            mIsReportComplete = false;
            mShouldReportAddCount = true;
            mShouldShowIcon = true;
            ShortVideoHelper.hubble(getContext(), "2", "6175284716988416", mVideoItem);
            showLimitOffer();
        }
    }

    /**
     * Cancels a pending play count so a video left within 500 ms is not counted, empties the
     * player container, restores the cover, hides the cards and reports whole seconds watched,
     * e.g. 12,800 ms gives "12".
     */
    public void stop() {
        if (mPlayer != null) {
            if (mAddPlayCountTask != null) {
                mHandler.removeCallbacks(mAddPlayCountTask);
            }
            mPlayerView.removeAllViews();
            if (!TextUtils.isEmpty(mVideoItem.firstFrame)) {
                mCoverView.setVisibility(VISIBLE);
            }
            mSignLayout.setVisibility(GONE);
            mLimitOffer.setVisibility(GONE);
            mSeekBar.setProgress(0);
            // Suppresses the play and close icons for the pause that follows leaving the page.
            mShouldShowIcon = false;

            if (mVideoItem != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("time", String.valueOf((SystemClock.elapsedRealtime() - mStartTime) / 1000));
                ShortVideoHelper.hubble(getContext(), "2", "6175287097387008", mVideoItem, params);
            }

        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * Clears the user-pause mark on the item before resuming, and shows the offer if it qualifies.
     */
    public void play() {
        if (mPlayer != null && mVideoItem != null) {
            mVideoItem.isUserPause = false;
            mPlayer.play();
            showLimitOffer();
        }
    }

    public void addPlayTimeListener(OnPlayingTimeChangeListener listener) {
        if (mPlayer != null) {
            mPlayer.addOnPlayingTimeChangeListener(listener);
        }
    }

    public void removeTimeListener(OnPlayingTimeChangeListener listener) {
        if (mPlayer != null) {
            mPlayer.removePlayingTimeChangeListener(listener);
        }
    }

    public void release() {
        if (mRetryRequest != null) {
            mRetryRequest.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the cover only once the video draws its first frame, avoiding a black gap between
     * cover and video.
     */
    @Override
    public void onFirstFrame() {
        if (mCoverView.getVisibility() == VISIBLE) {
            mCoverView.setVisibility(GONE);
        }
    }

    /**
     * Static with a WeakReference so a queued decode does not keep a detached view alive; the view
     * is checked before decoding and again when decoding completes.
     */
    private static class ParserLikeSourceTask implements Runnable {

        private final WeakReference<CourseVideoView> mViewWeakReference;

        public ParserLikeSourceTask(CourseVideoView view) {
            mViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (mViewWeakReference.get() != null) {
                SVGAParser.Companion.shareParser().decodeFromAssets("video_like.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        if (mViewWeakReference.get() != null) {
                            mViewWeakReference.get().mLikeEntity = videoItem;
                            mViewWeakReference.get().mLikeView.setVideoItem(videoItem);
                            mViewWeakReference.get().mLikeView.stepToFrame(0, false);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    private static class ParserUnLikeSourceTask implements Runnable {

        private final WeakReference<CourseVideoView> mViewWeakReference;

        public ParserUnLikeSourceTask(CourseVideoView view) {
            mViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (mViewWeakReference.get() != null) {
                SVGAParser.Companion.shareParser().decodeFromAssets("video_unlike.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        if (mViewWeakReference.get() != null) {
                            mViewWeakReference.get().mUnLikeEntity = videoItem;
                            mViewWeakReference.get().mLikeView.setVideoItem(videoItem);
                            mViewWeakReference.get().mLikeView.stepToFrame(0, false);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * Fetches a fresh play URL by the item's fid; the reply is applied only when the item still
     * has that fid, because the view may have been rebound to another item meanwhile.
     */
    private void retry() {
        if (mVideoItem == null) {
            return;
        }
        HttpParams params = new HttpParams();
        List<String> data = new ArrayList<>();
        data.add(mVideoItem.fid);
        params.addV1("fids", data);
        mRetryRequest = Request.post(getContext(),
                BizBaseUrlConstant.getVideoUrlsByFids(),
                params,
                SimpleVideoModel.class,
                new ApiListener<SimpleVideoModel>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.showShortToast("获取播放链接失败，请退出刷新重试");
                    }

                    @Override
                    public void onSuccess(SimpleVideoModel data, String env, String timeStamp) {
                        if (data != null && data.videos != null && data.videos.size() > 0) {
                            SimpleVideoModel.SimpleVideoItem item = data.videos.get(0);
                            if (mPlayer != null && mVideoItem != null && !TextUtils.isEmpty(mVideoItem.fid)) {
                                if (TextUtils.equals(mVideoItem.fid, item.fid)) {
                                    mVideoItem.url = item.url;
                                    mPlayer.prepare(item.url);
                                }
                                // An empty URL in the reply also shows the failure toast.
                                if (TextUtils.isEmpty(item.url)) {
                                    ToastUtils.showShortToast("获取播放链接失败，请退出刷新重试");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onVideoSizeChanged(int w, int h) {
        ConstraintLayout.LayoutParams params = (LayoutParams) viewQuery.id(R.id.video_play_layout_play_view).view().getLayoutParams();
        params = getParams(params, w, h);
        viewQuery.id(R.id.video_play_layout_play_view).view().setLayoutParams(params);
    }

    /**
     * Content shorter than 5:3 (height over width) is centered on the guideline; taller content is
     * pinned to this view's top with the bottom constraint cleared (-1 is ConstraintLayout's
     * UNSET). Example: 1280x720 gives 0.56 and is centered; 1080x1920 gives 1.78 and is pinned to
     * the top.
     */
    final ConstraintLayout.LayoutParams getParams(ConstraintLayout.LayoutParams params, int w, int h) {
        if (h * 1.0f / w < 5.0f / 3) {
            params.topToTop = params.bottomToBottom = R.id.video_play_layout_play_view_guide_line;
        } else {
            params.topToTop = getId();
            params.bottomToBottom = -1;
        }
        return params;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void setProgress(int duration, int currentTime) {
        if (isSeeking) {
            return;
        }
        if (currentTime >= 5 && mSignLayout.getVisibility() != View.VISIBLE) {
            showSignInfo();
        }
        if (duration <= 0) {
            return;
        }
        mSeekBar.setProgress(currentTime * 100 / duration);
    }

    @Override
    public void onPlayerStateChanged(PlayerStatus playerState) {
        switch (playerState) {
            // A finished video is restarted, so it loops; completion is reported once per start,
            // but each loop counts another play.
            case STATE_PLAYBACK_COMPLETED:
                play();
                if (!mIsReportComplete) {
                    mIsReportComplete = true;
                    ShortVideoHelper.hubble(getContext(), "2", "6175288944388096", mVideoItem);
                }
                addPlayCount();
                break;
            case STATE_STARTED:
                // The count runs 500 ms after the first start following start(), so brief views
                // are not counted; later starts rebuild the task but do not schedule it.
                mAddPlayCountTask = () -> addPlayCount();
                if (mShouldReportAddCount) {
                    mHandler.postDelayed(mAddPlayCountTask, 500);
                    mShouldReportAddCount = false;
                }
                dismissLoading();
                // Startup delay is reported as milliseconds from start() to the first
                // STATE_STARTED.
                if (mStartEventTime != 0) {
                    long play_time = SystemClock.elapsedRealtime() - mStartEventTime;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("duration_time", String.valueOf(play_time));
                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "6979970438293504", hashMap);
                    mStartEventTime = 0;
                }
                viewQuery.id(R.id.video_play_layout_play_ic).gone();
                viewQuery.id(R.id.video_play_layout_close).gone();
                break;
            case STATE_PAUSED:
                // A user pause shows the play and close icons; the one pause after stop() leaves
                // them hidden.
                if (mShouldShowIcon) {
                    viewQuery.id(R.id.video_play_layout_play_ic).visible();
                    viewQuery.id(R.id.video_play_layout_close).visible();
                } else {
                    mShouldShowIcon = true;
                }
                break;
            default:
                break;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        viewQuery.id(R.id.video_play_layout_close).clicked(this);
        viewQuery.id(R.id.video_play_layout_like_svga).clicked(this);
        viewQuery.id(R.id.video_play_layout_limit_offer_teacher_avatar).clicked(this);
        viewQuery.id(R.id.video_play_layout_play_ic).clicked(this);
        viewQuery.id(R.id.video_play_layout_sign_close).clicked(this);
        viewQuery.id(R.id.sign_group).clicked(this);

        viewQuery.id(R.id.avatar_image).clicked(this);
        viewQuery.id(R.id.video_play_layout_teacher_name).clicked(this);
        mLikeView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                isPlayingSvg = false;
                CourseVideoView.this.post(() -> updateLike(mVideoItem.hadLiked));
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        // Every callback returns false; the detector is used only for its single-tap and
        // double-tap callbacks.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps within 2000 ms after a double tap are ignored so rapid heart taps do
                // not toggle playback. Example: double tap at t, single tap at t+1500 ignored, at
                // t+2500 toggles.
                if (mPlayer == null) {
                    return false;
                }
                Long tag = (Long) viewQuery.id(R.id.video_play_layout_play_view).view().getTag(R.id.video_play_layout_play_view);
                if (tag != null) {
                    if ((System.currentTimeMillis() - tag) > 2000) {
                        playOrPause();
                    }
                } else {
                    playOrPause();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleClick(e);
                // Time of the last double tap, stored as a tag on the player view and read by
                // onSingleTapConfirmed.
                viewQuery.id(R.id.video_play_layout_play_view).view().setTag(R.id.video_play_layout_play_view, System.currentTimeMillis());
                HubbleUtil.onClickEvent(getContext(), "6001480228038656", null);
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            float downX = 0, downY = 0;
            boolean isSlide;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a left swipe when the leftward distance exceeds the
                        // vertical drift, e.g. down at (500, 800), move to (300, 850): 200 > 50.
                        // Once set it holds until the finger lifts.
                        boolean isLeftSlide = downX - event.getX() > Math.abs(event.getY() - downY);
                        if (isLeftSlide) {
                            isSlide = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isSlide) {
                            // For source type 3 a left swipe closes the page; otherwise the
                            // left-slide listener gets the current item.
                            if (mSourceType == 3) {
                                if (mCloseListener != null) {
                                    mCloseListener.onClick(CourseVideoView.this);
                                }
                            } else {
                                if (mOnLeftSlideListener != null) {
                                    mOnLeftSlideListener.onLeftSlide(mVideoItem);
                                }
                            }
                        }
                        isSlide = false;
                        break;
                    default:
                        break;
                }
                // Touches within 100 px above or below the seek bar, and inside its horizontal
                // span, go to the bar with y moved to its center and x made relative to its left,
                // so the thin bar is easy to grab; such touches skip the tap and double-tap
                // detector.
                Rect bar = new Rect();
                mSeekBar.getHitRect(bar);
                if (event.getY() >= bar.top - 100 && event.getY() <= bar.bottom + 100 && event.getX() >= bar.left
                        && event.getX() <= bar.right) {
                    float y = bar.top + bar.height() / 2f;
                    float x = event.getX() - bar.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > bar.width()) {
                        x = bar.width();
                    }
                    MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                    return mSeekBar.onTouchEvent(evt);
                }
                return gestureDetector.onTouchEvent(event);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayer == null) {
                    return;
                }
                int duration = mPlayer.getDuration();
                if (duration > 0) {
                    // progress is a percentage, e.g. 40 with a duration of 90000 formats 36000,
                    // using the same units as getDuration.
                    viewQuery.id(R.id.video_play_layout_seek_time).text(TimeUtil.formatDuration(progress * duration / 100));
                    viewQuery.id(R.id.video_play_layout_video_duration).text(TimeUtil.formatDuration(duration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Hides the course details and any visible cards, remembering each with a tag
                // (keyed by the card's own id, plain tag for the offer) so onStopTrackingTouch can
                // bring them back; the bar is stretched 4x vertically while dragging.
                isSeeking = true;
                mSeekTimeGroup.setVisibility(VISIBLE);
                mCourseDetail.setVisibility(GONE);
                if (mSignLayout.getVisibility() == View.VISIBLE) {
                    mSignLayout.setVisibility(GONE);
                    mSignLayout.setTag(mSignLayout.getId(), true);
                }
                if (mLimitOffer.getVisibility() == View.VISIBLE) {
                    mLimitOffer.setTag(true);
                    mLimitOffer.setVisibility(GONE);
                }
                mSeekBar.setScaleY(4f);
                mSeekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bizbase_bg_video_player_seekbar_white_white80));
                mSeekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.bizbase_seek_bar_thum_white));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer == null) {
                    return;
                }
                isSeeking = false;
                mSeekTimeGroup.setVisibility(GONE);
                mCourseDetail.setVisibility(VISIBLE);
                // Seeks to the percentage of the duration, e.g. 50% of 120000 seeks to 60000.
                mPlayer.seek(seekBar.getProgress() * mPlayer.getDuration() / 100);
                mSeekBar.setScaleY(1f);
                Object signTag = mSignLayout.getTag(mSignLayout.getId());
                Object limitOfferTag = mLimitOffer.getTag();
                // Only cards hidden by the drag are restored; each tag is reset to false after
                // use.
                if (signTag != null && signTag instanceof Boolean) {
                    if ((Boolean) signTag) {
                        //之前是可见的
                        mSignLayout.setVisibility(VISIBLE);
                        mSignLayout.setTag(mSignLayout.getId(), false);
                    }
                }

                if (limitOfferTag != null && limitOfferTag instanceof Boolean) {
                    if ((Boolean) limitOfferTag) {
                        //之前是可见的
                        mLimitOffer.setVisibility(VISIBLE);
                        mLimitOffer.setTag(false);
                    }
                }

                mSeekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bizbase_bg_video_player_seekbar));
                mSeekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.bizbase_seek_bar_thum_white50));
            }
        });
    }

    /**
     * Pause marks the item as user-paused; resuming goes through play(), which clears the mark.
     */
    private void playOrPause() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            HubbleUtil.onClickEvent(getContext(), "6001481795397632", null);
            pause();
            mVideoItem.isUserPause = true;
        } else {
            HubbleUtil.onClickEvent(getContext(), "6001482971637760", null);
            play();
        }
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    public void setOnLeftSlideListener(VideoPlayListFragment.OnLeftSlideListener onLeftSlideListener) {
        mOnLeftSlideListener = onLeftSlideListener;
    }

    /**
     * The heart is centered on the tap point (x - dp66/2, y - dp61/2); logged-out users go to
     * login with no heart, and a double tap only likes, never unlikes.
     */
    private void doubleClick(MotionEvent e) {
        int heartLeft = (int) e.getX() - dp66 / 2;
        int heartTop = (int) e.getY() - dp61 / 2;

        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            CommonJumper.login(new CourseVideoLoginListenerB(CourseVideoView.this));
            return;
        }

        if (!mVideoItem.hadLiked) {
            changeLike(false);
        }

        ImageView imageView = new ImageView(getContext());
        ConstraintLayout.LayoutParams checkParams = new ConstraintLayout.LayoutParams(dp66, dp61);
        // The heart is constrained to this view's top-left with margins equal to the computed
        // offset.
        checkParams.leftToLeft = getId();
        checkParams.topToTop = getId();
        imageView.setBackgroundResource(R.drawable.bizbase_like_heart);
        checkParams.leftMargin = heartLeft;
        checkParams.topMargin = heartTop;
        imageView.setLayoutParams(checkParams);
        imageView.bringToFront();
        ConstraintLayout.LayoutParams finalParams = new ConstraintLayout.LayoutParams(dp66, dp61);
        finalParams.leftToLeft = getId();
        finalParams.topToTop = getId();
        finalParams.leftMargin = heartLeft - 40;
        finalParams.topMargin = heartTop - 80;

        addView(imageView);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // removeViewInLayout drops the heart without requesting a new layout pass.
                removeViewInLayout(imageView);
            }
        });
        // Timeline: 0 to 100 ms the heart shrinks from 2x to 0.9x and fades in with an instant
        // random tilt; 150 to 200 ms it returns to 1x; from 400 ms it rises 600 px over 800 ms,
        // fades out by 700 ms and grows to 3x by 1100 ms, and is removed when the set ends.
        set.play(scaleAni(imageView, "scaleX", 2f, 0.9f, 100L, 0L))
                .with(scaleAni(imageView, "scaleY", 2f, 0.9f, 100L, 0L))
                .with(rotation(imageView, 0L, 0L, num[new Random().nextInt(4)]))
                .with(alphaAni(imageView, 0f, 1f, 100L, 0L))
                .with(scaleAni(imageView, "scaleX", 0.9f, 1f, 50L, 150L))
                .with(scaleAni(imageView, "scaleY", 0.9f, 1f, 50L, 150L))
                .with(translationY(imageView, 0f, -600f, 800L, 400L))
                .with(alphaAni(imageView, 1f, 0f, 300L, 400L))
                .with(scaleAni(imageView, "scaleX", 1f, 3f, 700L, 400L))
                .with(scaleAni(imageView, "scaleY", 1f, 3f, 700L, 400L));
        set.start();
    }

    /**
     * Parameters are from, to, duration, then start delay, all with linear timing.
     */
    private ObjectAnimator scaleAni(View target, String name, Float from, Float to, Long time, Long stitme) {
        ObjectAnimator scaleAni = ObjectAnimator.ofFloat(target, name, from, to);
        scaleAni.setInterpolator(new LinearInterpolator());
        scaleAni.setStartDelay(stitme);
        scaleAni.setDuration(time);
        return scaleAni;
    }

    /**
     * With one value the animator starts from the current rotation; a zero duration applies the
     * tilt at once.
     */
    private ObjectAnimator rotation(View target, long totime, long stime, float rota) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", rota);
        rotation.setStartDelay(stime);
        rotation.setDuration(totime);
        return rotation;
    }

    private ObjectAnimator alphaAni(View target, Float f, Float t, Long tim, Long stim) {
        ObjectAnimator heartAni = ObjectAnimator.ofFloat(target, "alpha", f, t);
        heartAni.setInterpolator(new LinearInterpolator());
        heartAni.setStartDelay(stim);
        heartAni.setDuration(tim);
        return heartAni;
    }

    private ObjectAnimator translationY(View target, Float f, Float t, Long tim, Long stim) {
        ObjectAnimator heartAni = ObjectAnimator.ofFloat(target, "translationY", f, t);
        heartAni.setInterpolator(new LinearInterpolator());
        heartAni.setStartDelay(stim);
        heartAni.setDuration(tim);
        return heartAni;
    }


    /**
     * For event type 268435464, a missing course number or missing class triggers a course-info
     * refresh, and a number matching this class marks it bought and hides the cards.
     */
    public void onEventMainThread(CommonEvent commonEvent) {
        if (commonEvent.eventType == 268435464) {
            String courseNumber = commonEvent.readString("course");
            if (TextUtils.isEmpty(courseNumber) || mVideoItem.cellClazz == null) {
                requestCourseInfo();
            } else {
                if (!TextUtils.isEmpty(courseNumber) && courseNumber.equals(mVideoItem.cellClazz.clazzNumber)) {
                    mVideoItem.cellClazz.hasBuy = true;
                    updateSignButton(mVideoItem.cellClazz);
                }
            }
        } else if (commonEvent.eventType == BizBaseEventType.VIDEO_DATA_CHANGE) {
            Bundle data = commonEvent.getData();
            if (data != null) {
                String number = data.getString("number");
                boolean status = data.getBoolean("status");
                int type = data.getInt("type");
                // Events come from notifyDataChange in any view for this video, this one included.
                // A differing status is adopted and the matching animation loaded; an equal status
                // with type 1 means this change was a like action, so the loaded animation plays.
                if (mVideoItem.number.equals(number)) {
                    if (status != mVideoItem.hadLiked || type == 1) {
                        if (status != mVideoItem.hadLiked) {
                            mVideoItem.hadLiked = status;
                            updateLike(status);
                        } else {
                            mLikeView.startAnimation();
                        }
                    }
                    // changeLike and checkLikeStatus do not write the count label themselves; it
                    // is refreshed here when their broadcast returns. A count of 0 is not written,
                    // so the label keeps its previous text then.
                    Long likeCount = data.getLong("content");
                    if (likeCount != 0) {
                        mVideoItem.likeCount = likeCount;
                        viewQuery.id(R.id.video_play_layout_like_count).text(String.valueOf(mVideoItem.likeCount));
                    }
                }
            }
        }
    }

    /**
     * Unless isLoginSelf is set, fetches like status and adopts the server's state only when the
     * item is not already liked locally; buyable classes also refresh course info so bought state
     * follows the new account.
     */
    public void onEventMainThread(LoginEvent commonEvent) {
        List<String> data = new ArrayList<>();
        data.add(mVideoItem.number);
        if (!isLoginSelf) {
            isLoginSelf = false;
            HttpParams params = new HttpParams();
            List<String> data1 = new ArrayList<>(1);
            data1.add(mVideoItem.number);
            params.addV1("videoNumbers", data1);
            Request.post(getContext(),
                    BizBaseUrlConstant.getLikeStatusUrl(),
                    params,
                    VideoLikeListModel.class,
                    new ApiListener<VideoLikeListModel>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            ToastUtils.showShortToast(msg);
                        }

                        @Override
                        public void onSuccess(VideoLikeListModel data, String env, String timeStamp) {
                            if (data != null) {
                                if (data.list != null && data.list.size() != 0) {
                                    if (mVideoItem.number.equals(data.list.get(0).videoNumber)) {
                                        if (!mVideoItem.hadLiked) {
                                            //未点赞时以接口返回的状态为准
                                            mVideoItem.hadLiked = data.list.get(0).hadLiked;
                                            updateLike(data.list.get(0).hadLiked);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }

        if (mVideoItem.cellClazz != null && mVideoItem.cellClazz.canBuy) {
            mCourseViewModel.getCourseInfo(getContext(), mVideoItem.cellClazz.clazzNumber);
        }
    }

    /**
     * Sends the item's number, play count ("count"), like count ("content") and like flag
     * ("status"); "type" 1 is added only for like changes, so play-count broadcasts read back as
     * type 0.
     */
    private void notifyDataChange(boolean isLike) {
        CommonEvent commonEvent = new BizbaseEvent(BizBaseEventType.VIDEO_DATA_CHANGE);
        Bundle bundle = new Bundle();
        bundle.putString("number", mVideoItem.number);
        bundle.putLong("count", mVideoItem.playCount);
        bundle.putLong("content", mVideoItem.likeCount);
        bundle.putBoolean("status", mVideoItem.hadLiked);
        if (isLike) {
            bundle.putInt("type", 1);
        }
        commonEvent.setData(bundle);
        EventBus.getDefault().post(commonEvent);
    }

    /**
     * Reports a click with the video name and, when a class exists, the course and class names.
     */
    private void hubble(String number) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", mVideoItem.name);
        if (mVideoItem.cellClazz != null) {
            params.put("banner_name", mVideoItem.courseName);
            params.put("source_page", mVideoItem.cellClazz.clazzName);
        }
        HubbleUtil.onClickEvent(getContext(), number, params);
    }
}
