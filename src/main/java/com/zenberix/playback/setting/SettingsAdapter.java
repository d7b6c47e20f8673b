/*
 * Feeds the settings menus into a ListView, inflating one row per menu and reusing rows through a
 * view holder stored in the row's tag. Each row shows the selected or unselected icon, and colours
 * its title orange or white to match the menu's selection state.
 */
package com.zenberix.playback.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberix.playback.setting.SettingItems.BaseMenu;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.listener.IComponent;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    private Context mContext;
    private List<BaseMenu> mMenus;

    public SettingsAdapter(Context context, List<BaseMenu> menuInfos) {
        this.mContext = context;
        // Keeps the caller's list itself, so it reflects the fragment's mMenus.
        this.mMenus = menuInfos;
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public BaseMenu getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewCache mViewCache;
        // New rows are inflated once and their child views cached in the tag; recycled rows reuse
        // that cache instead of looking the views up again.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.wzzb_setting_item_layout, parent, false);
            mViewCache = new ViewCache();
            mViewCache.mMenuIcon = (ImageView)view.findViewById(R.id.menu_icon);
            mViewCache.mMenuTitle = (TextView)view.findViewById(R.id.menu_title);
            view.setTag(mViewCache);
        } else {
            mViewCache = (ViewCache)view.getTag();
        }
        bindView(mViewCache, position);

        return view;
    }

    private void bindView(ViewCache cache, final int position) {
        BaseMenu mMenu = getItem(position);
        if (mMenu == null) {
            return;
        }
        if (!mMenu.isSelect()) {
            int mMenuIcon = mMenu.getMenuIconId();
            // An id of 0 or less sets no image and leaves whatever the ImageView already showed.
            if (mMenuIcon > 0) {
                cache.mMenuIcon.setImageResource(mMenuIcon);
            }
            cache.mMenuTitle.setText(mMenu.getMenuTitle());
            cache.mMenuTitle.setTextColor(mContext.getResources().getColor(R.color.liveback_white));
        } else {
            int mMenuIcon = mMenu.getSelectMenuIconId();
            if (mMenuIcon > 0) {
                cache.mMenuIcon.setImageResource(mMenuIcon);
            }
            cache.mMenuTitle.setText(mMenu.getMenuTitle());
            cache.mMenuTitle.setTextColor(mContext.getResources().getColor(R.color.liveback_orange));
        }
    }

    public void setMenuActionListener(IComponent listener){
        // Applies only to menus in the list now; menus added later are not given this listener.
        for (BaseMenu menu : mMenus) {
            menu.setMenuActionListener(listener);
        }
    }

    static class ViewCache {
        ImageView mMenuIcon;
        TextView mMenuTitle;
    }

}
