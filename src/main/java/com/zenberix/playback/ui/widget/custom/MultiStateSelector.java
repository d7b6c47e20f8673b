/*
 * LinearLayout of selectable children matched by tag. addViewToContent gives each child a click
 * handler that selects it and then tells the listener. setSelectBg marks every child whose tag
 * string equals the given one and clears the rest.
 */
package com.zenberix.playback.ui.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of options (the sessions of a lesson) of which one is selected: a tap selects the option
 * and reports it (its tag) to the click listener.
 */
public class MultiStateSelector extends LinearLayout {

    private View.OnClickListener onItemClickListener;

    public MultiStateSelector(Context context) {
        super(context);
    }

    public MultiStateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addViewToContent(View view) {
        view.setOnClickListener(v -> {
            // Selection runs before the listener, so the listener already sees the new state; this
            // click handler replaces any the view had.
            setSelectBg(String.valueOf(v.getTag()));
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v);
            }
        });
        addView(view);
    }

    public void setSelectBg(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags are compared as strings through String.valueOf, so a null child tag becomes
            // "null". A null argument clears every child, and children with equal tags are all
            // selected.
            boolean selected = tag != null && tag.equals(String.valueOf(child.getTag()));
            child.setSelected(selected);
            // Selected children get the fixed highlight colour and the others a transparent
            // background, which replaces any background set before.
            child.setBackgroundColor(selected ? Color.parseColor("#FF8A00") : Color.TRANSPARENT);
        }
    }
}
