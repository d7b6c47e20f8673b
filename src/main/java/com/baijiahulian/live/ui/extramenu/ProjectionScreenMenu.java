/*
 * Menu row that opens the screen projection guide through the router listener. It is never
 * selected and uses the same icon in both states, so the adapter always draws it with a white
 * title.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.R;

public class ProjectionScreenMenu extends BaseMenu {

    ProjectionScreenMenu(Context context) {
        super(context);
    }

    @Override
    boolean isSelected() {
        return false;
    }

    @Override
    int getIconRes() {
        return R.drawable.live_ic_touping;
    }

    @Override
    int getSelectedIconRes() {
        return R.drawable.live_ic_touping;
    }

    @Override
    String getTitle() {
        return "投屏指南";
    }

    @Override
    void performAction() {
        if (menuActionListener != null) {
            menuActionListener.onProjectionScreenGuideClick();
        }
    }
}
