/*
 * Builds the preset feedback choices from the feedback_selectors string array, with one new
 * unselected FeedbackItem per entry in array order; each call returns a new list, so callers never
 * share selection state.
 */
package com.baijiahulian.live.ui.feedback;

import android.content.Context;

import com.baijiahulian.live.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackConfig {

    public static List<FeedbackItem> getFeedbackSelectors(Context context) {
        List<FeedbackItem> mFeedbackItems = new ArrayList<>();
        for (String desc : context.getResources().getStringArray(R.array.feedback_selectors)) {
            FeedbackItem item = new FeedbackItem();
            item.isSelected = false;
            item.desc = desc;
            mFeedbackItems.add(item);
        }
        return mFeedbackItems;
    }
}
