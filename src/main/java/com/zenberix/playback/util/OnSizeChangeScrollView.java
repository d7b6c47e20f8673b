/*
 * A ScrollView that passes each size change of itself to one optional listener, with both the new
 * and the old width and height.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnSizeChangeScrollView extends ScrollView {

    public OnSizeChangeScrollView(Context context) {
        this(context, null);
    }

    public OnSizeChangeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnSizeChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnResizeListener onResizeListener;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    //当视图大小发生变化时调用，oldw表示view变化前的宽度，w表示view变化后的宽度
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The super call runs first, so the view's own size handling is done before the listener
        // is told.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and null stops the
     * callbacks.
     */
    public void setResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }
}
