/*
 * Creates the bar's menu and prepares it before the popup opens.
 */
package com.common.lib.navigation;

public interface OnNavBarMenuListener extends MenuItemListener{

	public NavBarMenu onCreateOptionsMenu();

	public void onPrepareOptionsMenu(NavBarMenu menu);

}
