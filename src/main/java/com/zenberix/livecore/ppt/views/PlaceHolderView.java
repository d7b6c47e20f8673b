/*
 * Base for drawable placeholders, with layout and draw hooks that do nothing; subclasses use the
 * stored context and override onLayout and onDraw.
 */
package com.zenberix.livecore.ppt.views;

import android.content.Context;
import android.graphics.Canvas;

public class PlaceHolderView {

    protected Context mContext;

    public PlaceHolderView(Context context) {

        this.mContext = context;
    }

    public void onLayout(int width, int height) {

    }

    public void onDraw(Canvas canvas, float mDrawXOffset, float mDrawYOffset) {

    }
}
