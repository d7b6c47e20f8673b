/*
 * Menu row that starts sharing. A tap reports a click event and then navigates to sharing through
 * the router listener, doing nothing if no listener is set.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.R;

public class ShareMenu extends BaseMenu {

    ShareMenu(Context context) {
        super(context);
    }

    /**
     * Never selected, so the adapter always draws a white title.
     */
    @Override
    boolean isSelected() {
        return false;
    }

    @Override
    int getIconRes() {
        return R.drawable.live_ic_share_menu;
    }

    @Override
    int getSelectedIconRes() {
        return R.drawable.live_ic_share_menu;
    }

    @Override
    String getTitle() {
        return "分享";
    }

    @Override
    void performAction() {
        if (menuActionListener != null) {
            menuActionListener.onClickEvent("4516397146531840");
            menuActionListener.navigateToShare();
        }
    }
}
