/*
 * Base for one row of the extra menu. Subclasses supply the icons, title and selected state used
 * for drawing, and performAction forwards a tap.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;

public abstract class BaseMenu {

    Context context;
    /**
     * Stays null until the adapter sets it, so every subclass checks for null before calling it.
     */
    LiveRoomRouterListener menuActionListener;

    BaseMenu(Context context) {
        this.context = context;
    }

    public void setMenuActionListener(LiveRoomRouterListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    abstract boolean isSelected();

    abstract int getIconRes();

    abstract int getSelectedIconRes();

    abstract String getTitle();

    abstract void performAction();
}
