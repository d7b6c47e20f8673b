/*
 * Shows tally rows in a LinearLayout that the caller passes in, one TextView per model reading
 * mark x count.
 */
package com.baijiahulian.live.ui.utils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.model.QuickStatsUpdateModel;

/**
 * 聊天区的点赞统计：每个标记一行“标记 x 数量”
 */
public class QuickStatsController {

    private final Activity activity;
    private final LinearLayout container;

    public QuickStatsController(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * addView only appends, so refreshing the list means calling this first; otherwise the old
     * rows stay.
     */
    public void removeAllChildViews() {
        container.removeAllViews();
    }

    public void addView(QuickStatsUpdateModel model) {
        TextView textView = new TextView(activity);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
        // Plain string concatenation; e.g. a mark of A and a count of 3 display as A x 3.
        textView.setText(model.mark + " x " + model.count);
        container.addView(textView);
    }
}
