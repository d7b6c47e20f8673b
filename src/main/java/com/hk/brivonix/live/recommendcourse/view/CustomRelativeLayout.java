/*
 * A RelativeLayout that lets one child, the view found by the teacher-layout id after inflation,
 * be dragged inside this layout's padded bounds with ViewDragHelper. onInterceptTouchEvent asks
 * the helper whether to take over a gesture, and onTouchEvent feeds it every event. The callback
 * captures only that child and clamps each new position to the bounds. On release, the dropped
 * position is written into the child's margins, so a later layout pass keeps it where it was left.
 */
package com.hk.brivonix.live.recommendcourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.hk.brivonix.live.R;

/**
 *  自定义布局，通过 ViewDragHelper 拖动老师头像布局。
 */
public class CustomRelativeLayout extends RelativeLayout {

    /**
     * The draggable child. It stays null until onFinishInflate, and while it is null
     * tryCaptureView refuses every child, so nothing can be dragged.
     */
    private RelativeLayout layout;
    private ViewDragHelper helper;

    public CustomRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        helper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                //return the correct values of "left" by checking the constraints
                int leftBound = getPaddingLeft();
                // Largest allowed left edge. For example, a width of 1080, a child 200 wide and no
                // padding give 880: a proposed left of 950 becomes 880, and -10 becomes the left
                // padding.
                int rightBound = getWidth() - child.getWidth() - getPaddingRight();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                //return the correct values of "top" by checking the constraints
                int topBound = getPaddingTop();
                // Largest allowed top edge, found the same way as rightBound but with heights and
                // the top and bottom padding.
                int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                super.getViewHorizontalDragRange(child);
                // A zero range tells ViewDragHelper that a child cannot be dragged on this axis,
                // so only the captured layout reports one: the room left after its own measured
                // width.
                return layout == child ? getMeasuredWidth() - child.getMeasuredWidth() : 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return layout == child ? getMeasuredHeight() - child.getMeasuredHeight() : 0;
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the teacher layout can be captured; a drag that starts on any other child
                // is ignored.
                return layout == child;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (layout == releasedChild) {
                    LayoutParams layoutParams = (LayoutParams) releasedChild.getLayoutParams();
                    // Stores the distance from the child's bottom to the parent's bottom. For
                    // example, a parent 1600 tall and a bottom at 1400 give a margin of 200.
                    // ViewDragHelper moves the view only by offsetting it, so without these
                    // margins the next layout pass would put it back.
                    layoutParams.bottomMargin = ((ViewGroup) (layout.getParent())).getHeight() - layout.getBottom();
                    layoutParams.leftMargin = releasedChild.getLeft();

                    releasedChild.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated, which is the first point where this lookup can
        // find the child.
        layout = findViewById(R.id.live_home_course_recommend_view_teacher_layout);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (helper != null) {
            return helper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (helper != null) {
            helper.processTouchEvent(event);
            // Returning true keeps this layout receiving the rest of the gesture, which the helper
            // needs to track the drag through to release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
