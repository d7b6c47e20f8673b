/*
 * Base type with empty layout and draw hooks for subclasses to override; it only stores the
 * context that subclasses may use.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.content.Context;
import android.graphics.Canvas;

public class PlaceHolderView {

    protected Context mContext;

    public PlaceHolderView(Context context) {
        mContext = context;
    }

    public void onLayout(int viewWidth, int viewHeight) {
        // for inherit
    }

    public void onDraw(Canvas canvas, float offsetX, float offsetY) {
        // for inherit
    }
}
