/*
 * A ViewFlipper that tells an optional listener which child is now shown after each forward flip
 * made through showNext.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class CustomViewFlipper extends ViewFlipper {

    public CustomViewFlipper(Context context) {
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnViewCountListener mOnViewCountListener;

    public void setOnViewCountListener(OnViewCountListener onViewCountListener) {
        mOnViewCountListener = onViewCountListener;
    }

    @Override
    public void showNext() {
        super.showNext();
        if (mOnViewCountListener != null){
            // The value passed is the zero-based index of the child now on screen, read after
            // super.showNext() has advanced and wrapped around, not a count of children;
            // showPrevious and setDisplayedChild send no notification.
            mOnViewCountListener.viewCount(getDisplayedChild());
        }
    }

    public interface OnViewCountListener{
        void viewCount(int count);
    }
}
