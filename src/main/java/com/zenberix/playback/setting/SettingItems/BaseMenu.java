/*
 * Base for setting-panel entries: each subclass gives a title, a normal and a selected icon id and
 * a selected flag, and turns clickMenu into a call on the IComponent listener set through
 * setMenuActionListener.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;

import com.zenberix.playback.ui.listener.IComponent;

public abstract class BaseMenu {

    Context mContext;

    IComponent mListener;

    BaseMenu(Context context){
        this.mContext = context;
    }

    public void setMenuActionListener(IComponent listener) {
        this.mListener = listener;
    }

    public abstract String getMenuTitle();
    public abstract int getMenuIconId();
    public abstract int getSelectMenuIconId();
    public abstract boolean isSelect();
    public abstract void clickMenu();
}
