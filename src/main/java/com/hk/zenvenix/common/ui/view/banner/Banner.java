/*
 * Runs an image carousel that loops forever and advances on its own, on top of a ViewPager. The
 * adapter data carries a copy of the last item at the front and a copy of the first item at the
 * end. Banner keeps the real item count, and start() puts the pager on the first real page. A
 * main-thread Runnable then steps one page per delay. When the pager settles on a copy, it jumps
 * without animation to the matching real page, and onPageSelected maps pager positions back to
 * indicator slots. setAdapter must run after the adapter has data, and start() after setAdapter.
 */
package com.hk.zenvenix.common.ui.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.hk.zenvenix.common.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class Banner extends ConstraintLayout implements ViewPager.OnPageChangeListener {

    private BannerViewPager mViewPager;
    private int delayTime;
    private boolean isAutoPlay;
    /**
     * Pager position the auto-play task last targeted. Position 1 is the first real item because
     * position 0 holds the copy of the last one.
     */
    private int mCurrentItem = 1;
    /**
     * Number of real items, not counting the two wrap-around copies. It stays 0 until setAdapter
     * runs, which keeps auto-play and indicators off.
     */
    private int count;
    private Runnable mTask;
    private Handler mHandler;

    public BannerIndicatorAdapter mIndicatorAdapter;
    private LinearLayout mIndicatorContainer;
    private boolean isIndicatorVisible;
    private List<BannerIndicatorViewHolder> mIndicators;

    /**
     * Indicator slot that is currently selected, so onPageSelected can deselect it before
     * selecting the new one.
     */
    private int mLastPosition;
    /**
     * Applied only when start() first builds the indicator container; later changes are not
     * reapplied.
     */
    private int mMarginBottom;
    private BaseBannerPagerAdapter mPagerAdapter;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        isAutoPlay = true;
        count = 0;
        delayTime = 3000;
        isIndicatorVisible = false;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        // banner_mode defaults to 0 when it is not set in XML.
        int mode = typedArray.getInteger(R.styleable.Banner_banner_mode, 0);
        typedArray.recycle();
        View rootView;
        if (mode == 0) {
            this.setClipChildren(true);
            rootView = LayoutInflater.from(context).inflate(R.layout.common_view_normal_banner, this, true);
        } else {
            // Any non-zero mode turns clipping off so neighbouring pages can show beside the
            // current one, and it adds the vertical-scale transformer.
            this.setClipChildren(false);
            rootView = LayoutInflater.from(context).inflate(R.layout.common_view_clip_banner, this, true);
        }

        mViewPager = rootView.findViewById(R.id.banner_viewPager);
        mViewPager.addOnPageChangeListener(this);
        // Keeps up to four pages on each side alive, so the wrap-around copies and their
        // neighbours stay laid out during the silent jumps.
        mViewPager.setOffscreenPageLimit(4);
        if (mode != 0) {
            mViewPager.setPageTransformer(false, new ScaleYTransformer());
        }
        mHandler = new Handler(Looper.getMainLooper());
        // With count 3 (positions 0–4), the task targets 4 when it runs from 3. Instead it jumps
        // without animation to 0, the copy of the last item that looks the same, and reposts at
        // once so the next run animates from 0 to 1. In every other case it animates one page and
        // waits delayTime.
        mTask = new Runnable() {
            @Override
            public void run() {
                // There is nothing to cycle with a single item or before an adapter is set.
                if (mPagerAdapter != null && count > 1) {
                    mCurrentItem = mViewPager.getCurrentItem() + 1;
                    if (mCurrentItem == count + 1) {
                        mViewPager.setCurrentItem(0, false);
                        mHandler.post(this);
                    } else {
                        mViewPager.setCurrentItem(mCurrentItem, true);
                        mHandler.postDelayed(this, delayTime);
                    }
                }
            }
        };
    }

    public Banner setIndicatorVisible(boolean indicatorVisible) {
        this.isIndicatorVisible = indicatorVisible;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int time) {
        this.delayTime = time;
        return this;
    }

    public Banner setIndicatorAdapter(BannerIndicatorAdapter adapter) {
        this.mIndicatorAdapter = adapter;
        return this;
    }

    public Banner setAdapter(BaseBannerPagerAdapter adapter) {
        this.mPagerAdapter = adapter;
        // A padded list of 2 real items has size 4 and gives count 2. A single item is left
        // unpadded, so a size of 1 or 0 is used as it is.
        if (adapter.getCount() > 2) { // 首尾添加了元素，所以要减掉
            count = adapter.getCount() - 2;
        } else {
            count = adapter.getCount();
        }
        mViewPager.setAdapter(this.mPagerAdapter);
        return this;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    public Banner setIndicatorBottomMargin(int margin) {
        this.mMarginBottom = margin;
        return this;
    }

    /**
     * 开始轮播
     */
    public void start() {
        // Indicators are built only for more than one item, and they require an indicator adapter.
        if (isIndicatorVisible && count > 1) {
            if (mIndicatorAdapter == null) {
                throw new IllegalStateException("when set isIndicatorVisible mIndicatorAdapter must not be null!");
            }
            // The container is created once and constrained to the banner's bottom centre. Later
            // calls reuse it.
            if (mIndicatorContainer == null) {
                mIndicatorContainer = new LinearLayout(getContext());
                mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams layoutParams = new LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.startToStart = getId();
                layoutParams.endToEnd = getId();
                layoutParams.bottomToBottom = getId();
                layoutParams.bottomMargin = mMarginBottom;
                this.addView(mIndicatorContainer, layoutParams);
                mIndicators = new ArrayList<>();
            }
            // Indicators are rebuilt on every call so their number follows the current count. The
            // first one is selected to match pager position 1.
            mIndicators.clear();
            mIndicatorContainer.removeAllViews();
            for (int i = 0; i < count; i++) {
                BannerIndicatorViewHolder indicatorViewHolder = mIndicatorAdapter.onCreateViewHolder(mIndicatorContainer);
                View view = indicatorViewHolder.getView();
                mIndicators.add(indicatorViewHolder);
                mIndicatorContainer.addView(view);
                if (i == 0) {
                    indicatorViewHolder.select();
                } else {
                    indicatorViewHolder.unSelect();
                }
                mLastPosition = 0;
            }
        } else {
            // Clearing the flag keeps onPageSelected from reading holders that were never created.
            // setIndicatorVisible must be called again to turn it back on.
            isIndicatorVisible = false;
        }

        // With one item the pager sits at 0 and no loop runs. Otherwise it starts on position 1,
        // the first real item.
        if (count <= 1) {
            mViewPager.setCurrentItem(0, false);
        } else {
            mViewPager.setCurrentItem(1, false);
            if (isAutoPlay) {
                // Removing first keeps repeated start() calls from stacking several tasks that
                // would each advance the page.
                mHandler.removeCallbacks(mTask);
                mHandler.postDelayed(mTask, delayTime);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play pauses while a finger is down and resumes with a full delay on release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isAutoPlay) {
                    mHandler.postDelayed(mTask, delayTime);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps pager positions to slots. With count 3, position 0 selects slot 2, position 4
        // selects slot 0, and position 2 selects slot 1.
        if (isIndicatorVisible) {
            mIndicators.get(mLastPosition).unSelect();
            if (position == 0) {    // 向左边跳转
                mIndicators.get(count - 1).select();
                mLastPosition = count - 1;
            } else if (position == (count + 1)) {   //向右边跳转
                mIndicators.get(0).select();
                mLastPosition = 0;
            } else {    // 正常滚动
                mIndicators.get(position - 1).select();
                mLastPosition = position - 1;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump off a copy waits for the idle state, so it happens after the scroll animation
        // ends. With count 3, settling on 0 moves to 3 and settling on 4 moves to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentItem = mViewPager.getCurrentItem();
            if (mCurrentItem == 0) {
                mViewPager.setCurrentItem(count, false); // 第一页调到最后一页
            } else if (mCurrentItem == (count + 1)) {
                mViewPager.setCurrentItem(1, false);     // 最后一页跳到第一页
            }
        }
    }

    /**
     * Auto-play stays stopped until start() reschedules the task, or a touch release does so while
     * auto-play is on.
     */
    public void pause() {
        mHandler.removeCallbacks(mTask);
    }
}
