/*
 * A ConstraintLayout that sets its own elevation when built, so the system draws a shadow around
 * it.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout card that casts a shadow (elevation) around its content.
 */
public class ConstraintShadowLayout extends ConstraintLayout {

    public ConstraintShadowLayout(Context context) {
        this(context, null);
    }

    public ConstraintShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Elevation is given in pixels, so multiplying by density gives 4dp; at a density of 3
        // that is 12 pixels.
        setElevation(context.getResources().getDisplayMetrics().density * 4);
    }
}
