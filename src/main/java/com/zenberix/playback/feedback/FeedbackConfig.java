/*
 * Builds the initial feedback options from the feedback_selectors string array. Each entry becomes
 * one unselected item, in resource order, and an empty array yields an empty list.
 */
package com.zenberix.playback.feedback;

import android.content.Context;

import com.zenberix.playback.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackConfig {
    public static List<FeedbackItem> getFeedbackSelectors(Context context) {
        List<FeedbackItem> items = new ArrayList<>();
        String[] feedbackItems = context.getResources().getStringArray(R.array.feedback_selectors);
        for (String feedbackItem : feedbackItems) {
            FeedbackItem item = new FeedbackItem();
            item.isSelected = false;
            item.desc = feedbackItem;
            items.add(item);
        }
        return items;
    }
}
