/*
 * Told by NavBarLayout, passing itself, when its popup menu closes.
 */
package com.common.lib.navigation;

/**
 * NavBarLayout dismiss listener
 */
public interface OnDismissListener {

    public void onDismiss(NavBarLayout newBarLayout);
}
