package com.common.lib.navigation;

/**
 * Presents the overflow items of a NavBarMenu; the callback hears item clicks and the close.
 */
public interface MenuPresenter {

    interface Callback {
        void onCloseMenu(NavBarMenu menu, boolean allMenusAreClosing);

        void onClickMenuItem(NavBarMenu menu, NavBarMenuItem item);
    }
}
