/*
 * Menu row that opens the lesson evaluation through the router listener.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.R;

public class EvaluateMenu extends BaseMenu {

    EvaluateMenu(Context context) {
        super(context);
    }

    /**
     * Always false, so the adapter draws getIconRes with a white title and never shows
     * getSelectedIconRes for this row.
     */
    @Override
    boolean isSelected() {
        return false;
    }

    @Override
    int getIconRes() {
        return R.drawable.live_ic_evaluate_menu_close;
    }

    @Override
    int getSelectedIconRes() {
        return R.drawable.live_ic_evaluate_menu;
    }

    @Override
    String getTitle() {
        return "课节评价";
    }

    @Override
    void performAction() {
        if (menuActionListener != null) {
            menuActionListener.showEvalute();
        }
    }
}
