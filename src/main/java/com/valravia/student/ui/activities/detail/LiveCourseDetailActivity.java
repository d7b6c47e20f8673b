/*
 * Shows the detail page of a live course on top of CourseDetailActivity. It starts behind a
 * progress layout, then fills the cover pager, the bottom action button and the favourite icon
 * when a course-detail broadcast for mNumber arrives. Broadcasts registered in setBroadcastFilter
 * drive the later updates. A finished order reloads the description, replay info opens the replay
 * screen with the catalog's playback sections, and favourite changes refetch the detail. Scrolling
 * fades the title bar icons and shows a pinned copy of the tab bar once the cover has scrolled
 * under the title bar, while tabChange keeps a scroll offset per tab.
 */
package com.valravia.student.ui.activities.detail;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.manager.FavouriteManager;
import com.valravia.student.model.ButtonModel;
import com.valravia.student.model.LiveCourseDetailResult;
import com.valravia.student.model.LiveSection;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.utils.BjAudioPlayerClickListener;
import com.valravia.student.ui.viewsupport.CallbackScrollView;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Taps on both tab bars and on the action button arrive in onClick, and catalog rows arrive in
 * onItemClick.
 */
public class LiveCourseDetailActivity extends CourseDetailActivity implements CourseCatalogFragment.OnItemClickListener, View.OnClickListener {

