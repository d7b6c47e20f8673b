/*
 * Holds the state of one menu entry: id, icon, title, display style, bar or popup placement,
 * enabled and visible flags, an optional title drawable and an optional tip. Most setters store
 * the value and then call statusListener, so NavBarLayout rebuilds its row. setDisplayStyle,
 * setItemId and setTip do not notify, so their values appear only after the next rebuild.
 */
package com.common.lib.navigation;

import android.text.TextUtils;

public class NavBarMenuItem {

    /**
     * In the bar, DISPLAY_ICON hides the title, DISPLAY_TITLE hides the icon and DISPLAY_AUTO
     * shows whichever is present.
     */
    public static final int DISPLAY_ICON = 0;
    public static final int DISPLAY_TITLE = 1;
    public static final int DISPLAY_AUTO = 2;

    public static final int TIP_TEXT = 0;
    public static final int TIP_FLAG = 1;

    /**
     * Starts as TIP_FLAG but is read only once setTip has set isTip.
     */
    private int tipType = 1;
    private String tipText;
    private boolean isTip = false;

    private int itemId;
    private String title;

    public int drawableResId;
    public int drawablePadding;

    private int icon;
    private int displayStyle = DISPLAY_AUTO;
    private boolean showAsNavBar;
    private boolean enable = true;
    /**
     * Any non-zero value hides the item, as isVisible compares with 0.
     */
    private int visible = 0; // visible 0表示，可见
    private boolean checked = false;
    /**
     * Package-private so that NavBarMenu can assign it to existing items.
     */
    NavBarMenuItemStatusChangedListener statusListener;


    /**
     * Not public, so other code gets items from NavBarMenu.addItem.
     */
    protected NavBarMenuItem(int itemId, int icon, String title,
                             int displayStyle, boolean showAsActionBar, boolean enable, int visible,
                             int drawableResId, int drawablePadding,
                             NavBarMenuItemStatusChangedListener statusListener) {
        this.itemId = itemId;
        this.icon = icon;
        this.title = title;
        this.displayStyle = displayStyle;
        this.showAsNavBar = showAsActionBar;
        this.enable = enable;
        this.visible = visible;
        this.statusListener = statusListener;
        this.drawablePadding = drawablePadding;
        this.drawableResId = drawableResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }


    public void setTitleDrawable(int drawableResId, int drawablePadding) {
        this.drawablePadding = drawablePadding;
        this.drawableResId = drawableResId;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }

    /**
     * NavBarMenuItem icon ResId
     *
     * @return
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    /**
     * @return true ActionBar, false More Menu
     */
    public boolean isShowAsNavBar() {
        return showAsNavBar;
    }

    public void setShowAsNavBar(boolean showAsNavBar) {
        this.showAsNavBar = showAsNavBar;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }

    /**
     * @return true when visible is 0
     */
    public boolean isVisible() {
        return visible == 0;
    }

    public void setVisible(int visible) {
        this.visible = visible;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheckable(boolean checked) {
        this.checked = checked;
        if (statusListener != null) {
            statusListener.onMenuItemStatusChanged();
        }
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * @param type TIP_TEXT or TIP_FLAG
     */
    public void setTip(int type, String tipText) {
        // Accepts TIP_FLAG with any text, or TIP_TEXT with non-empty text; anything else, such as
        // -1, changes nothing. No method here sets isTip back to false.
        if (type == TIP_FLAG || (type == TIP_TEXT && !TextUtils.isEmpty(tipText))) {
            isTip = true;
            tipType = type;
            this.tipText = tipText;
        }
    }

    public int getTipType() {
        return tipType;
    }

    public String getTipText() {
        return tipText;
    }

    public boolean isTip() {
        return isTip;
    }

}
