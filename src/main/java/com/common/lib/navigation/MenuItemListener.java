/*
 * Callback that receives a selected navigation bar menu item and returns a boolean.
 */
package com.common.lib.navigation;

public interface MenuItemListener {
	boolean onOptionsItemSelected(NavBarMenuItem item);
}
