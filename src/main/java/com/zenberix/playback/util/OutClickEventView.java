/*
 * A LinearLayout that treats a touch-down outside the bounds of its first child as a click
 * outside, and reports it to an optional listener. onLayout records that child's edges after each
 * layout pass, and onTouchEvent compares the touch point against them. Layout must therefore have
 * run before the check gives a meaningful result. Touches inside the child, and every action other
 * than down, are not handled here.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenberix.playback.ui.listener.ChildOutSideClickListener;

/**
 * description: 点击事件位于有效范围之外取消
 * FileName: com.zenberix.playback.util.OutClickEventView
 **/
public class OutClickEventView extends LinearLayout {

    /**
     * 第一个子 view 的左上右下
     */
    private int viewLeft;
    private int viewTop;
    private int viewRight;
    private int viewBottom;

    /**
     * 点击回调
     */
    private ChildOutSideClickListener listener;


    public OutClickEventView(Context context) {
        this(context, null);
    }

    public OutClickEventView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutClickEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 布局完成之后的回调，这时候自己的宽高以及子 view 已经计算完成，所以可以取到子 view 的宽高了
     *
     * @param changed 是否改变
     * @param l       容器左
     * @param t       容器顶
     * @param r       容器右
     * @param b       容器底
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getChildAt(0) returns null when there are no children, so this layout needs at least one
        // child by the time it is laid out.
        viewLeft = getChildAt(0).getLeft();
        viewTop = getChildAt(0).getTop();
        viewRight = getChildAt(0).getRight();
        viewBottom = getChildAt(0).getBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 不在第一个子 view 范围内
            if (!(event.getX() > viewLeft && event.getX() < viewRight && event.getY() > viewTop && event
                    .getY() < viewBottom)) {
                if (listener != null) {
                    listener.outSideClick();
                }
                // Returning true consumes the down event, so the rest of that gesture is delivered
                // to this view.
                return true;
            }
        }
        return false;
    }


    public void setOutSideClickListener(ChildOutSideClickListener listener) {
        this.listener = listener;
    }
}
