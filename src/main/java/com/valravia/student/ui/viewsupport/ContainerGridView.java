/*
 * All behaviour, the full-height measuring included, comes from AutoFitGridView; the class only
 * passes the three standard view constructors through, so it can be made in code or inflated from
 * XML with or without a style.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.brivonix.question.ui.view.AutoFitGridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling container.
 */
public class ContainerGridView extends AutoFitGridView {

    public ContainerGridView(Context context) {
        super(context);
    }

    public ContainerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
