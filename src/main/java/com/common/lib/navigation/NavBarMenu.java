/*
 * Keeps the ordered list of menu items and the shared status listener that NavBarLayout attaches.
 * Each addItem overload builds an enabled, visible item carrying the current listener, applies the
 * tip, appends the item and returns it, so callers can keep the item and change it later.
 * getVisibleItems and getNonActionItems split the list into visible bar items and visible popup
 * items.
 */
package com.common.lib.navigation;

import java.util.ArrayList;
import java.util.List;

public class NavBarMenu {

    /**
     * Items keep insertion order and duplicate ids are allowed; getMenuItem returns the first
     * match.
     */
    private List<NavBarMenuItem> mList;
    private NavBarMenuItemStatusChangedListener statusListener = null;

    /**
     * 设置Item状态变化的Listener
     *
     * @param statusListener
     */
    public void setStatusListener(NavBarMenuItemStatusChangedListener statusListener) {
        this.statusListener = statusListener;
        // Copies the listener into items already added; items added later get it through the
        // constructor, since addItem passes the current field.
        for (int i = 0; i < mList.size(); i++) {
            NavBarMenuItem item = mList.get(i);
            item.statusListener = statusListener;
        }
    }

    public NavBarMenu() {
        mList = new ArrayList<NavBarMenuItem>();
    }

    /**
     * add menu item ,display style default is DISPLAY_ICON
     */
    public NavBarMenuItem addItem(int id, int icon, String title,
                                  boolean flagShowInNavBar) {
        // A tip type of -1 matches neither TIP_TEXT nor TIP_FLAG, so setTip leaves the item
        // without a tip.
        return addItem(id, icon, title, flagShowInNavBar, -1, null);
    }

    public NavBarMenuItem addItem(int id, int icon, String title,
                                  boolean flagShowInNavBar, int tipType, String tipText) {
        // The visible value 0 makes isVisible true, and there is no title drawable.
        NavBarMenuItem item = new NavBarMenuItem(id, icon, title,
                NavBarMenuItem.DISPLAY_ICON, flagShowInNavBar, true, 0, 0, 0,
                statusListener);
        item.setTip(tipType, tipText);
        mList.add(item);
        return item;
    }

    /**
     * add menu item
     */
    public NavBarMenuItem addItem(int id, int icon, String title, int displayStyle,
                                  boolean flagShowInNavBar) {
        return addItem(id, icon, title, displayStyle, flagShowInNavBar, -1, null);
    }

    public NavBarMenuItem addItem(int id, int icon, String title, int displayStyle,
                                  boolean flagShowInNavBar, int tipType, String tipText) {
        NavBarMenuItem item = new NavBarMenuItem(id, icon, title, displayStyle, flagShowInNavBar, true, 0, 0, 0,
                statusListener);
        item.setTip(tipType, tipText);
        mList.add(item);
        return item;
    }

    /**
     * add menu item with title drawable
     */
    public NavBarMenuItem addItem(int id, int icon, String title,
                                  int displayStyle, boolean flagShowInNavBar, int drawableResId,
                                  int drawbalePadding) {
        // Adds a drawable to the right of the title with the given padding; NavBarLayout draws it
        // only while the item is enabled.
        return addItem(id, icon, title, displayStyle, flagShowInNavBar, drawableResId, drawbalePadding, -1, null);
    }

    public NavBarMenuItem addItem(int id, int icon, String title,
                                  int displayStyle, boolean flagShowInNavBar, int drawableResId,
                                  int drawbalePadding, int tipType, String tipText) {
        NavBarMenuItem item = new NavBarMenuItem(id, icon, title, displayStyle, flagShowInNavBar, true, 0, drawableResId,
                drawbalePadding, statusListener);
        item.setTip(tipType, tipText);
        mList.add(item);
        return item;
    }

    /**
     * 获取菜单数据
     *
     * @return
     */
    public List<NavBarMenuItem> getNavBarMenuItemList() {
        // Returns the live list, so direct changes skip the status listener and appear only after
        // the next rebuild.
        return mList;
    }

    /**
     * 根据ID获取菜单
     *
     * @param menuItemId
     * @return
     */
    public NavBarMenuItem getMenuItem(int menuItemId) {
        for (NavBarMenuItem item : mList) {
            if (item.getItemId() == menuItemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取菜单中不在Action Bar的Items
     *
     * @return
     */
    public List<NavBarMenuItem> getNonActionItems() {
        // Returns a new list on each call, holding items that are visible and not in the bar.
        List<NavBarMenuItem> items = new ArrayList<NavBarMenuItem>();
        for (int i = 0; i < mList.size(); i++) {
            NavBarMenuItem item = mList.get(i);
            if (item.isVisible() && !item.isShowAsNavBar()) {
                items.add(item);
            }
        }
        return items;
    }

    public List<NavBarMenuItem> getVisibleItems() {
        List<NavBarMenuItem> visibleItems = new ArrayList<NavBarMenuItem>();
        for (int i = 0; i < mList.size(); i++) {
            NavBarMenuItem item = mList.get(i);
            if (item.isVisible() && item.isShowAsNavBar()) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    /**
     * Counts every item, hidden ones included.
     */
    public int size() {
        return mList.size();
    }
}
