/*
 * Receives a clicked menu item and returns a boolean result.
 */
package com.common.lib.navigation;

public interface OnNavBarMenuItemClickListener {
	
	public boolean onMenuItemClick(NavBarMenuItem item);
}
