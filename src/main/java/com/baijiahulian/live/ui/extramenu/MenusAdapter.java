/*
 * ListView adapter that draws each BaseMenu as a row with an icon and a title. getView reuses
 * recycled rows through a ViewCache tag. bindView picks the normal or selected icon and a white or
 * orange title from the row's isSelected. The list is held by reference, not copied, and
 * setMenuActionListener reaches only the rows present when it is called.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;

import java.util.List;

public class MenusAdapter extends BaseAdapter {
    private List<BaseMenu> mMenus;
    private Context mContext;

    public MenusAdapter(Context context, List<BaseMenu> mMenus) {
        this.mContext = context;
        this.mMenus = mMenus;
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewCache viewCache = null;
        // A new row is inflated once and its views are cached in the tag. A recycled row reuses
        // them and keeps the icon it last had unless bindView sets a new one.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.menu_item_layout, parent, false);

            viewCache = new ViewCache();
            viewCache.icon = (ImageView) view.findViewById(R.id.menu_icon);
            viewCache.title = (TextView) view.findViewById(R.id.menu_title);
            view.setTag(viewCache);
        } else {
            viewCache = (ViewCache) view.getTag();
        }

        bindView(viewCache, position);
        return view;
    }

    private void bindView(ViewCache viewCache, int position) {
        BaseMenu menu = getItem(position);
        if (menu == null) {
            return;
        }
        if (!menu.isSelected()) {
            int icon = menu.getIconRes();
            // A non-positive id leaves the current image in place.
            if (icon > 0) {
                viewCache.icon.setImageResource(icon);
            }
            viewCache.title.setText(menu.getTitle());
            viewCache.title.setTextColor(mContext.getResources().getColor(R.color.live_white));
        } else {
            int icon = menu.getSelectedIconRes();
            if (icon > 0) {
                viewCache.icon.setImageResource(icon);
            }
            viewCache.title.setText(menu.getTitle());
            viewCache.title.setTextColor(mContext.getResources().getColor(R.color.live_orange_200));
        }
    }

    public void setMenuActionListener(LiveRoomRouterListener menuActionListener) {
        for (BaseMenu menu : mMenus) {
            menu.setMenuActionListener(menuActionListener);
        }
    }

    /**
     * Holds the two child views so that recycled rows skip findViewById.
     */
    static class ViewCache {
        ImageView icon;
        TextView title;
    }
}
