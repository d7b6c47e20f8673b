/*
 * A banner built in code: a CBLoopViewPager filling the frame and a row of dot images at its
 * bottom centre. setPages swaps in a new CBPageAdapter and rebuilds the dots, and every page
 * selection repaints them from the pager's real item. Auto-turning is a Runnable posted on this
 * view that moves one page ahead and reposts itself while turning is true; stopTurning and touches
 * remove it.
 */
package com.valravia.student.ui.viewsupport.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valravia.student.ui.viewsupport.convenientbanner.transforms.ABaseTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.CubeInTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.CubeOutTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.FlipVerticalTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.RotateDownTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.RotateUpTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.StackTransformer;
import com.valravia.student.ui.viewsupport.convenientbanner.transforms.ZoomInTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages that turns by itself every few seconds (startTurning) and shows a row of dots,
 * the shown page's dot in the selected image. A touch holds the turning until it ends.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** How the pages move as they turn. */
    public enum Transformer {
        /**
         * Carries no class, so choosing it clears any page transformer.
         */
        DefaultTransformer(null),
        CubeInTransformer(CubeInTransformer.class),
        CubeOutTransformer(CubeOutTransformer.class),
        FlipVerticalTransformer(FlipVerticalTransformer.class),
        RotateDownTransformer(RotateDownTransformer.class),
        RotateUpTransformer(RotateUpTransformer.class),
        StackTransformer(StackTransformer.class),
        ZoomInTransformer(ZoomInTransformer.class);

        /**
         * Built by reflection in setPageTransformer, so the class needs a no-argument constructor
         * that newInstance can reach.
         */
        private final Class<? extends ABaseTransformer> transformerClass;

        Transformer(Class<? extends ABaseTransformer> transformerClass) {
            this.transformerClass = transformerClass;
        }
    }

    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Kept so setPages can rebuild the dots for a new list; while null, no dot images are set.
     */
    private int[] indicatorIds;
    private CBPageAdapter<T> pageAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private View.OnTouchListener onPageTouchListener;
    private long autoTurningTime;
    /**
     * True from startTurning until stopTurning; touches pause the posted task but leave this flag
     * set.
     */
    private boolean turning;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // getCount() above 1 means more than one real item, since a single item has no
            // repeats; with one or none, the task stops reposting itself.
            if (turning && pageAdapter != null && pageAdapter.getCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 8 dp turned into pixels by the screen density, e.g. 16 px at density 2.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorContainer, params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Dots are repainted before the outside listener hears of the new page.
                updateIndicators();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
        pageAdapter = new CBPageAdapter<T>(holderCreator, datas);
        // CBLoopViewPager.setAdapter also jumps to the middle of the repeats when there is more
        // than one item.
        viewPager.setAdapter(pageAdapter);
        if (indicatorIds != null) {
            // Rebuilds the dots for the new list when images were set earlier, so setPageIndicator
            // may be called before setPages.
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** The dots' images: page_indicatorId[0] for the other pages, [1] for the shown one. */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        indicatorIds = page_indicatorId;
        indicatorContainer.removeAllViews();
        indicators.clear();
        // Uses the real item count, not the repeated page count, so there is one dot per item, and
        // none before setPages.
        int count = pageAdapter == null ? 0 : pageAdapter.getRealCount();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(margin, 0, margin, 0);
            indicators.add(dot);
            indicatorContainer.addView(dot);
        }
        updateIndicators();
        return this;
    }

    private void updateIndicators() {
        if (indicatorIds == null || pageAdapter == null) {
            return;
        }
        int current = viewPager.getRealItem();
        for (int i = 0; i < indicators.size(); i++) {
            // The array must hold at least two entries, since both [0] and [1] are read.
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        ABaseTransformer pageTransformer = null;
        if (transformer.transformerClass != null) {
            try {
                pageTransformer = transformer.transformerClass.newInstance();
            } catch (Exception e) {
                // If the class cannot be built, the error is printed and the transformer stays
                // null, as with DefaultTransformer.
                e.printStackTrace();
            }
        }
        // true asks ViewPager to draw pages in reverse order; a null transformer removes any
        // earlier one.
        viewPager.setPageTransformer(true, pageTransformer);
        return this;
    }

    public void setIndicatorVisable(boolean visible) {
        indicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** False keeps the user's finger from turning the pages (they still turn by themselves). */
    public void setManualPageable(boolean manualPageable) {
        viewPager.setCanScroll(manualPageable);
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setPageTouchListener(View.OnTouchListener listener) {
        onPageTouchListener = listener;
    }

    /** Turns to the next page every autoTurningTime milliseconds. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            // Removing the pending task first keeps two chains of posts from running at once,
            // which would turn the pages twice as often.
            stopTurning();
        }
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        // Clearing the flag matters as well as removing the post: a run already under way checks
        // it before posting again.
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onPageTouchListener != null) {
            // The listener's return value is ignored; it only watches, and every event still goes
            // on to the pager.
            onPageTouchListener.onTouch(this, ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (turning) {
                // While a finger is down no turn is queued, so the banner holds still during a
                // drag.
                removeCallbacks(adSwitchTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (turning) {
                removeCallbacks(adSwitchTask);
                // Release or cancel restarts the full delay, so the next automatic turn comes
                // autoTurningTime after the finger lifts.
                postDelayed(adSwitchTask, autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
