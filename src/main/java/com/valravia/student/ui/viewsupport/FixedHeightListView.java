/*
 * All behaviour, the full-height measuring included, comes from AutoFitListView; the class only
 * passes the three standard view constructors through, so it can be made in code or inflated from
 * XML with or without a style.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.brivonix.question.ui.view.AutoFitListView;

/**
 * ListView that is as tall as all its rows, for use inside a scrolling container.
 */
public class FixedHeightListView extends AutoFitListView {

    public FixedHeightListView(Context context) {
        super(context);
    }

    public FixedHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
