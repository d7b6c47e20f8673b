/*
 * Resizes a given view to the window's visible height while the soft keyboard covers part of it,
 * and restores the height otherwise. A global layout listener re-measures the visible frame on
 * each layout pass. The first nonzero measurement becomes the reference height, and the layout
 * params change only when the measurement differs from the previous one.
 */
package com.hk.brivonix.web.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 解决键盘将底部遮挡的问题：根据可见区域高度调整传入View的高度。
 * 使用方法：调用WebSoftInputFix.assistActivity(view);
 */
public class WebSoftInputFix {
    private ViewGroup.LayoutParams mContentLayoutParams;
    private int usableHeightPrevious;
    private View mChildOfContent;
    private int mOriginViewHeight;

    private WebSoftInputFix(View activity) {
        mChildOfContent = activity;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        mContentLayoutParams = mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(View content) {
        new WebSoftInputFix(content);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (mOriginViewHeight == 0) {
            mOriginViewHeight = usableHeightNow;
        }
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mOriginViewHeight;
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter counts as the keyboard being shown. With a reference
            // of 2000 and a current height of 1200, the difference 800 exceeds 500, so the height
            // becomes 1200. At 1900 the difference of 100 does not, so the height returns to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                mContentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                mContentLayoutParams.height = mOriginViewHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
