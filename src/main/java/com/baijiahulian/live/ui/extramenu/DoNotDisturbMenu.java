/*
 * Menu row that toggles do-not-disturb mode. It starts from the state passed in, and a tap asks
 * the router listener for the opposite state.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.R;

public class DoNotDisturbMenu extends BaseMenu {

    /**
     * performAction does not flip this value, so the row keeps showing the state it was built with
     * until a new row is created.
     */
    boolean doNotDisturb;

    DoNotDisturbMenu(Context context, Boolean doNotDisturb) {
        super(context);
        this.doNotDisturb = doNotDisturb;
    }

    @Override
    boolean isSelected() {
        return doNotDisturb;
    }

    @Override
    int getIconRes() {
        return R.drawable.live_ic_disturb;
    }

    @Override
    int getSelectedIconRes() {
        return R.drawable.live_ic_disturb_orange;
    }

    @Override
    String getTitle() {
        return "免打扰模式";
    }

    @Override
    void performAction() {
        if (menuActionListener != null) {
            menuActionListener.onClickEvent("4988502185371648");
            menuActionListener.doNotDisturbMode(!doNotDisturb);
        }
    }
}
