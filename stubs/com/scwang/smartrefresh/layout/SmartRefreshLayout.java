// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh layout around one content view, with an optional header above it and footer
 * below it. Pulling the content down past the header's trigger point refreshes; pulling it up past
 * the footer's, or scrolling the content to its end, loads more. The offset of the content (the
 * "spinner") is positive while the header shows and negative while the footer shows.
 * <p>
 * Subclasses of the app read and write the protected state under the short names below, so the
 * state keeps those names.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** Touch slop. */
    protected int a;
    /** Current spinner offset of the content. */
    protected int b;
    /** Spinner when the present drag started. */
    protected int d;
    /** Duration of the spinner's spring back, ms. */
    protected int f = 300;
    /** Touch y from which the present drag counts. */
    protected float i;
    /** Last touch x. */
    protected float j;
    /** Last touch y. */
    protected float k;
    /** Whether a finger is dragging the spinner. */
    protected boolean n;
    /** Whether the content scrolls along while the spinner springs back after a finish. */
    protected boolean N = true;
    /** Interpolator of the spring back. */
    protected Interpolator y = new DecelerateInterpolator();
    /** Listener told when the header has finished; none is set by default. */
    protected OnMultiPurposeListener a0;
    /** Unconsumed nested scroll; nested scrolling is not taken over here, so it stays 0. */
    protected float c0;
    /** Whether a nested scroll drives the spinner; never so here. */
    protected boolean d0;
    /** Header. */
    protected RefreshInternal r0;
    /** Footer. */
    protected RefreshInternal s0;
    /** Content. */
    protected RefreshContent t0;
    /** Kernel handed to the header and footer. */
    protected RefreshKernel w0 = new Kernel();
    /** State. */
    protected RefreshState y0 = RefreshState.None;
    /** The same state, under its long name. */
    protected RefreshState mState = RefreshState.None;
    /** A state asked for while another one runs (a pending refresh). */
    protected RefreshState z0 = RefreshState.None;
    /** Running spring-back animator. */
    protected ValueAnimator J0;
    /** When the last refresh or load started. */
    protected long A0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mFooterNoMoreData;
    private int mHeaderHeight;
    private boolean mHeaderHeightSet;
    private int mFooterHeight;
    private int mHeaderInsetStart;
    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2f;
    private float mHeaderTriggerRate = 1f;
    private float mFooterTriggerRate = 1f;
    private RefreshInternal mInitializedHeader;
    private RefreshInternal mInitializedFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private float mDownX;
    private boolean mPullingDown;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes are handed only to ViewGroup, so srl-prefixed XML settings such as
        // srlEnableLoadMore change nothing here, unlike the library, which reads them into its
        // rates, heights and switches.
        super(context, attrs, defStyleAttr);
        a = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (100 * density);
        mFooterHeight = (int) (60 * density);
    }

    /* ---------- children ---------- */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof RefreshHeader && r0 == null) {
                r0 = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && s0 == null) {
                s0 = (RefreshFooter) child;
                if (!mManualLoadMore) {
                    mEnableLoadMore = true;
                }
            }
        }
        // Without a header child, none is made here, unlike the library, which adds a default
        // header when none is given.
        findContent();
    }

    private void findContent() {
        if (t0 != null && t0.getView().getParent() == this) {
            return;
        }
        t0 = null;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if ((r0 == null || child != r0.getView()) && (s0 == null || child != s0.getView())) {
                t0 = new Content(child);
                return;
            }
        }
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (r0 != null) {
            removeView(r0.getView());
        }
        r0 = header;
        addEdgeView(header.getView());
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (s0 != null) {
            removeView(s0.getView());
        }
        s0 = footer;
        addEdgeView(footer.getView());
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        if (mFooterNoMoreData) {
            footer.setNoMoreData(true);
        }
        return this;
    }

    /** Headers and footers go below the content in drawing order, so a fixed one stays behind it. */
    private void addEdgeView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, 0, params);
    }

    /* ---------- measure and layout ---------- */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        findContent();
        int contentHeight = 0;
        int contentWidth = 0;
        if (t0 != null) {
            View content = t0.getView();
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            contentHeight = content.getMeasuredHeight();
            contentWidth = content.getMeasuredWidth();
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (r0 != null && r0.getView().getParent() == this) {
            View header = r0.getView();
            header.measure(childWidthSpec, edgeHeightSpec(header, mHeaderHeightSet ? mHeaderHeight : 0));
            if (!mHeaderHeightSet && header.getMeasuredHeight() > 0) {
                mHeaderHeight = header.getMeasuredHeight();
            }
        }
        if (s0 != null && s0.getView().getParent() == this) {
            View footer = s0.getView();
            footer.measure(childWidthSpec, edgeHeightSpec(footer, 0));
            if (footer.getMeasuredHeight() > 0) {
                mFooterHeight = footer.getMeasuredHeight();
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private static int edgeHeightSpec(View view, int fixedHeight) {
        if (fixedHeight > 0) {
            return MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (t0 != null) {
            View content = t0.getView();
            MarginLayoutParams params = (MarginLayoutParams) content.getLayoutParams();
            int contentLeft = left + params.leftMargin;
            int contentTop = top + params.topMargin;
            content.layout(contentLeft, contentTop, contentLeft + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
            contentBottom = contentTop + content.getMeasuredHeight();
        }
        if (r0 != null && r0.getView().getParent() == this) {
            View header = r0.getView();
            int headerTop = top + mHeaderInsetStart;
            if (r0.getSpinnerStyle() == SpinnerStyle.Translate) {
                headerTop -= mHeaderHeight;
            }
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + header.getMeasuredHeight());
        }
        if (s0 != null && s0.getView().getParent() == this) {
            View footer = s0.getView();
            int footerTop = s0.getSpinnerStyle() == SpinnerStyle.Translate ? contentBottom : contentBottom - mFooterHeight;
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
        if (r0 != null && mInitializedHeader != r0) {
            mInitializedHeader = r0;
            r0.onInitialized(w0, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (s0 != null && mInitializedFooter != s0) {
            mInitializedFooter = s0;
            s0.onInitialized(w0, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Only size and margins are read from XML here, unlike the library's LayoutParams, which
         * also reads layout_srlSpinnerStyle and layout_srlBackgroundColor.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /* ---------- spinner ---------- */

    private void applySpinner() {
        if (t0 != null) {
            t0.getView().setTranslationY(b);
        }
        if (r0 != null && r0.getSpinnerStyle() == SpinnerStyle.Translate) {
            r0.getView().setTranslationY(Math.max(b, 0));
        }
        if (s0 != null && s0.getSpinnerStyle() == SpinnerStyle.Translate) {
            s0.getView().setTranslationY(Math.min(b, 0));
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        if (b == spinner) {
            return;
        }
        b = spinner;
        applySpinner();
        if (isDragging) {
            if (spinner > 0 && y0 != RefreshState.Refreshing) {
                a(spinner >= mHeaderHeight * mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (spinner < 0 && y0 != RefreshState.Loading) {
                a(-spinner >= mFooterHeight * mFooterTriggerRate ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        if (spinner >= 0 && r0 != null) {
            r0.onMoving(isDragging, spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (spinner <= 0 && s0 != null) {
            s0.onMoving(isDragging, -spinner * 1f / mFooterHeight, -spinner, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
    }

    /**
     * Animates the spinner to endSpinner; on arrival at 0 a passing state goes back to None.
     *
     * @return the animator, or null when the spinner is already there
     */
    protected ValueAnimator a(int endSpinner, int startDelay, Interpolator interpolator, int duration) {
        if (J0 != null) {
            J0.cancel();
            J0 = null;
        }
        if (b == endSpinner) {
            return null;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(b, endSpinner);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (J0 == animator) {
                    J0 = null;
                    if (b == 0) {
                        settleToNone();
                    }
                }
            }
        });
        J0 = animator;
        animator.start();
        return animator;
    }

    private void springBack() {
        if (a(0, 0, y, f) == null) {
            settleToNone();
        }
    }

    private void settleToNone() {
        if (y0 != RefreshState.None && y0 != RefreshState.Refreshing && y0 != RefreshState.Loading) {
            a(RefreshState.None);
        }
    }

    /** Moves to a new state and tells the header and footer. */
    protected void a(RefreshState state) {
        RefreshState old = y0;
        if (old == state) {
            return;
        }
        y0 = state;
        mState = state;
        if (r0 != null) {
            r0.onStateChanged(this, old, state);
        }
        if (s0 != null) {
            s0.onStateChanged(this, old, state);
        }
        if (state == RefreshState.None && z0 == RefreshState.Refreshing) {
            z0 = RefreshState.None;
            autoRefresh();
        }
    }

    /* ---------- touch ---------- */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                j = ev.getX();
                k = ev.getY();
                mDownX = j;
                i = k;
                d = b;
                n = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - i;
                j = ev.getX();
                k = ev.getY();
                if (!n && Math.abs(dy) > a && Math.abs(dy) > Math.abs(dx)) {
                    if (b != 0 || (dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
                        n = true;
                        i = k + (dy > 0 ? -a : a);
                        d = b;
                        mPullingDown = b > 0 || (b == 0 && dy > 0);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (n) {
                    // The offset follows the finger linearly at mDragRate and is cut off at the
                    // max drag, unlike the library, which slows the pull more and more once it
                    // passes the header height.
                    int spinner = d + (int) ((k - i) * mDragRate);
                    if (mPullingDown) {
                        spinner = Math.max(0, Math.min(spinner, (int) (mHeaderHeight * mHeaderMaxDragRate)));
                    } else {
                        spinner = Math.min(0, Math.max(spinner, -(int) (mFooterHeight * mFooterMaxDragRate)));
                    }
                    moveSpinner(spinner, true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (n) {
                    n = false;
                    onReleased();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onReleased() {
        if (y0 == RefreshState.ReleaseToRefresh) {
            setStateRefreshing(true);
        } else if (y0 == RefreshState.ReleaseToLoad) {
            setStateLoading(true);
        } else if (y0 == RefreshState.Refreshing) {
            a(mHeaderHeight, 0, y, f);
        } else if (y0 == RefreshState.Loading) {
            a(-mFooterHeight, 0, y, f);
        } else {
            springBack();
        }
    }

    private boolean canPullDown() {
        View target = t0 == null ? null : scrollTarget(t0.getView());
        return mEnableRefresh && y0 == RefreshState.None && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = t0 == null ? null : scrollTarget(t0.getView());
        return mEnableLoadMore && y0 == RefreshState.None && (target == null || !target.canScrollVertically(1));
    }

    /** The first shown scrolling view in the content, breadth first. */
    private static View scrollTarget(View view) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(view);
        while (!queue.isEmpty()) {
            View current = queue.poll();
            if (current.getVisibility() != VISIBLE) {
                continue;
            }
            if (current instanceof RecyclerView || current instanceof AbsListView || current instanceof ScrollView
                    || current instanceof NestedScrollView || current instanceof WebView) {
                return current;
            }
            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                for (int index = 0; index < group.getChildCount(); index++) {
                    queue.add(group.getChildAt(index));
                }
            }
        }
        return null;
    }

    /* ---------- refresh and load more ---------- */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** Content scrolled to its end loads more by itself. */
    private void onContentScrolled() {
        if (!mEnableLoadMore || mFooterNoMoreData || y0 != RefreshState.None || t0 == null || n) {
            return;
        }
        View target = scrollTarget(t0.getView());
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            setStateLoading(true);
        }
    }

    /** Shows the header and starts a refresh; notify says whether the listener hears of it. */
    protected void setStateRefreshing(boolean notify) {
        a(RefreshState.RefreshReleased);
        A0 = System.currentTimeMillis();
        a(RefreshState.Refreshing);
        a(mHeaderHeight, 0, y, f);
        if (r0 != null) {
            r0.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            r0.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /** Shows the footer and starts loading more; notify says whether the listener hears of it. */
    protected void setStateLoading(boolean notify) {
        a(RefreshState.LoadReleased);
        A0 = System.currentTimeMillis();
        a(RefreshState.Loading);
        a(-mFooterHeight, 0, y, f);
        if (s0 != null) {
            s0.onReleased(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            s0.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        if (notify && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Starts a refresh as if pulled; one asked for during another state waits for it to end. */
    public boolean autoRefresh() {
        if (!mEnableRefresh) {
            return false;
        }
        if (y0 != RefreshState.None) {
            z0 = RefreshState.Refreshing;
            return false;
        }
        setStateRefreshing(true);
        return true;
    }

    /** Each refresh or load stays shown at least this long. */
    private int remainingShowTime() {
        return Math.max(0, 300 - (int) (System.currentTimeMillis() - A0));
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(remainingShowTime());
    }

    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        mHandler.postDelayed(() -> {
            if (y0 == RefreshState.Refreshing) {
                a(RefreshState.RefreshFinish);
                int stay = 0;
                if (r0 != null) {
                    stay = r0.onFinish(this, success);
                    if (a0 != null && r0 instanceof RefreshHeader) {
                        a0.onHeaderFinish((RefreshHeader) r0, success);
                    }
                }
                mHandler.postDelayed(this::springBack, Math.max(stay, 0));
            } else if (y0 == RefreshState.None && z0 == RefreshState.Refreshing) {
                z0 = RefreshState.None;
            }
        }, Math.max(delayed, 0));
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(remainingShowTime(), true, false);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(success ? remainingShowTime() : 0, success, false);
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(remainingShowTime(), true, true);
    }

    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        mHandler.postDelayed(() -> {
            if (y0 == RefreshState.Loading) {
                a(RefreshState.LoadFinish);
                int stay = s0 != null ? s0.onFinish(this, success) : 0;
                if (noMoreData) {
                    setNoMoreData(true);
                }
                mHandler.postDelayed(() -> {
                    ValueAnimator animator = a(0, 0, y, f);
                    ValueAnimator.AnimatorUpdateListener scroll = N && t0 != null ? t0.scrollContentWhenFinished(b) : null;
                    if (animator == null) {
                        settleToNone();
                    } else if (scroll != null) {
                        animator.addUpdateListener(scroll);
                    }
                }, Math.max(stay, 0));
            } else if (noMoreData) {
                setNoMoreData(true);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (s0 instanceof RefreshFooter) {
            ((RefreshFooter) s0).setNoMoreData(noMoreData);
        }
        return this;
    }

    /* ---------- settings ---------- */

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /**
     * Takes pixels here, while the library's setHeaderHeight takes dp and converts them itself.
     */
    public RefreshLayout setHeaderHeight(int heightPx) {
        mHeaderHeight = heightPx;
        mHeaderHeightSet = true;
        mInitializedHeader = null;
        requestLayout();
        return this;
    }

    public RefreshLayout setHeaderInsetStart(int insetPx) {
        mHeaderInsetStart = insetPx;
        requestLayout();
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    public RefreshState getState() {
        return y0;
    }

    /* ---------- kernel and content ---------- */

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            SmartRefreshLayout.this.moveSpinner(spinner, isDragging);
            return this;
        }

        @Override
        public RefreshKernel setState(RefreshState state) {
            a(state);
            return this;
        }
    }

    private static class Content implements RefreshContent {
        private final View view;

        Content(View view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }

        /** Scrolls the content by each step of the spinner, so what it shows stays in place. */
        @Override
        public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
            final View target = scrollTarget(view);
            if (target == null || spinner == 0 || !target.canScrollVertically(spinner > 0 ? -1 : 1)) {
                return null;
            }
            final int[] last = {spinner};
            return animation -> {
                int value = (int) animation.getAnimatedValue();
                target.scrollBy(0, value - last[0]);
                last[0] = value;
            };
        }
    }
}
