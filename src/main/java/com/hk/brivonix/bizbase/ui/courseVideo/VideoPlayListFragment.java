/*
 * Plays a vertically paged video feed: a ViewPager2 whose adapter holds VideoModel items, with one
 * SinglePlayer handed to whichever page's CourseVideoView becomes current. The host must call
 * setVideoModel before initData runs, or the activity is finished. When the pager reports no more
 * data, the list is padded with the last item at the front and the first item at the end, and
 * settling on a padding page jumps to the matching real page so scrolling loops. Otherwise,
 * nearing the end requests another page through CourseVideoViewModel, whose LiveData appends the
 * results. Lifecycle callbacks pause, resume and release playback, and first-run guides appear
 * once playback time passes a threshold.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.ui.courseVideo.guide.DoubleClickGuideManger;
import com.hk.brivonix.bizbase.ui.courseVideo.guide.ScrollGuideManager;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.view.CourseVideoView;
import com.hk.brivonix.bizbase.ui.courseVideo.view.SinglePlayer;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayingTimeChangeListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoPlayListFragment extends StudentBaseFragment {
    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String NUMBER_VALUE = "number";
    private static final String VIDEO_TYPE = "type";
    private CourseVideoViewModel mVideoViewModel;
    private VideoPlayAdapter mVideoPlayAdapter;
    /**
     * Adapter position shown first; initData adds one to it when the list is padded, because a
     * padding item is inserted at position 0.
     */
    private int mStartIndex;
    /**
     * Sent with every getVideoData request: 0 for list types 2 and 3, and 1 for every other type.
     */
    private int mRandom;
    /**
     * Created once and shared by all pages; startPlay moves it to the current view, and onDestroy
     * releases it.
     */
    private SinglePlayer mSinglePlayer;
    /**
     * View most recently given the player; a later page selection stops it if a different view is
     * selected.
     */
    private CourseVideoView mLastPlayingView;
    /**
     * Holds only real items, while adapter data may also hold the two padding items, so adapter
     * size greater than videoList size means padding is present.
     */
    private VideoModel mVideoModel;
    /**
     * Type 3 decides which argument slot of getVideoData receives videoDataKey; it is also passed
     * to every created video view.
     */
    private int mListType;
    private OnLeftSlideListener mOnLeftSlideListener;
    ViewPager2 mVideoList;
    private RecyclerView mRecyclerView;
    /**
     * Set when a request starts and cleared when LiveData delivers, so repeated idle scroll states
     * do not issue duplicate requests.
     */
    private boolean isLoadingMore;
    //上滑引导动效
    SVGAImageView mScrollGuideImageView;
    /**
     * Once true, the delayed return to the top and the animation replay no longer run.
     */
    boolean mIsScrollOverByUser;//用户是否点击结束了上滑引导

    @Override
    protected void bindViews(ViewQuery $) {
        mVideoList = $.id(R.id.bizbase_video_play_list).view();
        // Keeps up to two pages on each side laid out, so neighbouring video views usually exist
        // before they are selected.
        mVideoList.setOffscreenPageLimit(2);
        mSinglePlayer = new SinglePlayer(getContext());
        mVideoPlayAdapter = new VideoPlayAdapter(R.layout.bizbase_course_video_list_item, "");
        mVideoList.setAdapter(mVideoPlayAdapter);
        // The first child of ViewPager2 is its internal RecyclerView; binding the adapter to it
        // lets getViewByPosition find item views by adapter position.
        mRecyclerView = (RecyclerView) mVideoList.getChildAt(0);
        mVideoPlayAdapter.bindToRecyclerView(mRecyclerView);
        // Shows a long toast when the connection is mobile data.
        if (NetworkStatusUtil.isConnectedByMobile(getContext())) {
            ToastUtils.showLongToast("\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\u64ad\u653e");
        }
        mVideoList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Stays -1 until the first drag starts.
            private int startPosition = -1;
            private boolean isFirstPlay = true;//用于过滤第一次回调的onPageSelected

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    //记录开始滑动时的位置
                    startPosition = mVideoList.getCurrentItem();
                }
                // Example for a padded list of 5 real items (adapter [e4,e0,e1,e2,e3,e4,e0], size
                // 7): settling at 0 jumps to 5, which is e4, and settling at 6 jumps to 1, which
                // is e0.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    int currentPosition = mVideoList.getCurrentItem();
                    hubble(startPosition, currentPosition);
                    if (!mVideoModel.pager.hasMore) {
                        //没有更多数据时，在首尾补上末位和首位元素，滑到边界时跳回对应位置，实现循环播放
                        if (currentPosition == mVideoPlayAdapter.getData().size() - 1
                                && mVideoModel.videoList.size() == mVideoPlayAdapter.getData().size()) {
                            fillData();
                            setCurrentItem(mVideoPlayAdapter.getData().size() - 2);
                            return;
                        } else if (currentPosition == 0 && mVideoModel.videoList.size() == mVideoPlayAdapter.getData().size()) {
                            //上滑到达临界位
                            fillData();
                            setCurrentItem(1);
                            return;
                        } else if (mVideoPlayAdapter.getData().size() > mVideoModel.videoList.size()) {
                            //已补位时，停在首尾补位元素上则跳到对应的真实元素
                            if (currentPosition == 0) {
                                setCurrentItem(mVideoPlayAdapter.getData().size() - 2);
                                return;
                            } else if (currentPosition == mVideoPlayAdapter.getData().size() - 1) {
                                setCurrentItem(1);
                                return;
                            }
                        }
                    } else if (currentPosition >= mVideoModel.videoList.size() - mVideoModel.pager.pageSize) {
                        if (!isLoadingMore) {
                            loadMoreData();
                        }
                    }
                }
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Because startPosition stays -1 until a drag, the first callback is dropped
                // unless a drag at the same position was already recorded.
                if (isFirstPlay) {
                    isFirstPlay = false;
                    if (position != startPosition) {
                        //绑定的时候会自动走一遍 onPageSelected，这一次要过滤
                        return;
                    }
                }
                // Padding pages are never played; the idle-state jump then selects the matching
                // real page, which does play.
                if (mVideoPlayAdapter.getItemCount() > mVideoModel.videoList.size()
                        && (position == 0 || position == mVideoPlayAdapter.getItemCount() - 1)) {
                    //首尾补位元素不播放
                    return;
                }
                if (mLastPlayingView != null) {
                    CourseVideoView view = (CourseVideoView) mVideoPlayAdapter.getViewByPosition(position, R.id.videoView);
                    // If the new view is not yet created (null), the previous view is still
                    // stopped.
                    if (view != mLastPlayingView) {
                        mLastPlayingView.stop();
                    }
                }
                // startPlay keeps retrying until the item view exists.
                startPlay(position);
            }
        });

        // 获取 ViewModel,并设置监听
        mVideoViewModel = new ViewModelProvider(this).get(CourseVideoViewModel.class);
        // Each emission is the answer to a loadMoreData request.
        mVideoViewModel.mVideoLiveData.observe(VideoPlayListFragment.this, response -> {
            if (mVideoModel == null) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            // Cleared before checking the outcome, so after a failure the next idle scroll can
            // retry.
            isLoadingMore = false;
            if (response.isApiSuccess) {
                if (mVideoModel.pager != null && response.pager != null && mVideoModel.videoList != null) {
                    mVideoModel.pager.cursor = response.pager.cursor;
                    mVideoModel.pager.hasMore = response.pager.hasMore;
                    // The model list and the adapter receive the same items in the same order,
                    // keeping adapter positions aligned with videoList while no padding exists.
                    mVideoModel.videoList.addAll(response.videoList);
                    mVideoPlayAdapter.addData(response.videoList);
                    EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.VIDEO_DATA_LOAD_MORE));
                } else {
                    ToastUtils.showShortToast("\u8fd4\u56de\u6570\u636e\u6709\u8bef");
                }
            } else {
                ToastUtils.showShortToast(response.msg);
            }
        });
    }

    /**
     * 在首位补上末位元素，在末位补上首位元素
     */
    private void fillData() {
        // Requires a non-empty list, otherwise get throws. Both items are read from the model
        // list, not the adapter, so the prepend does not change which item is appended.
        List<VideoModel.VideoItem> temp = new ArrayList<>(mVideoModel.videoList);
        VideoModel.VideoItem videoItem = temp.get(temp.size() - 1);
        VideoModel.VideoItem videoItem1 = temp.get(0);
        mVideoPlayAdapter.addData(0, videoItem);
        mVideoPlayAdapter.addData(videoItem1);
    }

    /**
     * 设置当前的位置
     *
     * @param position 位置
     */
    private void setCurrentItem(int position) {
        // Posted so the jump runs after the current callback finishes; smooth scrolling is off, so
        // the jump is instant and the padding page is not seen animating.
        mVideoList.post(() -> mVideoList.setCurrentItem(position, false));
    }

    private void loadMoreData() {
        isLoadingMore = true;
        // The cursor comes from the last successful response; type 3 passes videoDataKey as the
        // last argument and other types pass it as the fourth.
        if (mListType == 3) {
            mVideoViewModel.getVideoData(getContext(), mVideoModel.pager.cursor,
                    mRandom, "", mVideoModel.videoDataKey);
        } else {
            mVideoViewModel.getVideoData(getContext(), mVideoModel.pager.cursor,
                    mRandom, mVideoModel.videoDataKey, "");
        }
    }

    /**
     * 创建fragment方法
     *
     * @param startNum 启动显示页面
     * @param type     列表类型
     * @return 视频列表
     */
    public static VideoPlayListFragment newInstance(final int startNum, final int type) {
        VideoPlayListFragment videoPlayListFragment = new VideoPlayListFragment();
        Bundle args = new Bundle();
        args.putInt(NUMBER_VALUE, startNum);
        args.putInt(VIDEO_TYPE, type);
        videoPlayListFragment.setArguments(args);
        return videoPlayListFragment;
    }

    @Override
    protected void initData() {
        // Without arguments nothing is loaded, and the feed stays empty.
        if (getArguments() == null) {
            ToastUtils.showShortToast("\u53c2\u6570\u6709\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8fdb");
            return;
        }
        mStartIndex = getArguments().getInt(NUMBER_VALUE);
        mListType = getArguments().getInt(VIDEO_TYPE);
        if (mListType == 2 || mListType == 3) {
            //类型 2、3 的列表 mRandom 传 0
            mRandom = 0;
        } else {
            mRandom = 1;
        }
        // setVideoModel must have been called before this point.
        if (mVideoModel == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Example: list [a,b,c] with start 1 (b) becomes adapter data [c,a,b,c,a] with start 2,
        // which is still b. The list must not be empty.
        if (!mVideoModel.pager.hasMore) {
            //没有更多数据时首尾补位，起始位置后移一位
            mStartIndex = mStartIndex + 1;
            final List<VideoModel.VideoItem> temp = new ArrayList<>(mVideoModel.videoList);
            VideoModel.VideoItem videoItem = temp.get(0);
            VideoModel.VideoItem videoItem1 = temp.get(temp.size() - 1);
            temp.add(0, videoItem1);
            temp.add(videoItem);
            mVideoPlayAdapter.addData(temp);
        } else {
            // Same threshold as the scroll handler, so a start near the end triggers loading at
            // once.
            if (mStartIndex >= mVideoModel.videoList.size() - mVideoModel.pager.pageSize) {
                loadMoreData();
            }
            mVideoPlayAdapter.addData(mVideoModel.videoList);
        }
        // Posted so the pager has laid out its pages. Position 0 is already current, so it is
        // played directly rather than through a page change.
        mVideoList.post(() -> {
            if (mStartIndex == 0) {
                startPlay(0);
            } else {
                setCurrentItem(mStartIndex);
            }
        });

    }

    //播放指定位置的视频
    private void startPlay(final int position) {
        // Only the upper bound is checked; callers pass positions from the pager or initData.
        if (position < mVideoPlayAdapter.getItemCount()) {
            mLastPlayingView = (CourseVideoView) mVideoPlayAdapter.getViewByPosition(position, R.id.videoView);
            if (mLastPlayingView != null) {
                // Moves the single shared player onto this view before starting it.
                mLastPlayingView.setPlayer(mSinglePlayer);
                mSinglePlayer.setControlComponent(mLastPlayingView);
                mLastPlayingView.start();
                //首次引导
                showGuide(mLastPlayingView);
            } else {
                //对应的View还未创建，在mRecyclerView发布一个任务再次调用
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(position);
                    }
                });
            }
        }
    }

    private void releasePlayer() {
        // Releases only direct children that are CourseVideoView instances.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            if (mRecyclerView.getChildAt(i) instanceof CourseVideoView) {
                CourseVideoView courseVideoView = (CourseVideoView) mRecyclerView.getChildAt(i);
                courseVideoView.release();
            }
        }
    }

    /**
     * Reports analytics for the item the pager settled on.
     */
    private void hubble(int startPosition, int endPosition) {
        HashMap<String, String> map = new HashMap<>();
        // The item at endPosition may be a padding copy; it is the same object as the real item,
        // so the reported fields match.
        VideoModel.VideoItem adItem = mVideoPlayAdapter.getData().get(endPosition);
        if (adItem != null) {
            map.put("ad_type", adItem.name);
            if (adItem.cellClazz != null) {
                map.put("banner_name", adItem.courseName);
                map.put("source_page", adItem.cellClazz.clazzName);
            }
        }
        // A move to a higher position reports one click ID and a lower position reports the other,
        // each with its own source value.
        if (startPosition < endPosition) {
            HubbleUtil.onClickEvent(getContext(), "6001488321996800", null);
            map.put("source", "\u64ad\u653e\u9875\u4e0a\u6ed1");
        } else if (startPosition > endPosition) {
            HubbleUtil.onClickEvent(getContext(), "6001488983517184", null);
            map.put("source", "\u64ad\u653e\u9875\u4e0b\u6ed1");
        }
        //位置有变化时才上报展示事件
        if (startPosition != endPosition) {
            HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.VIDEO_PLAY_BROWS, map);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLastPlayingView != null) {
            mLastPlayingView.stop();
        }
        if (mVideoPlayAdapter != null && mVideoList != null) {
            releasePlayer();
        }
        if (mSinglePlayer != null) {
            mSinglePlayer.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_video_play_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; EventBus delivers CommonEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only the page at the current position; a video the user paused stays paused.
        CourseVideoView viewByPosition = (CourseVideoView) mVideoPlayAdapter.getViewByPosition(mVideoList.getCurrentItem(), R.id.videoView);
        if (viewByPosition != null) {
            //用户手动暂停的视频，回到页面时不自动播放
            if (viewByPosition.getVideoItem() != null && !viewByPosition.getVideoItem().isUserPause) {
                viewByPosition.play();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CourseVideoView viewByPosition = (CourseVideoView) mVideoPlayAdapter.getViewByPosition(mVideoList.getCurrentItem(), R.id.videoView);
        if (viewByPosition != null) {
            viewByPosition.pause();
        }
    }

    /**
     * Returns null before views are bound. On a padded list the current item may be a padding
     * entry, which is the same object as its real counterpart.
     */
    public VideoModel.VideoItem getCurrentVideoItem() {
        if (mVideoList == null || mVideoPlayAdapter == null) {
            return null;
        }
        int currentItem = mVideoList.getCurrentItem();
        return mVideoPlayAdapter.getItem(currentItem);
    }

    /**
     * Read only when a view holder is created, so views that already exist keep the listener they
     * were given.
     */
    public void setOnLeftSlideListener(OnLeftSlideListener onLeftSlideListener) {
        this.mOnLeftSlideListener = onLeftSlideListener;
    }

    /**
     * 播放列表适配器
     */
    private class VideoPlayAdapter extends StudentBaseQuickAdapter<VideoModel.VideoItem, BaseViewHolder> {
        /**
         * Counts created holders so that each video view gets a distinct lifecycle owner key.
         */
        private int mViewCount;

        public VideoPlayAdapter(int layoutResId, final String currentSectionTitle) {
            super(layoutResId, currentSectionTitle);
        }

        @Override
        protected void convertItem(final BaseViewHolder holder, final VideoModel.VideoItem videoItem) {
            CourseVideoView videoView = holder.getView(R.id.videoView);
            videoView.setData(videoItem);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            mViewCount++;
            CourseVideoView videoView = holder.getView(R.id.videoView);
            videoView.setOnLeftSlideListener(mOnLeftSlideListener);
            videoView.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            videoView.setType(mListType);
            // The key joins the class name and the creation count, for example the class name
            // followed by 3 for the third holder.
            videoView.setLifecycleOwner(VideoPlayListFragment.class.getCanonicalName() + mViewCount, VideoPlayListFragment.this);
            return holder;
        }
    }

    /**
     * 左滑回调
     */
    public interface OnLeftSlideListener {
        void onLeftSlide(VideoModel.VideoItem item);
    }

    //收到事件后，将列表中对应课程标记为已购买
    public void onEventMainThread(final CommonEvent event) {
        if (event.getData() == null) {
            return;
        }

        // Every entry whose clazzNumber matches is marked, including a padding entry, which shares
        // the same object.
        if (268435464 == event.eventType) {
            String cellNumber = event.readString("course");
            List<VideoModel.VideoItem> dataList = mVideoPlayAdapter.getData();
            for (VideoModel.VideoItem item : dataList) {
                if (item.cellClazz != null && !TextUtils.isEmpty(cellNumber) && cellNumber.equals(item.cellClazz.clazzNumber)) {
                    item.cellClazz.hasBuy = true;
                }
            }
        }
    }


    /**
     * Must be called before initData and before any LiveData response arrives; otherwise the
     * activity is finished.
     */
    public void setVideoModel(VideoModel videoModel) {
        this.mVideoModel = videoModel;
    }

    /**
     * 首次引导展示
     */
    private void showGuide(final CourseVideoView currentView) {
        if (!BizBaseSpHolder.getInstance().getUpScrollGuide()) {
            currentView.addPlayTimeListener(new OnPlayingTimeChangeListener() {
                @Override
                public void onPlayingTimeChange(final int currPosition, final int totalDuration) {
                    if (!BizBaseSpHolder.getInstance().getUpScrollGuide() && currPosition >= 10) {
                        currentView.removeTimeListener(this);
                        showScrollGuide();
                    }
                }
            });
        } else if (!BizBaseSpHolder.getInstance().getDoubleClickGuide()) {
            currentView.addPlayTimeListener(new OnPlayingTimeChangeListener() {
                @Override
                public void onPlayingTimeChange(final int currPosition, final int totalDuration) {
                    if (!BizBaseSpHolder.getInstance().getDoubleClickGuide() && currPosition >= 2) {
                        currentView.removeTimeListener(this);
                        showDoubleClickGuide();
                    }
                }
            });
        }
    }

    /**
     * 双击屏幕点赞引导
     */
    private void showDoubleClickGuide() {
        // The guide is added to the parent of contentView; showing it records the guide as shown,
        // and a tap or the end of the animation hides it.
        DoubleClickGuideManger manger = new DoubleClickGuideManger(getContext(), (ViewGroup) contentView.getParent());
        manger.setGuideVisibleListener(new HoleGuideLayout.OnGuideVisibleListener() {
            @Override
            public void onVisible() {
                HubbleUtil.onShowEventV2(getContext(), "6001525853546496");
                final SVGAImageView svgaImageView = (SVGAImageView) manger.getGuideLayout().findViewById(R.id.bizbase_guide_double_click_svga);
                BizBaseSpHolder.getInstance().saveDoubleClickGuide();
                svgaImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        manger.hide();
                        svgaImageView.stopAnimation();
                    }
                });
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        svgaImageView.stopAnimation();
                        manger.hide();
                    }

                    @Override
                    public void onStep(final int frame, final double percentage) {
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onPause() {
                    }
                });
            }

            @Override
            public void onInvisible() {
            }
        });
        manger.show();

    }

    /**
     * 上滑引导
     */
    private void showScrollGuide() {
        // A main-looper handler runs the delayed reset and replay steps.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                //用户未结束引导时，再次播放动效
                if (!mIsScrollOverByUser && mScrollGuideImageView != null) {
                    mScrollGuideImageView.startAnimation();
                }
            }
        };
        final ScrollGuideManager manager = new ScrollGuideManager(getContext(), (ViewGroup) contentView.getParent());
        manager.setGuideVisibleListener(new HoleGuideLayout.OnGuideVisibleListener() {
            @Override
            public void onVisible() {
                //上滑距离为屏幕高度的1/4
                final int screenHeight = ScreenUtil.getScreenHeight(getContext());
                // For example, a screen 2000 px high gives a scroll distance of 500 px.
                int scrollDistance = screenHeight / 4;
                HubbleUtil.onShowEventV2(getContext(), "6001524745660416");
                BizBaseSpHolder.getInstance().saveUpScrollGuide();
                final SVGAImageView svgaImageView = (SVGAImageView) manager.getGuideLayout().findViewById(R.id.bizbase_guide_scroll_svga);
                mScrollGuideImageView = svgaImageView;
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        //结束时延迟500ms再回到顶部
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mIsScrollOverByUser) {
                                    mVideoList.scrollTo(0, 0);
                                    //停在第一帧
                                    svgaImageView.stepToFrame(1, false);
                                    handler.postDelayed(scrollRunnable, 2000);
                                }
                            }
                        }, 500);

                    }

                    @Override
                    public void onStep(final int frame, final double percentage) {
                        //给 ViewPager 做一个上滑效果
                        if (percentage >= 0.5) {
                            // Only the second half of the animation moves the pager. At percentage
                            // 0.75 the pager scrolls 500 × 0.5 = 250 px, and at 1.0 it scrolls the
                            // full distance.
                            mVideoList.scrollTo(0, (int) (scrollDistance * (percentage * 2 - 1)));
                        }
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onPause() {
                    }
                });
                //点击高亮区域，回到顶部，结束引导
                svgaImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Setting the flag stops the pending reset, and removing the callback
                        // cancels a queued replay, which ends the loop.
                        mIsScrollOverByUser = true;
                        handler.removeCallbacks(scrollRunnable);
                        mVideoList.scrollTo(0, 0);
                        manager.hide();
                        svgaImageView.stopAnimation();
                    }
                });
            }

            @Override
            public void onInvisible() {
            }
        });
        manager.show();
    }
}
