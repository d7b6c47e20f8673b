/*
 * Base placeholder that keeps the context and offers empty draw and layout hooks, which subclasses
 * such as the GIF placeholder override.
 */
package com.zenberix.pbvm.ppt.views;

import android.content.Context;
import android.graphics.Canvas;

public class PlaceHolderView {
    protected Context mContext;

    public PlaceHolderView(Context context)
    {
        this.mContext = context;
    }

    public void onDraw(Canvas canvas, float scaleRate, float scaleRate1) {

    }

    public void onLayout(int width, int height) {

    }
}
