/*
 * ExpandableListView with one helper that scrolls a chapter's lesson into view.
 */
package com.zenberix.playback.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The catalog list: scroll brings a lesson of a chapter to the top.
 */
public class WzzbExpandableListView extends ExpandableListView {

    public WzzbExpandableListView(Context context) {
        super(context);
    }

    public WzzbExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WzzbExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scroll(int groupIndex, int childIndex) {
        // Group and child indexes are turned into a flat list position at call time.
        final int flat = getFlatListPosition(getPackedPositionForChild(groupIndex, childIndex));
        // setSelection is posted so that it runs after pending layout; the position computed above
        // is used even if the list changes in the meantime.
        post(() -> setSelection(flat));
    }
}
