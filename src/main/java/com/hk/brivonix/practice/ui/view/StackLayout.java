/*
 * Splits the view into a scrollable upper area and a bottom drawer, separated by a small handle
 * that is dragged vertically to trade height between them. All three children are built in code,
 * and one-shot pre-draw listeners size the scroll area and find the handle's lowest position once
 * layout is known. A ViewDragHelper moves only the handle, and each vertical step shrinks one area
 * and grows the other by the same amount, keeping their total height fixed.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.customview.widget.ViewDragHelper;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.DpPx;

public class StackLayout extends RelativeLayout {
    private static String TAG = "StackLayout";

    private ViewDragHelper mDragHelper;
    /**
     * Pixel values: the drawer starts at 255dp and the handle is 17dp tall.
     */
    private int mDrawerHeight, mDragHeight, mDragMaxTop, mDragMinTop;
    private NestedScrollView mScrollView;
    private FrameLayout mDrawerLayout;
    private View mDragView;

    public StackLayout(Context context) {
        this(context, null);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDrawerHeight = DpPx.dip2px(getContext(), 255);
        mDragHeight = DpPx.dip2px(getContext(), 17);
        // Keeps the handle's top at least two handle heights (34dp) below this layout's top, so
        // the drawer never fills the whole view.
        mDragMinTop = mDragHeight * 2;

        //底层
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScrollView = new NestedScrollView(getContext());
        mScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                RelativeLayout.LayoutParams params = (LayoutParams) mScrollView.getLayoutParams();
                // getHeight is only valid after layout, hence the pre-draw hook; returning false
                // skips this frame so the next one uses the new height.
                params.height = getHeight() - mDrawerHeight;
                mScrollView.setLayoutParams(params);
                return false;
            }
        });
        addView(mScrollView, layoutParams);

        //顶层
        RelativeLayout.LayoutParams upperLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDrawerHeight);
        upperLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        mDrawerLayout = new FrameLayout(getContext());
        mDrawerLayout.setId(R.id.practice_stack_drawer);
        mDrawerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mDrawerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // The handle's top when the drawer has shrunk to zero height, i.e. fully
                // collapsed.
                mDragMaxTop = mDrawerLayout.getBottom() - mDragHeight;
                return false;
            }
        });
        addView(mDrawerLayout, upperLayoutParams);

        //分割线
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(DpPx.dip2px(getContext(), 66), mDragHeight);
        // The ABOVE rule needs the drawer's id, and makes the handle follow the drawer's top edge
        // as its height changes.
        dragParams.addRule(RelativeLayout.ABOVE, R.id.practice_stack_drawer);
        dragParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mDragView = new View(getContext());
        mDragView.setBackgroundResource(R.drawable.practice_ic_drag);
        addView(mDragView, dragParams);

        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == mDragView;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Returning the current left locks horizontal movement.
                return child.getLeft();
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Upward moves (dy < 0) are floored at mDragMinTop, others capped at mDragMaxTop;
                // with a 34px minimum, a requested top of 20 while moving up becomes 34.
                return dy < 0 ? Math.max(mDragMinTop, top) : Math.min(mDragMaxTop, top);
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                LayoutParams params = (LayoutParams) mDrawerLayout.getLayoutParams();
                // dy is the handle's clamped move: dragging up 20px gives dy = -20, so the drawer
                // grows by 20 and the scroll area shrinks by 20.
                params.height -= dy;
                mDrawerLayout.setLayoutParams(params);

                LayoutParams params2 = (LayoutParams) mScrollView.getLayoutParams();
                params2.height += dy;
                mScrollView.setLayoutParams(params2);
            }
        });
    }

    public View getDragView() {
        return mDragView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragHelper != null) {
            // Intercepts any touch that starts on the handle so children beneath cannot consume
            // the drag.
            return mDragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) == mDragView ||
                    mDragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragHelper != null) {
            // Stops ancestors from taking the gesture mid-drag; every event is consumed.
            getParent().requestDisallowInterceptTouchEvent(true);
            mDragHelper.processTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDrawerBackgroundColor(int color) {
        if (this.mDrawerLayout != null) {
            mDrawerLayout.setBackgroundColor(color);
        }
    }

    public void setDrawerChildView(View childView) {
        if (mDrawerLayout != null && childView != null) {
            // Appends without removing earlier children, so repeated calls stack views in the
            // drawer frame.
            mDrawerLayout.addView(childView);
        }
    }

    public void setLowerBackgroundColor(int color) {
        if (mScrollView != null) {
            mScrollView.setBackgroundColor(color);
        }
    }

    public void setLowerChildView(View childView) {
        if (mScrollView != null && childView != null) {
            // NestedScrollView hosts only one direct child
            if (mScrollView.getChildCount() > 0) {
                mScrollView.removeAllViews();
            }
            // The handle overlaps the bottom of the scroll area, so this padding lets the last
            // content scroll clear of it; it also zeroes the child's other padding.
            childView.setPadding(0, 0, 0, mDragHeight);
            mScrollView.addView(childView);
        }
    }
}
