/*
 * Splits the layout's height between a top and a bottom scroll area, with a draggable handle
 * between them, using ViewDragHelper. Touch events go to the helper. It captures only the handle
 * and clamps the handle's top. On each move it grows one scroll area by exactly the amount the
 * other shrinks, so their combined height stays fixed. The three children are looked up by id
 * after inflation, and the handle's height is read at the first size change, so both must happen
 * before any drag.
 */
package com.hk.brivonix.question.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.customview.widget.ViewDragHelper;

import com.hk.brivonix.question.R;

public class BottmDrawerLayout extends LinearLayout {
    RelativeLayout pullView;
    ScrollView topView;
    ScrollView bottomView;
    ViewDragHelper dragHelper;
    /**
     * Handle height, read in onSizeChanged. The lowest allowed handle top is the layout height
     * minus this.
     */
    int pullHeight;

    void initDragHelper(){
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == pullView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the handle top between 100 px and the layout height minus the handle
                // height. With a 1000 px layout and a 60 px handle, a top above 940 becomes 940
                // and a top below 100 becomes 100.
                if (top > getHeight() - pullHeight) {
                    top = getHeight() - pullHeight;
                } else if (top < 100) {
                    top = 100;
                }
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // dy is the handle's vertical move in pixels. Dragging down 20 px takes 20 from
                // the bottom area's height and adds 20 to the top area's.
                LayoutParams temp = (LayoutParams) bottomView.getLayoutParams();
                temp.height += dy * -1;
                bottomView.setLayoutParams(temp);

                temp = (LayoutParams) topView.getLayoutParams();
                temp.height += dy;
                topView.setLayoutParams(temp);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == pullView) {
                    // Only when the handle's top sits exactly at the measured height is it
                    // animated back to 100 px. computeScroll then advances that animation frame by
                    // frame.
                    if (pullView.getTop() == getMeasuredHeight()) {
                        dragHelper.settleCapturedViewAt(0, 100);
                        invalidate();
                    }
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // The drag range is the layout height less the dragged child's height.
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
            
        });
    }

    public BottmDrawerLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public BottmDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public BottmDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragHelper();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper takes over the gesture once a drag on the handle begins, so the child scroll
        // views stop receiving it.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, so the helper sees
        // every move and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle animation by one step. Invalidating while it still
        // reports work schedules the next step.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requires pullView to have been found in onFinishInflate. Inflation finishes before the
        // first size change, so the handle is already measured here.
        pullHeight = pullView.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist among the inflated children. Otherwise the fields stay null and the
        // later measuring and dragging cannot work.
        topView = findViewById(R.id.question_fragment_paper_case_topView);
        pullView = findViewById(R.id.question_fragment_paper_case_pull);
        bottomView = findViewById(R.id.question_fragment_paper_case_bottomView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = pullView.getLeft();
        int top = pullView.getTop();
    }
}
