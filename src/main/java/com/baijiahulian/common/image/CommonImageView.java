/*
 * An ImageView subclass that adds no behaviour; the two-argument constructor lets it be inflated
 * from XML layouts.
 */
package com.baijiahulian.common.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that ImageLoader fills.
 */
public class CommonImageView extends ImageView {
    public CommonImageView(Context context) {
        super(context);
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
