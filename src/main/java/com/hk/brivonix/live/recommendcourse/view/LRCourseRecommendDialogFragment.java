/*
 * A dialog that shows recommended courses as ViewPager pages, one RecommendCourseView per model,
 * with a row of dots under them that marks the current page. init binds the views and builds the
 * adapter over recommendCourseViews. setData and updateView rebuild that list, notify the adapter
 * and redraw the dots, so both need init to have run first. A page change moves the selected dot
 * using indicatorPosition. On dismiss, the dialog calls the optional listener and then cancels the
 * countdown on each page. It also holds a statistics map and passes itself to every page as that
 * map's IStatistics source.
 */
package com.hk.brivonix.live.recommendcourse.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.recommendcourse.adapter.RecommendCoursePagerAdapter;
import com.hk.brivonix.study.model.RecommendCourseModel;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.zenvenix.common.util.DpPx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播 推荐课 view
 *
 */
public class LRCourseRecommendDialogFragment extends BaseDialogFragment implements IStatistics<HashMap<String, HashMap<String, String>>> {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * One dot per page, in page order, so index i is the dot for page i; initIndicator rebuilds it
     * whenever the pages change.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * The adapter is built with this list. setData and updateView clear and refill it, then call
     * notifyDataSetChanged so the pager picks up the new pages.
     */
    private List<RecommendCourseView> recommendCourseViews = new ArrayList<>();
    private RecommendCoursePagerAdapter adapter;
    /**
     * Index of the dot currently drawn as selected. onPageSelected uses it to know which dot to
     * turn back to unselected, and initIndicator resets it to 0.
     */
    private int indicatorPosition;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private HashMap<String, HashMap<String, String>> mStatistics;
    public static final String TAG = "LRCourseRecommendDialogFragment";

    public LRCourseRecommendDialogFragment() {
        setIsOverridePop(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_recommend_course;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        // With cancelable off, the back key and outside touches don't dismiss the dialog, so the
        // close icon is the way out.
        setCancelable(false);
        contentBackgroundColor(Color.TRANSPARENT);
        viewPager = contentView.findViewById(R.id.live_home_course_recommend_view_recommend_course);
        ImageView closeImageView = contentView.findViewById(R.id.live_home_course_recommend_view_recommend_course_close_icon);
        indicatorLayout = contentView.findViewById(R.id.live_home_course_recommend_view_indicator_layout);
        adapter = new RecommendCoursePagerAdapter(recommendCourseViews);
        viewPager.setAdapter(adapter);
        closeImageView.setOnClickListener(v -> {
            // The state-loss variant doesn't throw if the host's state has already been saved when
            // the icon is tapped.
            dismissAllowingStateLoss();
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HubbleStatisticsSDK.onEventV2(getContext(), "2", "4217510739077120", "");
                // Turns the previous dot back to unselected before selecting the new one. For
                // example, going from page 0 to page 2 shrinks dot 0 to 4x4 dp and widens dot 2 to
                // 8x4 dp.
                setIndicatorUnselected(indicatorViews.get(indicatorPosition));
                setIndicatorSelected(indicatorViews.get(position));
                indicatorPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside listener runs first; LiveRoomCourseRecommendView uses it to show the avatar
        // again.
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
        if (recommendCourseViews == null) return;
        // Stops every page's countdown once the dialog is gone.
        for (RecommendCourseView recommendCourseView : recommendCourseViews) {
            recommendCourseView.cancelCountDownUtil();
        }
    }

    /**
     * Builds one page per model, in list order. An empty list leaves no pages and no dots.
     */
    public void setData(List<RecommendCourseModel> recommendCourseModelList) {
        recommendCourseViews.clear();
        for (RecommendCourseModel recommendCourseModel : recommendCourseModelList) {
            RecommendCourseView recommendCourseView = new RecommendCourseView(getContext(), recommendCourseModel);
            recommendCourseView.setIStatistics(this);
            recommendCourseViews.add(recommendCourseView);
        }
        adapter.notifyDataSetChanged();
        // Runs after the adapter is notified, so the dots match the new page count.
        initIndicator();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * 初始化dialog展示动画
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.windowAnimations = R.style.DialogFragmentAnimScale;
    }

    private void initIndicator() {
        // Reset to 0 because dot 0 is the one drawn selected below.
        this.indicatorPosition = 0;
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        for (int i = 0; i < recommendCourseViews.size(); i++) {
            // For example, three models give one 8x4 dp selected dot followed by two 4x4 dp
            // unselected ones.
            if (i == 0) {
                ImageView imageView = new ImageView(getContext());
                setIndicatorSelected(imageView);
                indicatorLayout.addView(imageView);
                indicatorViews.add(imageView);
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            setIndicatorUnselected(imageView);
            indicatorLayout.addView(imageView);
            indicatorViews.add(imageView);
        }
        // 如果只有一个推荐课信息的话，不展示圆点
        if (recommendCourseViews.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setData, this first cancels the old pages' countdowns, then rebuilds the pages and
     * returns to the first one.
     */
    public void updateView(List<RecommendCourseModel> recommendCourseModelList) {
        if (recommendCourseViews.size() > 0) {
            for (RecommendCourseView recommendCourseView : recommendCourseViews) {
                recommendCourseView.cancelCountDownUtil();
            }
        }
        recommendCourseViews.clear();
        for (RecommendCourseModel recommendCourseModel : recommendCourseModelList) {
            RecommendCourseView recommendCourseView = new RecommendCourseView(getContext(), recommendCourseModel);
            recommendCourseView.setIStatistics(this);
            recommendCourseViews.add(recommendCourseView);
        }
        adapter.notifyDataSetChanged();
        // Returns the pager to page one so it agrees with initIndicator, which sets the selected
        // dot back to index 0.
        viewPager.setCurrentItem(0);
        initIndicator();
    }

    private void setIndicatorSelected(ImageView imageView) {
        // The selected dot is an 8 by 4 dp pill. Each call makes fresh layout params with the same
        // 6 dp right margin used for unselected dots, so the spacing between dots doesn't change.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpPx.dip2px(getContext(), 8.0F), DpPx.dip2px(getContext(), 4.0F));
        layoutParams.rightMargin = DpPx.dip2px(getContext(), 6.0F);
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_shape_r_t_0_ff6c00_r2));
        imageView.setLayoutParams(layoutParams);
    }

    private void setIndicatorUnselected(ImageView imageView) {
        // The unselected dot is a 4 dp square with the same 6 dp spacing.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpPx.dip2px(getContext(), 4.0F), DpPx.dip2px(getContext(), 4.0F));
        layoutParams.rightMargin = DpPx.dip2px(getContext(), 6.0F);
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_shape_r_0_cdcdcd_r0));
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void createStatistics(HashMap<String, HashMap<String, String>> statistics) {
        // Stored for pages that were given this fragment as their IStatistics source;
        // getStatistics returns it.
        this.mStatistics = statistics;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getStatistics() {
        return mStatistics;
    }
}
