/*
 * Called by item setters so the owner can redraw after a change.
 */
package com.common.lib.navigation;

/**
 * NavBarMenuItem 监听器
 */
 public interface NavBarMenuItemStatusChangedListener {

	public void onMenuItemStatusChanged();
}
