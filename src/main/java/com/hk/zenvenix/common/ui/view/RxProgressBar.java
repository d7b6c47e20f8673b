/*
 * A horizontal ProgressBar fixed to a range of 0 to 100, with reset() to empty it again.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of 0 to 100 (the APK download in the update dialog).
 */
public class RxProgressBar extends ProgressBar {

    public RxProgressBar(Context context) {
        this(context, null);
    }

    public RxProgressBar(Context context, AttributeSet attrs) {
        // Passes the horizontal style attribute as the default, so the bar draws as a line instead
        // of a spinner. A max of 100 makes the progress value a percentage.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /**
     * Back to empty, for a download that starts again.
     */
    public void reset() {
        setProgress(0);
    }
}
