/*
 * Wraps a RecyclerView and an empty view in a SmartRefreshLayout that has a custom refresh header
 * and a classic load-more footer. The constructor reads the column count and manager type from XML
 * before initView runs, because initView uses them to choose a linear or grid layout manager. Both
 * views live in one inflated content layout, and showList or showEmpty makes only the chosen child
 * visible and sets the others to GONE. dispatchTouchEvent can swallow all touches or only moves,
 * and it catches exceptions thrown during normal dispatch, reporting the first one. Empty-view
 * setters only act when the current empty view is a PlaceholderView.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.custom.ReportState;
import com.hk.zenvenix.common.manager.WrapContentLinearLayoutManager;
import com.hk.zenvenix.common.manager.WrapGridLayoutManager;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.tencent.bugly.crashreport.CrashReport;

public class RefreshRecyclerView extends SmartRefreshLayout {
    private RecyclerView recyclerView;      // 列表
    private View emptyView;                 // 空布局
    private ViewGroup contentLayout;        // 内容页
    /**
     * Defaults to Linear, used when the view is created in code or the XML gives no attributes.
     */
    private LayoutManager layoutManager = LayoutManager.Linear;

    private RefreshHeader header;
    private RefreshFooter footer;

    /**
     * When true, dispatchTouchEvent consumes every event, so neither the refresh gestures nor the
     * list receive touches.
     */
    private boolean mDisallowTouch;
    /**
     * When true, only ACTION_MOVE events are consumed, so down and up events still reach the
     * children.
     */
    private boolean mDisallowMove;
    private int column;

    /**
     * Applied to the layout manager when initView creates it; setPredictiveAnimations updates both
     * this field and the live manager.
     */
    private boolean mPredictiveAnimations = true;

    /**
     * Moves from TRY_NONE to TRY_ALREADY on the first dispatch and to CATCH_ALREADY on the first
     * caught exception, so each report happens at most once per instance.
     */
    private ReportState reportTry = ReportState.TRY_NONE;
    private static final String REPORT_EXCEPTION_TYPE = "RefreshRvDispatch";

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshRecyclerView);
            if (typedArray != null) {
                // Column count defaults to 4 and is only used by the grid manager. Manager value 0
                // or absent means Linear, and any other value means Grid.
                column = typedArray.getInt(R.styleable.RefreshRecyclerView_column, 4);
                int manager = typedArray.getInt(R.styleable.RefreshRecyclerView_manager, 0);
                typedArray.recycle();
                layoutManager = manager == 0 ? LayoutManager.Linear : LayoutManager.Grid;
            }
        }
        // Must run after the attributes are read, since initView branches on layoutManager and
        // column.
        init();
    }

    private void init() {
        initView();
    }

    /**
     * Read when the header changes state rather than passed to it, so a listener set after
     * construction is still called.
     */
    private IndexRefreshHeader.OnStateChangedListener mOnStateChangedListener;

    private void initView() {
        header = new IndexRefreshHeader(getContext());
        ((IndexRefreshHeader) header).setOnStateChangedListener(new IndexRefreshHeader.OnStateChangedListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (mOnStateChangedListener!=null){
                    mOnStateChangedListener.onStateChanged(refreshLayout,oldState,newState);
                }
            }
        });
        footer = new ClassicsFooter(getContext());
        ((InternalClassics) footer).setProgressResource(R.drawable.common_ic_load_more_loading);
        ((InternalClassics) footer).setSpinnerStyle(SpinnerStyle.FixedBehind);
        ((InternalClassics) footer).setDrawableProgressSize(16);
        ((InternalClassics) footer).setDrawableMarginRight(8);

        setRefreshHeader(header);
        setRefreshFooter(footer);

        // Inflated with no parent, then added with -1, -1, which is MATCH_PARENT in both
        // directions, so the content fills this layout.
        contentLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.common_view_refresh_recycler_content, null);
        addView(contentLayout, -1, -1);

        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.layout_refresh_recycler_content_list);
        // With Grid, the column value from XML sets the span count, for example 4 items per row
        // with the default.
        if (layoutManager == LayoutManager.Grid) {
            WrapGridLayoutManager linear = new WrapGridLayoutManager(getContext(), column);
            linear.setPredictiveAnimations(mPredictiveAnimations);
            recyclerView.setLayoutManager(linear);
        } else {
            WrapContentLinearLayoutManager linearLayout = new WrapContentLinearLayoutManager(getContext());
            linearLayout.setPredictiveAnimations(mPredictiveAnimations);
            recyclerView.setLayoutManager(linearLayout);
        }
        emptyView = contentLayout.findViewById(R.id.layout_refresh_recycler_content_empty);
    }

    private void showContentView(View target) {
        int size = contentLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = contentLayout.getChildAt(i);
            // A target that is not a child of contentLayout leaves every child GONE.
            ViewUtil.setVisibility(view, view.equals(target) ? View.VISIBLE : View.GONE);
        }
    }

    /* ---------- 接口相关 ---------- */

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener scrollListener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }

    public void clearOnScrollListener() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event as handled without passing it on.
        if (mDisallowTouch) {
            return true;
        }
        if (ev.getAction()==MotionEvent.ACTION_MOVE && mDisallowMove) {
            return true;
        }
        try {
            // The first dispatch reports true under REPORT_EXCEPTION_TYPE, and later dispatches
            // skip this because the state is no longer TRY_NONE.
            if (reportTry == null || reportTry == ReportState.TRY_NONE) {
                HubbleUtil.reportTryException(true, REPORT_EXCEPTION_TYPE);
                reportTry = ReportState.TRY_ALREADY;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Only the first exception is reported and posted to CrashReport. Later ones are
            // swallowed silently, but the event is still marked as handled.
            if (reportTry == ReportState.TRY_ALREADY) {
                HubbleUtil.reportTryException(false, REPORT_EXCEPTION_TYPE);
                reportTry = ReportState.CATCH_ALREADY;
                CrashReport.postCatchedException(new HKCustomException(e));
            }
            return true;
        }
    }

    public RefreshFooter getFooter() {
        return footer;
    }

    public RefreshHeader getHeader() {
        return header;
    }

    public RecyclerView getRecycler() {
        return recyclerView;
    }

    @Override
    public RefreshState getState() {
        // mState is the state field kept by SmartRefreshLayout.
        return mState;
    }

    public boolean isRefreshing() {
        // True only in Refreshing itself, not in transitional states such as a pull or release.
        return mState == RefreshState.Refreshing;
    }

    public void removeOnScrollListener(@NonNull RecyclerView.OnScrollListener scrollListener) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    public void removeRecyclerViees() {
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
    }

    /**
     * A plain list: no pull-to-refresh header and no load-more footer.
     */
    public void closeHeaderOrFooter() {
        setEnableRefresh(false);
        setEnableLoadMore(false);
    }

    public void scrollToTop() {
        // Jumps to the first item without a smooth scroll.
        getRecycler().scrollToPosition(0);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setDisallowMove(boolean disallowMove) {
        this.mDisallowMove = disallowMove;
    }

    public void setDisallowTouch(boolean disallow){
        mDisallowTouch = disallow;
    }
    public void setEmptyImg(@DrawableRes int res) {
        if (emptyView != null && emptyView instanceof PlaceholderView) {
            ((PlaceholderView) emptyView).setImg(res);
        }
    }

    public void setEmptyTip(@StringRes int res) {
        if (emptyView != null && emptyView instanceof PlaceholderView) {
            ((PlaceholderView) emptyView).setTip(res);
        }
    }

    public void setEmptyTip(String tip) {
        if (emptyView != null && emptyView instanceof PlaceholderView) {
            ((PlaceholderView) emptyView).setTip(tip);
        }
    }

    public void setEmptyView(View view) {
        setEmptyView(view, null);
    }

    public void setEmptyView(View view, FrameLayout.LayoutParams layoutParams) {
        // The old empty view is removed before the new one is added, so contentLayout never holds
        // two of them.
        if (emptyView != null && contentLayout != null) {
            contentLayout.removeView(emptyView);
        }

        if (contentLayout != null) {
            emptyView = view;
            if (emptyView != null) {
                // The new empty view starts hidden until showEmpty is called. With no params,
                // addView uses contentLayout's default layout params.
                emptyView.setVisibility(GONE);
            }
            if (layoutParams == null) {
                contentLayout.addView(emptyView);
            } else {
                contentLayout.addView(emptyView, layoutParams);
            }
        }
    }

    public void setFooter(RefreshFooter footer) {
        // Null is ignored, so the current footer stays installed; setHeader works the same way.
        if (footer != null) {
            this.footer = footer;
            setRefreshFooter(footer);
        }
    }

    public void setHeader(RefreshHeader header) {
        if (header != null) {
            this.header = header;
            setRefreshHeader(header);
        }
    }

    public void setOnEmptyClickListener(OnClickListener click) {
        if (emptyView != null && emptyView instanceof PlaceholderView) {
            ((PlaceholderView) emptyView).setOnPlaceholderClickListener(click);
        }
    }

    public void setOnStateChangedListener(IndexRefreshHeader.OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void setPredictiveAnimations(boolean should) {
        mPredictiveAnimations = should;
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
        if (layoutManager1 == null) return;
        // Only the two wrapping manager types are updated. Any other manager keeps its own
        // setting, though the field still records the value.
        if (layoutManager1 instanceof WrapContentLinearLayoutManager) {
            ((WrapContentLinearLayoutManager) layoutManager1).setPredictiveAnimations(should);
        }
        if (layoutManager1 instanceof WrapGridLayoutManager) {
            ((WrapGridLayoutManager) layoutManager1).setPredictiveAnimations(should);
        }
    }

    public void setSupportChangeAnimations(boolean should) {
        // Turning this off stops RecyclerView's cross-fade when an item is changed in place.
        if (recyclerView != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(should);
        }
    }

    public void showEmpty() {
        showContentView(emptyView);
    }

    public void showList() {
        showContentView(recyclerView);
    }

    private enum LayoutManager {
        Linear, Grid
    }
}
