/*
 * A ScrollView that passes each size change to one optional listener, after the ScrollView has
 * handled the change itself.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnSizeChangeScrollView extends ScrollView {

    private OnResizeListener onResizeListener;

    public OnSizeChangeScrollView(Context context) {
        this(context, null);
    }

    public OnSizeChangeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnSizeChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes are only handled by the ScrollView.
        if (null != onResizeListener) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }

    public void setResizeListener(OnResizeListener mOnResizeListener) {
        this.onResizeListener = mOnResizeListener;
    }

    /**
     * Receives the new and the previous width and height in pixels.
     */
    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
