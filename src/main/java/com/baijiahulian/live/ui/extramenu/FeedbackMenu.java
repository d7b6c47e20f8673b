/*
 * Menu row that opens feedback through the router listener. It is never selected, so both icon
 * methods return the same drawable.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.R;

public class FeedbackMenu extends BaseMenu {

    FeedbackMenu(Context context) {
        super(context);
    }

    @Override
    boolean isSelected() {
        return false;
    }

    @Override
    int getIconRes() {
        return R.drawable.live_ic_feedback_menu;
    }

    @Override
    int getSelectedIconRes() {
        return R.drawable.live_ic_feedback_menu;
    }

    @Override
    String getTitle() {
        return "反馈";
    }

    @Override
    void performAction() {
        // After this runs, the dialog also reports a click with type 337 for feedback rows.
        if (menuActionListener != null) {
            menuActionListener.onFeedbackClick();
        }
    }
}
