/*
 * A TextView that scrolls its own text vertically and decides when its parent may take the touch
 * stream. Each measure pass records whether the text overflows. Touches then ask the parent not to
 * intercept while scrolling is possible. Reaching the top or bottom hands control back, and the
 * rest of that gesture is cancelled.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScrollEditText extends TextView {
    //展示的文本内容是否超过了控件的高度，从而决定是否需要滚动
    private boolean mCanVerticalScroll ;
    //偏移高度
    private int mOffsetHeight;
    //是滚动到底部还是顶部
    private boolean mBottomFlag = false;

    public ScrollEditText(Context context) {
        super(context);
        init();
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Example: layout height 300, view height 200, padding 20 gives an offset of 120, so any
     * scrollY from 0 to 118 or above 0 counts as scrollable. Short text gives a negative offset
     * and returns false.
     */
    private boolean canVerticalScroll() {
        int scrollY = getScrollY();
        //文字高度超出可见区域的部分
        mOffsetHeight = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (mOffsetHeight == 0) return false;
        if (scrollY > 0 || scrollY < mOffsetHeight - 1) return true;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new gesture clears the edge flag. Later moves after an edge hit are turned into
        // cancels.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBottomFlag = false;
        }
        if (mBottomFlag) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCanVerticalScroll = canVerticalScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Top or bottom reached: the parent may intercept again.
        if (t == mOffsetHeight || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (mCanVerticalScroll) {
            // Once an edge was hit, this gesture no longer blocks the parent.
            if (!mBottomFlag) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }
}
