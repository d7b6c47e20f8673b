/*
 * Setting entry for the mark list. It is never selected and has no selected icon, and a click
 * sends a request event with a null Bundle to the listener, if one has been set.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.event.UIEventKey;

public class MarkDotMenu extends BaseMenu {

    public MarkDotMenu(Context context) {
        super(context);
    }

    @Override
    public String getMenuTitle() {
        return "标记列表";
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_setting_ic_more_menu_dot;
    }

    @Override
    public int getSelectMenuIconId() {
        // Zero is returned in place of a drawable id because this entry has no selected look.
        return 0;
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void clickMenu() {
        if (mListener != null) {
            // event id for showing the mark list
            mListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_MARK_DOT_LIST, null);
        }
    }
}
