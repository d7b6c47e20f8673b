package com.common.lib.navigation;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list under the nav bar's "more" item with the menu's visible overflow items.
 */
public class MenuPopupHelper implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private final Context mContext;
    private final ListPopupWindow mPopup;
    private final List<NavBarMenuItem> mItems = new ArrayList<NavBarMenuItem>();
    private final ArrayAdapter<String> mAdapter;
    private MenuPresenter.Callback mCallback;
    private NavBarMenu mMenu;

    public MenuPopupHelper(Context context, View anchorView) {
        mContext = context;
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        mPopup = new ListPopupWindow(context);
        mPopup.setAdapter(mAdapter);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(this);
        mPopup.setOnDismissListener(this);
        mPopup.setAnchorView(anchorView);
    }

    public void setAnchorView(View anchorView) {
        mPopup.setAnchorView(anchorView);
    }

    public void setCallback(MenuPresenter.Callback callback) {
        mCallback = callback;
    }

    public void setNavBarMenu(NavBarMenu menu) {
        mMenu = menu;
    }

    public void updateMenuView(boolean cleared) {
        mItems.clear();
        mAdapter.clear();
        if (mMenu == null) {
            return;
        }
        for (NavBarMenuItem item : mMenu.getNonActionItems()) {
            if (item.isVisible()) {
                mItems.add(item);
                mAdapter.add(item.getTitle());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void show() {
        mPopup.setContentWidth(mContext.getResources().getDisplayMetrics().widthPixels / 2);
        mPopup.show();
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavBarMenuItem item = mItems.get(position);
        dismiss();
        if (mCallback != null && item.isEnable()) {
            mCallback.onClickMenuItem(mMenu, item);
        }
    }

    @Override
    public void onDismiss() {
        if (mCallback != null) {
            mCallback.onCloseMenu(mMenu, true);
        }
    }
}
