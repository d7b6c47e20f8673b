/*
 * Builds one calendar day cell: a 24dp centered text label above a 6dp dot that starts hidden.
 * Callers restyle the label through setContentText, updateSelected and updateUnSelected, and
 * toggle the dot through updateRed. All of these act on the two child views created in init, so
 * they only work on a fully constructed view.
 */
package com.hk.brivonix.study.ui.course.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.DpPx;

public class CalendarItemView extends LinearLayout {

    private TextView content;

    /**
     * Shows any text in the plain, unselected style by dropping the background and restoring the
     * default text color.
     */
    public void setContentText(String txt) {
        content.setText(txt);
        content.setBackground(null);
        content.setTextColor(getResources().getColor(R.color.resource_library_9E3314));
    }

    private View redPoint;

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; GONE also removes the dot and its
     * 4dp top margin from the cell's height.
     */
    public void updateRed(int visibility) {
        redPoint.setVisibility(visibility);
    }

    /**
     * In the selected style, today shows the fixed label instead of its number, and every selected
     * day gets the gradient background with white text.
     */
    public void updateSelected(int day, boolean isToday) {
        if (isToday) {
            content.setText("今");
        } else {
            content.setText(String.valueOf(day));
        }
        content.setBackground(getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        content.setTextColor(Color.WHITE);
    }

    /**
     * Only today rewrites the text here; other days keep whatever text was set before, such as a
     * number written by updateSelected, and only lose the background and color.
     */
    public void updateUnSelected(boolean isToday) {
        if (isToday) {
            content.setText("今");
            content.setBackground(getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
            content.setTextColor(getResources().getColor(R.color.resource_library_FF5F00));
        } else {
            content.setBackground(null);
            content.setTextColor(getResources().getColor(R.color.resource_library_9E3314));
        }
    }

    public CalendarItemView(Context context) {
        this(context, null);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The label is added before the dot, so in this vertical layout the dot sits below it.
     */
    private void init() {
        setOrientation(VERTICAL);

        content = new TextView(getContext());
        redPoint = new View(getContext());

        LayoutParams contentLp = new LayoutParams(DpPx.dip2px(getContext(), 24f),
                DpPx.dip2px(getContext(), 24f));

        contentLp.gravity = Gravity.CENTER_HORIZONTAL;
        content.setGravity(Gravity.CENTER);
        content.setTextSize(14);
        content.setTextColor(getResources().getColor(R.color.resource_library_9E3314));
        addView(content, contentLp);

        LayoutParams redPointLp = new LayoutParams(DpPx.dip2px(getContext(), 6f),
                DpPx.dip2px(getContext(), 6f));

        redPointLp.gravity = Gravity.CENTER_HORIZONTAL;
        redPointLp.topMargin = DpPx.dip2px(getContext(), 4f);

        redPoint.setVisibility(GONE);
        redPoint.setBackground(getResources().getDrawable(R.drawable.resource_library_shape_c_t_0_ff5f00_r60));
        addView(redPoint, redPointLp);
    }

}