    /**
     * Null until a successful ACTION_LIVE_COURSE_DETAIL broadcast for this course;
     * onTitleBarCollectClick and the button click check it before use.
     */
    private LiveCourseDetailResult mCourseDetailResult;
    private CourseDetailCoverAdapter mCoverAdapter;
    private ViewPager mViewPager;
    private CallbackScrollView mScrollView;
    private TextView mBtn;
    /**
     * Maps a tab id from mTabList to the scroll offset saved when that tab was left.
     */
    private SparseArray<Integer> mScrollYArray = new SparseArray<>();
    private Handler mHandler = new Handler();
    private View mTopLine;// title下的分割线
    /**
     * Set after layout; for example, a flag height of 453 gives 255/453, about 0.563 alpha per
     * pixel scrolled.
     */
    private float mAlphaScale;// 255/透明度变化高度
    /**
     * Height of a 16:9 cover at screen width minus the title bar height; scroll offsets beyond it
     * show the pinned tab bar.
     */
    private int mFlagHeight;//透明度变化标识

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_course_detail;
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        // The same ids exist in the in-content tab layout and in the optional pinned copy, so taps
        // on either reach onClick.
        mTabLayout.findViewById(R.id.layout_live_course_detail_tab_describe_layout).setOnClickListener(this);
        mTabLayout.findViewById(R.id.layout_live_course_detail_tab_catalog_layout).setOnClickListener(this);
        mDescribeTabLine = mTabLayout.findViewById(R.id.layout_live_course_detail_tab_describe_line);
        mDescribeTabText = mTabLayout.findViewById(R.id.layout_live_course_detail_tab_describe_text);
        mCatalogTabLine = mTabLayout.findViewById(R.id.layout_live_course_detail_tab_catalog_line);
        mCatalogTabText = mTabLayout.findViewById(R.id.layout_live_course_detail_tab_catalog_text);
        if (mTopTabLayout != null) {
            mTopTabLayout.findViewById(R.id.layout_live_course_detail_tab_describe_layout).setOnClickListener(this);
            mTopTabLayout.findViewById(R.id.layout_live_course_detail_tab_catalog_layout).setOnClickListener(this);
            // The pinned bar stays hidden until the scroll callback sees scrollY pass mFlagHeight.
            mTopTabLayout.setVisibility(View.INVISIBLE);
            mTopDescribeTabLine = mTopTabLayout.findViewById(R.id.layout_live_course_detail_tab_describe_line);
            mTopDescribeTabText = mTopTabLayout.findViewById(R.id.layout_live_course_detail_tab_describe_text);
            mTopCatalogTabLine = mTopTabLayout.findViewById(R.id.layout_live_course_detail_tab_catalog_line);
            mTopCatalogTabText = mTopTabLayout.findViewById(R.id.layout_live_course_detail_tab_catalog_text);
        }
        mTopLine = findViewById(R.id.activity_course_detail_top_line);
        mBtn = (TextView) findViewById(R.id.activity_course_detail_btn);
        mScrollView = (CallbackScrollView) findViewById(R.id.activity_course_detail_scroll);
        mViewPager = (ViewPager) findViewById(R.id.activity_course_detail_viewpager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Stays up until the detail broadcast hides it on success or the empty view replaces it on
        // failure.
        showProgressLayout();
        mScrollView.setCallbacks(mCallback);
        // Posted so it runs after layout, when mTitleBar.getHeight() is known; with width 1080 and
        // a title bar of 150, 1080/16*9 is 603 in integer math, giving a flag height of 453.
        mTitleBar.post(new Runnable() {
            @Override
            public void run() {
                int width = getWindowManager().getDefaultDisplay().getWidth();
                mFlagHeight = width / 16 * 9 - mTitleBar.getHeight();
                mAlphaScale = 255f / mFlagHeight;
            }
        });
        mCoverAdapter = new CourseDetailCoverAdapter();
        mViewPager.setAdapter(mCoverAdapter);
        mBtn.setOnClickListener(this);

        if (!AppContext.getInstance().commonSetting.isFavouriteInstructionShown()) {
            AppContext.getInstance().commonSetting.setFavouriteInstruction(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback state and its callback listener are static in BjAudioPlayerClickListener, so
        // audio started on this page is stopped when the page leaves the foreground.
        if (BjAudioPlayerClickListener.isPlaying && BjAudioPlayerClickListener.bjAudioPlayCallBackListener != null) {
            BjAudioPlayerClickListener.bjAudioPlayCallBackListener.stopPlayAudio();
        }
    }

    @Override
    protected void onTitleBarCollectClick() {
        // Does nothing until the detail result has arrived.
        if (mCourseDetailResult == null) {
            return;
        }
        // Toggles the favourite state; the outcome returns as an add or delete favourite
        // broadcast, and onReceive then refetches the detail so the icon follows.
        if (mCourseDetailResult.isFavourite()) {
            FavouriteManager.getInstance().deleteFavouriteCourse(FavouriteManager.FavouriteCourseType.Live, String.valueOf(mNumber));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("course_name", mCourseDetailResult.course.name);
            map.put("course_number", String.valueOf(mNumber));
            // Course type 2 marks a live course, the same value that onClick passes to
            // setStudyCourse.
            map.put("course_type", String.valueOf(2));
            MobclickAgent.onEvent(this, "LessonDetailPages_CollectIconClick", map);
            FavouriteManager.getInstance().addFavouriteCourse(FavouriteManager.FavouriteCourseType.Live, String.valueOf(mNumber));
        }
    }

    @Override
    protected String getCourseName() {
        // Reads the loaded detail; mCourseDetailResult is null before the detail broadcast
        // arrives.
        return mCourseDetailResult.course.name;
    }

    @Override
    protected void onTitleBarShareClick() {
        super.onTitleBarShareClick();
    }

    @Override
    protected void tabChange(int index) {
        // Saves the old tab's offset and stops scrolling while the base class swaps content. The
        // new tab's saved offset is then restored in a posted message, so it applies after the new
        // content is laid out. A mCurrentTabIndex of -1 means no tab yet, so nothing is saved.
        boolean isNeedReset = false;
        if (index != mCurrentTabIndex && mCurrentTabIndex != -1) {
            int id = mTabList.get(mCurrentTabIndex);
            mScrollYArray.put(id, mScrollView.getScrollY());
            isNeedReset = true;
            mScrollView.setScroll(false);
        }
        super.tabChange(index);
        final int id = mTabList.get(index);
        // indexOfKey is negative when the new tab has no saved offset, for example on the first
        // visit to the catalog tab.
        if (isNeedReset && mScrollYArray.indexOfKey(id) > -1) {
            final int scrollY = mScrollYArray.get(id);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.setScroll(true);
                    mScrollView.scrollTo(0, scrollY);
                }
            });
        } else if (isNeedReset) {// 需要刷新视图,但是没有则不用处理，避免重新刷新视图
            // Nothing to restore, so scrolling is re-enabled at once.
            mScrollView.setScroll(true);
        }
    }

    /**
     * Set in onStop and cleared in onResume; replay results that arrive in between are ignored.
     */
    private boolean isActivityStop;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStop = true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Each action added here has its own branch in onReceive.
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_DETAIL);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_REPLAY_INFO);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        if (Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_DETAIL.equals(action)) {
            long id = bundle.getLong("id");
            // The broadcast carries a course id; results for other courses are ignored.
            if (id == mNumber) {
                switch (resultCode) {
                    // TYPE_OPERATION_SUCCEED is treated as success and TYPE_OPERATION_FAILED as failure in every branch.
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                        // Share info, covers, button and favourite icon all come from this single
                        // result.
                        mCourseDetailResult = (LiveCourseDetailResult) bundle.getSerializable("model");
                        shareModel = mCourseDetailResult.getShare_info();
                        mCoverAdapter.setData(mCourseDetailResult.course.covers);
                        mCoverAdapter.notifyDataSetChanged();

                        ButtonModel buttonModel = mCourseDetailResult.button;
                        mBtn.setText(buttonModel.name);
                        mBtn.setEnabled(!buttonModel.disabled);
                        // An empty color leaves the button's current background or text color in
                        // place.
                        if (!TextUtils.isEmpty(buttonModel.backgroundColor)) {
                            mBtn.setBackgroundColor(Color.parseColor(buttonModel.backgroundColor));
                        }
                        if (!TextUtils.isEmpty(buttonModel.textColor)) {
                            mBtn.setTextColor(Color.parseColor(buttonModel.textColor));
                        }

                        if (mCourseDetailResult.isFavourite()) {
                            mTitleBar.setCollectIcon(R.drawable.ic_banner_fav_done_blue, R.drawable.ic_banner_fav_done);
                        } else {
                            mTitleBar.setCollectIcon(R.drawable.ic_banner_fav_grey, R.drawable.ic_banner_fav);
                        }
                        hideProgressLayout();
                        break;
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                        // The empty view's retry tap reloads through
                        // mDescribeFragment.refreshData().
                        showEmptyView(mEmptyClickListener);
                        break;
                }
            }
        } else if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)) {
            switch (resultCode) {
                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    // 刷新数据
                    showProgressLayout();
                    mDescribeFragment.refreshData();
                    break;
                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    ToastUtils.showLongToast(this, this.getResources().getString(R.string.pay_failed));
                    break;
            }
        } else if (Const.NOTIFY_ACTION.ACTION_REPLAY_INFO.equals(action)) {
            // A stopped activity skips the result, so the replay screen is not opened while this
            // page is not visible.
            if (!isActivityStop) {
                long number = bundle.getLong("number");
                if (mNumber == number) {
                    // Closes the dialog that onItemClick opened before requesting replay info.
                    dismissProgressDialog();
                    if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                        long id = bundle.getLong("id");
                        // Passes every catalog section that supports playback, while the id of the
                        // tapped section is passed on its own.
                        ArrayList<LiveSection> replayList = ((LiveSectionAdapter) mCatalogFragment
                                .getAdapter()).getReplayList();// 回放相关数据
                        ActivityJumper.intoReplay(LiveCourseDetailActivity.this, mNumber, id, replayList);
                    } else if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                        String message = bundle.getString("message");
                        ToastUtils.showShortToast(this, message);
                    }
                }
            }
        } else if (Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE.equals(action) ||
                Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE.equals(action)) {
            // Refetches only when the change concerns this live course, but the toast is shown for
            // every favourite broadcast.
            if (FavouriteManager.FavouriteCourseType.Live.name().equals(bundle.getString("name"))
                    && String.valueOf(mNumber).equals(bundle.getString("number"))) {
                // 刷新数据
                CourseManager.getInstance().fetchLiveCourseDetail(mNumber);
            }
            ToastUtils.showShortToast(this, bundle.getString("message"));
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        LiveSection section = (LiveSection) item;
        // Sections without playback ignore the tap; the request's result returns as
        // ACTION_REPLAY_INFO.
        if (section.supportPlayback) {
            showProgressDialog(true);
            CourseManager.getInstance().fetchReplayInfo(mNumber, section.id);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_course_detail_btn:
                if (mCourseDetailResult != null) {
                    ButtonModel btnModel = mCourseDetailResult.button;
                    if (btnModel != null) {
                        // A non-empty scheme is dispatched through ActionUtil; otherwise a
                        // non-empty toast is shown; with neither, the tap does nothing.
                        if (!TextUtils.isEmpty(btnModel.scheme)) {
                            ActionUtil.sendToTarget(LiveCourseDetailActivity.this, btnModel.scheme);
                            if (btnModel.enterable) {// 如果支付后可以进入到学习页
                                int liveCourseType = 2;
                                // Records this course for the study page with type 2 and the
                                // button's serial number.
                                CourseManager.getInstance().setStudyCourse(String.valueOf(mNumber),
                                        liveCourseType,
                                        btnModel.serialNumber);
                            }
                        } else if (!TextUtils.isEmpty(btnModel.toast)) {
                            ToastUtils.showShortToast(this, btnModel.toast);
                        }
                    }
                }
                break;
        }
    }

    private boolean isInstructionShowing = false;

    @Override
    public void onBackPressed() {
        // The first back press clicks the guide overlay, which removes it; only a later back press
        // leaves the page.
        if (isInstructionShowing) {
            isInstructionShowing = false;
            if (flInstructionContainer != null) {
                flInstructionContainer.performClick();// 移除引导层
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private FrameLayout flInstructionContainer;

    /**
     * Covers the screen with a translucent layer holding a guide image at the top right, added to
     * the FrameLayout parent of rootView. Nothing is added if rootView is null or its parent is
     * another kind of view. A tap anywhere on the layer removes it.
     */
    public void addInstruction() {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) parent;
                flInstructionContainer = new FrameLayout(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                flInstructionContainer.setLayoutParams(params);
                flInstructionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_30));
                ImageView guideImage = new ImageView(this);
                FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpImg.gravity = Gravity.TOP | Gravity.RIGHT;
                // Margins are given in dp and converted to pixels for the screen density.
                lpImg.topMargin = DipPixUtil.dip2px(LiveCourseDetailActivity.this, 6);
                lpImg.rightMargin = DipPixUtil.dip2px(LiveCourseDetailActivity.this, 10);
                guideImage.setLayoutParams(lpImg);
                guideImage.setImageResource(R.drawable.img_guide_class);
                flInstructionContainer.addView(guideImage);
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

    // 顶部悬挂tab的透明度处理随着scrollview的scrollY变化
    private CallbackScrollView.Callbacks mCallback = new CallbackScrollView.Callbacks() {

        // Limits visibility changes to the moments scrollY crosses mFlagHeight, instead of every
        // scroll event.
        boolean isTopTabShown;// 顶部悬挂的tab的状态改变标识位

        @Override
        public void onScrollChanged(int scrollY) {
            //控制顶部悬挂的tab的显示和隐藏
            if (scrollY > mFlagHeight && !isTopTabShown) {
                isTopTabShown = true;
                mTopTabLayout.setVisibility(View.VISIBLE);
                mTopLine.setVisibility(View.VISIBLE);
            } else if (scrollY <= mFlagHeight && isTopTabShown) {
                isTopTabShown = false;
                mTopTabLayout.setVisibility(View.INVISIBLE);
                mTopLine.setVisibility(View.INVISIBLE);
            }
            // With a scale of 0.563, scrollY 200 gives alpha 112 and scrollY 600 gives 337,
            // clamped to 255; a negative scrollY gives a negative alpha, which is skipped.
            int alpha = ((int) (scrollY * mAlphaScale));
            if (alpha >= 0) {
                if (alpha > 255) {
                    alpha = 255;
                }
                mTitleBar.setIconAlpha(alpha);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent() {

        }
    };

    //无数据时点击重新加载
    private View.OnClickListener mEmptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reloads the detail through the description fragment.
            mDescribeFragment.refreshData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BjAudioPlayerClickListener.isPlaying && BjAudioPlayerClickListener.bjAudioPlayCallBackListener != null) {
            BjAudioPlayerClickListener.bjAudioPlayCallBackListener.stopPlayAudio();
        }
    }

    /**
     * Pages one cover image per URL. Each page is a freshly inflated view added in instantiateItem
     * and removed in destroyItem.
     */
    class CourseDetailCoverAdapter extends PagerAdapter {
        String[] data;

        public int getCount() {
            // Zero pages until setData receives a non-null array.
            return data == null ? 0 : data.length;
        }

        public String getItem(int position) {
            return data[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view is its own key, because instantiateItem returns the view.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_course_detail_cover_item, null);
            ((ResourceImageView) view).setImageUrl(getItem(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        /**
         * Copies the array element by element, so later writes to the caller's array do not change
         * the pages; a null array keeps the previous covers.
         */
        void setData(String[] data) {
            if (data != null) {
                this.data = new String[data.length];
                for (int i = 0; i < this.data.length; i++) {
                    this.data[i] = data[i];
                }
                notifyDataSetChanged();
            }
        }
    }

}
